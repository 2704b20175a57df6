/*
 * Stand-in for PRDownloader's progress value (library not served); see DownloadRequest.
 */
package com.downloader;

public class Progress {

    public long currentBytes;
    /** The length the server gave, or -1 when it gave none. */
    public long totalBytes;

    public Progress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }
}
