/*
 * Splash events from CsjAdProvider: onStart when the ad closes or cannot be shown, onResult(false)
 * when it renders or is clicked.
 */
package ads;

public interface AdCallback {
    void onStart();
    void onResult(boolean success);
}
