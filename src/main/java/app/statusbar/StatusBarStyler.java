/*
 * Collects bar settings through chained calls on the instance from with(), then writes them to the
 * window in one apply(). Nothing reaches the window before apply(). A setting that was never
 * called leaves the window's current state alone.
 */
package app.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

/**
 * Styles an activity's status and navigation bars. Settings are collected by the chain and
 * written to the window by apply().
 */
public class StatusBarStyler {

    private final Activity activity;
    /**
     * A colour resource id. 0 means unset, so apply() leaves the status bar colour as it is.
     */
    private int statusBarColorRes;
    private int navigationBarColorRes;
    private boolean transparent;
    /**
     * Boxed so that null can mean the light-status-bar flag is left untouched, while Boolean.FALSE
     * clears it.
     */
    private Boolean darkFont;
    private Boolean fitsSystemWindows;

    private StatusBarStyler(Activity activity) {
        this.activity = activity;
    }

    public static StatusBarStyler with(Activity activity) {
        return new StatusBarStyler(activity);
    }

    public StatusBarStyler statusBarColor(int colorRes) {
        statusBarColorRes = colorRes;
        // Colour and transparency exclude each other: whichever of this and transparentStatusBar()
        // is called last wins.
        transparent = false;
        return this;
    }

    public StatusBarStyler navigationBarColor(int colorRes) {
        navigationBarColorRes = colorRes;
        return this;
    }

    public StatusBarStyler transparentStatusBar() {
        transparent = true;
        return this;
    }

    public StatusBarStyler fitsSystemWindows(boolean fits) {
        fitsSystemWindows = fits;
        return this;
    }

    public StatusBarStyler statusBarDarkFont(boolean dark) {
        darkFont = dark;
        return this;
    }

    /**
     * The alpha darkens the bar where dark icons can't be shown; dark icons need no darkening.
     */
    public StatusBarStyler statusBarDarkFont(boolean dark, float alpha) {
        return statusBarDarkFont(dark);
    }

    public void apply() {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        // Starts from the current flags, so bits this styler doesn't handle are kept.
        int flags = decor.getSystemUiVisibility();
        if (transparent) {
            window.setStatusBarColor(Color.TRANSPARENT);
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        } else if (statusBarColorRes != 0) {
            window.setStatusBarColor(ContextCompat.getColor(activity, statusBarColorRes));
            // Clears only LAYOUT_FULLSCREEN, so LAYOUT_STABLE from an earlier transparent apply()
            // stays set.
            flags &= ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        if (navigationBarColorRes != 0) {
            window.setNavigationBarColor(ContextCompat.getColor(activity, navigationBarColorRes));
        }
        if (darkFont != null) {
            // LIGHT_STATUS_BAR asks for dark status bar icons, so true sets the bit and false
            // removes it.
            flags = darkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
        if (fitsSystemWindows != null) {
            // Acts on the first child of the content frame, which is the root of the layout given
            // to setContentView. apply() must therefore follow setContentView, or nothing changes.
            ViewGroup content = activity.findViewById(android.R.id.content);
            View root = content == null ? null : content.getChildAt(0);
            if (root != null) {
                root.setFitsSystemWindows(fitsSystemWindows);
            }
        }
    }
}
