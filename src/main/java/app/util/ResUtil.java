/*
 * Resource helpers that convert dimensions to pixels, read colors and Resources through the
 * application instance from ZQApplication.getInstance(), and measure text bounds.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;

import com.elvitro.zjtq.ZQApplication;

public class ResUtil {

    public static float dipToPixels(Context context, int unit, float value) {
        // With a null context the system Resources are used, so the result follows the system
        // display metrics instead of the app's own resources.
        Resources res =
                (context == null) ? Resources.getSystem() : context.getResources();
        return TypedValue.applyDimension(unit, value, res.getDisplayMetrics());
    }

    public static int getColor(int resId) {
        return getResources().getColor(resId);
    }

    public static Context getAppContext() {
        return ZQApplication.getInstance();
    }

    public static Resources getResources() {
        return getAppContext().getResources();
    }

    public static void measureTextBounds(Paint paint, String text, Rect bounds) {
        paint.getTextBounds(text, 0, text.length(), bounds);
    }
}
