/*
 * Stand-in for PRDownloader's priority constants (library not served); see DownloadRequest.
 */
package com.downloader;

public enum Priority {
    MEDIUM
}
