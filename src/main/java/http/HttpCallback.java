package http;

/**
 * Answer of one request, on the main thread: the body (a String, or the bean when the request
 * names a responseClass), or the reason it failed.
 */
public interface HttpCallback {
    void onSuccess(Object result);

    void onError(String message);
}
