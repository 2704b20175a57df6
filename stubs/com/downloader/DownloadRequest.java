/*
 * Stand-in for PRDownloader's request (library not served), with the members the in-app browser
 * calls: PRDownloader.download(url, dirPath, fileName) makes it, setTag, setPriority and build
 * chain (the builder and the request are one class here), setOnProgressListener takes progress
 * and start(listener) starts it. The transfer is OkHttp's; progress and completion are reported
 * on the main thread.
 */
package com.downloader;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadRequest {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String url;
    private final File file;
    private String tag;
    private OnProgressListener progressListener;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.file = new File(dirPath, fileName);
    }

    public DownloadRequest setTag(String tag) {
        this.tag = tag;
        return this;
    }

    /** OkHttp has no priorities: every download is queued alike. */
    public DownloadRequest setPriority(Priority priority) {
        return this;
    }

    public DownloadRequest build() {
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        this.progressListener = listener;
        return this;
    }

    public void start(OnDownloadListener listener) {
        CLIENT.newCall(new Request.Builder().url(url).tag(tag).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.w("PRDownloader", "download failed: " + url, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    save(body);
                    MAIN.post(listener::onDownloadComplete);
                } catch (IOException e) {
                    file.delete();
                    Log.w("PRDownloader", "download failed: " + url, e);
                }
            }
        });
    }

    private void save(ResponseBody body) throws IOException {
        long total = body.contentLength();
        long finished = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                finished += n;
                if (progressListener != null) {
                    Progress progress = new Progress(finished, total);
                    MAIN.post(() -> progressListener.onProgress(progress));
                }
            }
        }
    }
}
