package speech;

/**
 * What ServiceManager tells of a broadcast, on the main thread.
 */
public interface PlaybackListener {
    void onStart();

    void onFinish();

    void onError();

    void onStop();
}
