package util;

import android.content.Context;

/**
 * App-wide settings holder, set up once by the splash after the privacy dialog is accepted.
 */
public class AppSettings {

    private static final AppSettings INSTANCE = new AppSettings();

    private Context context;

    public static AppSettings getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
