/*
 * Stand-in for PRDownloader's progress listener (library not served); see DownloadRequest.
 */
package com.downloader;

public interface OnProgressListener {

    /** Called on the main thread as the file grows. */
    void onProgress(Progress progress);
}
