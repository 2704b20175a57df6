/*
 * Static helpers that read display metrics from the given context's resources for sizes and dp/px
 * conversion. They also hide the soft keyboard and strip a view tree before it is thrown away.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Screen sizes, dp/px conversion and keyboard helpers.
 */
public class DisplayUtils {

    public static int dp2px(Context context, float dp) {
        // The conversion is done by WeatherUtil.dpToPx, and the float it returns is truncated, not
        // rounded.
        return (int) WeatherUtil.dpToPx(context.getResources(), dp);
    }

    public static int pxToDp(Context context, float px) {
        // Adding 0.5 before the int cast rounds to the nearest value. For example, 100 px at
        // density 2.75 is 36.36, plus 0.5 gives 36.86, which casts to 36.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static void hideKeyboard(Activity activity, EditText editText) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A missing input service or a null field makes this a no-op.
        if (imm != null && editText != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * Drops the background callbacks and the children of a view tree that is being destroyed, so
     * it holds no reference to the activity.
     */
    public static void release(Context context, View view) {
        if (view == null) {
            return;
        }
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                release(context, group.getChildAt(i));
            }
            // Runs after the loop, because the recursion reads the children through getChildAt,
            // which would find none once they are removed.
            group.removeAllViews();
        }
    }
}
