package network;

import android.app.Application;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import cache.CachePolicy;
import okhttp3.OkHttpClient;
import okio.ByteString;

/**
 * The one HTTP set-up that http.HttpClient sends through: the OkHttp client (interceptors,
 * timeouts, proxy), how often a failed connection is tried again, and the cache policy, whose
 * answers are kept in the application's cache folder.
 */
public class NetworkClient {

    private static final NetworkClient instance = new NetworkClient();

    private OkHttpClient okHttpClient = new OkHttpClient();
    private CachePolicy cachePolicy;
    private int retryCount;
    private File cacheDir;

    public static NetworkClient getInstance() {
        return instance;
    }

    public NetworkClient init(Application application) {
        cacheDir = new File(application.getCacheDir(), "http");
        return this;
    }

    public NetworkClient setOkHttpClient(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
        return this;
    }

    public NetworkClient setCachePolicy(CachePolicy cachePolicy) {
        this.cachePolicy = cachePolicy;
        return this;
    }

    public NetworkClient setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public int getRetryCount() {
        return retryCount;
    }

    /** Stores a successful answer to the request named by key, when the policy keeps answers. */
    public void putCache(String key, String body) {
        if (cachePolicy == null || cacheDir == null) return;
        try {
            cacheDir.mkdirs();
            Files.write(cacheFile(key).toPath(), body.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) { /* answer not kept */ }
    }

    /** The stored answer to a failed request, or null. */
    public String readCache(String key) {
        if (cachePolicy != CachePolicy.REQUEST_FAILED_READ_CACHE || cacheDir == null) return null;
        File file = cacheFile(key);
        try {
            return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
        } catch (IOException e) {
            return null;
        }
    }

    private File cacheFile(String key) {
        return new File(cacheDir, ByteString.encodeUtf8(key).md5().hex());
    }
}
