/*
 * Stand-in for PRDownloader (com.downloader, not served), with the call the in-app browser makes;
 * see DownloadRequest.
 */
package com.downloader;

public class PRDownloader {

    public static DownloadRequest download(String url, String dirPath, String fileName) {
        return new DownloadRequest(url, dirPath, fileName);
    }
}
