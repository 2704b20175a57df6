/*
 * Stand-in for the file download library the app was built against (obfuscated names, not
 * served): a(url, dir, fileName) makes a request, p(tag), o(priority) and n() (build) chain,
 * M(listener) takes progress and Q(listener) starts it. The transfer is OkHttp's; progress and
 * completion are reported on the main thread.
 */
package app.factory;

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
import r.f_2;
import v.d_2;

public class a_2 {

    public interface ProgressListener {
        void onProgress(long finished, int percentage);
    }

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String url;
    private final File file;
    private String tag;
    private ProgressListener progressListener;

    private a_2(String url, String dirPath, String fileName) {
        this.url = url;
        this.file = new File(dirPath, fileName);
    }

    public static a_2 a(String url, String dirPath, String fileName) {
        return new a_2(url, dirPath, fileName);
    }

    public a_2 p(String tag) {
        this.tag = tag;
        return this;
    }

    /** OkHttp has no priorities: every download is queued alike. */
    public a_2 o(f_2 priority) {
        return this;
    }

    public a_2 n() {
        return this;
    }

    public a_2 M(ProgressListener listener) {
        this.progressListener = listener;
        return this;
    }

    public void Q(d_2 listener) {
        CLIENT.newCall(new Request.Builder().url(url).tag(tag).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.w("a_2", "download failed: " + url, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    save(body);
                    MAIN.post(listener::a);
                } catch (IOException e) {
                    file.delete();
                    Log.w("a_2", "download failed: " + url, e);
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
                    long done = finished;
                    int percentage = total > 0 ? (int) (done * 100 / total) : 0;
                    MAIN.post(() -> progressListener.onProgress(done, percentage));
                }
            }
        }
    }
}
