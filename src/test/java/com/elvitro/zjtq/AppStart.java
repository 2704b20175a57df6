/*
 * Boots the real launcher screen under Robolectric with native graphics, against the weather
 * server started in this process, and records what it shows. start sets the API host first, then
 * finds the launcher in the package manifest, builds it and idles the looper. It passes the
 * window's root view to save, and a dialog's root too if one is still showing. save renders the
 * tree into a PNG and hands the same root to collectTexts, which writes each visible non-empty
 * text depth first into the shared writer, under a header naming the image.
 */
package com.elvitro.zjtq;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

import http.ApiConfig;
import weatherapi.WeatherServer;

/**
 * The app's start command (see README): starts the weather server stand-in on this machine, points
 * ApiConfig at it and starts the launcher activity under Robolectric, as the host would. What the
 * screen then shows is saved under target/start/ (PNG screenshots and the texts on screen).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The host is set before the activity exists, so any request made while it is created goes
        // to the local server.
        ApiConfig.setHost(WeatherServer.start());
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher class is named by the manifest's launch intent; asSubclass throws
        // ClassCastException if that class is not an Activity.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs the main-thread work queued during setup, such as posted callbacks and delivered
        // answers, before anything is drawn.
        ShadowLooper.idleMainLooper();

        File out = new File("target/start");
        out.mkdirs();
        try (PrintWriter texts = new PrintWriter(new File(out, "screen.txt"), "UTF-8")) {
            save(activity.getWindow().getDecorView(), new File(out, "screen.png"), texts);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                save(dialog.getWindow().getDecorView(), new File(out, "dialog.png"), texts);
            }
        }
        System.out.println("Started " + launcher.getName() + "; screen saved in " + out.getAbsolutePath());
    }

    private static void save(View root, File png, PrintWriter texts) throws Exception {
        // A view that was never laid out reports 0 by 0, and createBitmap rejects a zero size, so
        // each side is at least 1 pixel.
        int width = Math.max(root.getWidth(), 1), height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream stream = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        texts.println("[" + png.getName() + "]");
        collectTexts(root, texts);
    }

    private static void collectTexts(View view, PrintWriter texts) {
        // A view that is INVISIBLE or GONE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), texts);
        }
    }
}
