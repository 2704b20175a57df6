/*
 * One engine per process, made by getInstance. speak holds at most one text until onInit decides
 * between ready and failed, then replays it. The engine's progress calls are posted to the main
 * handler before they reach the listener. The static speaking flag changes only through
 * setSpeaking and does not follow the engine's state.
 */
package speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.Locale;

/**
 * The voice broadcast: reads a text aloud in Chinese with the host's TextToSpeech engine. init()
 * starts the engine early; a text asked for before the engine is ready is read once it is. An
 * engine that fails to start or has no Chinese voice reports onError.
 */
public class ServiceManager {
    private static final String UTTERANCE_ID = "weather";

    private static ServiceManager instance;
    private static boolean speaking;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final TextToSpeech textToSpeech;
    private boolean ready;
    private boolean failed;
    private String pendingText;
    private PlaybackListener callback;

    private ServiceManager(Context context) {
        // The application context keeps the process-wide instance from holding on to an activity.
        textToSpeech = new TextToSpeech(context.getApplicationContext(), this::onInit);
        textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                mainHandler.post(() -> {
                    if (callback != null) callback.onStart();
                });
            }

            @Override
            public void onDone(String utteranceId) {
                mainHandler.post(() -> {
                    if (callback != null) callback.onFinish();
                });
            }

            @Override
            public void onError(String utteranceId) {
                mainHandler.post(ServiceManager.this::notifyError);
            }
        });
    }

    public static void init(Context context) {
        getInstance(context);
    }

    public static synchronized ServiceManager getInstance(Context context) {
        if (instance == null) {
            instance = new ServiceManager(context);
        }
        return instance;
    }

    /** Whether the engine has been started. */
    public static boolean isServiceEnabled() {
        return instance != null;
    }

    public static boolean isSpeaking() {
        return speaking;
    }

    public static void setSpeaking(boolean isSpeaking) {
        speaking = isSpeaking;
    }

    public void setCallback(PlaybackListener callback) {
        this.callback = callback;
    }

    /**
     * Before start-up ends, a newer text replaces the pending one, so only the last is read.
     * QUEUE_FLUSH also cuts off a text already being read. onInit replays through here with a null
     * context.
     */
    public void speak(Context context, String text) {
        if (failed) {
            notifyError();
        } else if (!ready) {
            pendingText = text;
        } else if (textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, UTTERANCE_ID) != TextToSpeech.SUCCESS) {
            notifyError();
        }
    }

    public void stop() {
        // Clearing the pending text stops onInit from reading a text asked for before stop.
        pendingText = null;
        textToSpeech.stop();
        if (callback != null) callback.onStop();
    }

    private void onInit(int status) {
        // setLanguage runs only when status is SUCCESS. A result below LANG_AVAILABLE, such as
        // missing voice data, also counts as failed, so later speak calls report onError at once.
        failed = status != TextToSpeech.SUCCESS
                || textToSpeech.setLanguage(Locale.CHINA) < TextToSpeech.LANG_AVAILABLE;
        ready = !failed;
        String text = pendingText;
        pendingText = null;
        // If the engine failed, this replay reports onError instead of reading.
        if (text != null) speak(null, text);
    }

    private void notifyError() {
        if (callback != null) callback.onError();
    }
}
