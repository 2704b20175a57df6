/*
 * Stand-in for PRDownloader's completion listener (library not served); see DownloadRequest.
 */
package com.downloader;

public interface OnDownloadListener {

    /** Called on the main thread once the file is complete. */
    void onDownloadComplete();
}
