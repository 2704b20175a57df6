package http;

/**
 * Receives the remote config (a Map) that AdProvider.fetchConfig reads.
 */
public interface DataCallback {
    void onSuccess(Object data);

    void onError(String message);
}
