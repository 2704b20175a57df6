package http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.Map;

import network.NetworkClient;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends requests through NetworkClient's OkHttp client on OkHttp's threads, and answers on the
 * main thread.
 */
public class HttpClient {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * GET url?params. onSuccess gets the body as a String, or parsed into the request's
     * responseClass; a failed connection (after NetworkClient's retries), an HTTP error status or
     * a body that does not parse goes to onError, unless the cache policy has a stored answer.
     */
    public static void send(Context context, HttpRequest request, HttpCallback callback) {
        NetworkClient client = NetworkClient.getInstance();
        HttpUrl parsed = request.url == null ? null : HttpUrl.parse(request.url);
        if (parsed == null) {
            deliverError(callback, "bad url: " + request.url);
            return;
        }
        HttpUrl.Builder url = parsed.newBuilder();
        if (request.params != null) {
            for (Map.Entry<String, Object> param : request.params.entrySet()) {
                url.addQueryParameter(param.getKey(), String.valueOf(param.getValue()));
            }
        }
        final String key = url.build().toString();
        client.getOkHttpClient().newCall(new Request.Builder().url(key).build()).enqueue(new Callback() {
            int tries = 0;

            @Override
            public void onFailure(Call call, IOException e) {
                if (tries++ < client.getRetryCount()) {
                    call.clone().enqueue(this);
                } else {
                    fail(e.getMessage() == null ? e.toString() : e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body;
                try {
                    body = response.body().string();
                } finally {
                    response.close();
                }
                if (!response.isSuccessful()) {
                    fail("HTTP " + response.code());
                    return;
                }
                answer(body, true);
            }

            private void fail(String message) {
                String cached = client.readCache(key);
                if (cached != null) {
                    answer(cached, false);
                } else {
                    deliverError(callback, message);
                }
            }

            /** Delivers the body that parses into the responseClass, stored first when asked. */
            private void answer(String body, boolean store) {
                Object result = body;
                if (request.responseClass != null) {
                    try {
                        result = new Gson().fromJson(body, request.responseClass);
                    } catch (RuntimeException e) {
                        deliverError(callback, "bad answer: " + e.getMessage());
                        return;
                    }
                }
                if (store) client.putCache(key, body);
                final Object success = result;
                mainHandler.post(() -> callback.onSuccess(success));
            }
        });
    }

    private static void deliverError(HttpCallback callback, String message) {
        mainHandler.post(() -> callback.onError(message));
    }
}
