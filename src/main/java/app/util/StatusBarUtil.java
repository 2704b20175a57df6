/*
 * Reads the status bar height and styles an Activity's status and navigation bars through the
 * StatusBarStyler builder. The styling methods cast their Context to Activity, so passing any
 * other Context throws ClassCastException once StatusBarStyler is reached. setStatusBarColor and
 * setStatusBarPadding do nothing below Android 6.0 (API 23). There, setStatusBarLightMode and
 * setStatusBarDarkFont fall back to fitting system windows with the fixed status_bar_color.
 * setStatusBarPadding sizes a view to the height that getStatusBarHeight reports.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.statusbar.StatusBarStyler;

import com.bytedance.gromore.R;

import java.lang.reflect.Field;

/**
 * 状态栏工具类
 */
public class StatusBarUtil {

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        try {
            // Gets the id of the platform's internal status_bar_height dimension by reflection,
            // then converts it to pixels with the caller's resources.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(o).toString());
            result = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
            //若上述代码失败，使用dp换算
            result = DisplayUtils.dp2px(context, 40.0f);
            return result;
        }

        //某些设备上可能会出现-1这个结果，也就是没有状态栏
        if (result == -1) {
            result = DisplayUtils.dp2px(context, 40.0f);
        }
        return result;
    }

    /**
     * 设置状态栏颜色，并设置状态栏文字颜色
     *
     * @param activity       Activity活动
     * @param statusBarColor 设置状态栏的颜色
     * @param darkContent    状态栏文字的颜色，true为黑色，false为白色
     */
    public static void setStatusBarColor(Context activity, int statusBarColor,
                                         boolean darkContent) {
        // Below API 23 nothing is changed, so statusBarColor and darkContent have no effect there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarStyler.with((Activity) activity)
                    .statusBarColor(statusBarColor)
                    .navigationBarColor(R.color.white)
                    .fitsSystemWindows(true)
                    .statusBarDarkFont(darkContent, 0.0f)
                    .apply();
        }
    }

    /**
     * 设置状态栏颜色及文字颜色，6.0以下只设置状态栏颜色
     */
    public static void setStatusBarLightMode(Context activity, boolean dark, int backgroundColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarStyler.with((Activity) activity).fitsSystemWindows(true).navigationBarColor(R.color.white).statusBarColor(backgroundColor).statusBarDarkFont(dark).apply();
        } else {
            // Below API 23 the backgroundColor and dark arguments are unused and only the fixed
            // status_bar_color is applied.
            StatusBarStyler.with((Activity) activity).fitsSystemWindows(true).statusBarColor(R.color.status_bar_color).apply();
        }
    }

    /**
     * 把控件的高度设为状态栏的高度
     *
     * @param context  Activity
     * @param viewById 控件View
     */
    public static void setStatusBarPadding(Context context, View viewById) {
        // Replaces the view's layout params with new LinearLayout params of full width and
        // status-bar height. Below API 23 the view keeps its current size.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int statusBarHeight = getStatusBarHeight(context);
            viewById.setLayoutParams(
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight));
        }
    }

    public static void setStatusBarDarkFont(Context activit, boolean dark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23 the status bar is made transparent, and fitsSystemWindows(false) lets
            // the content draw beneath it.
            StatusBarStyler.with((Activity) activit)
                    .statusBarDarkFont(dark)
                    .navigationBarColor(R.color.white)
                    .transparentStatusBar()
                    .fitsSystemWindows(false)
                    .apply();
        } else {
            StatusBarStyler.with((Activity) activit)
                    .fitsSystemWindows(true)
                    .statusBarColor(R.color.status_bar_color)
                    .apply();
        }
    }

    public static void initStatusBar(Context context) {
        StatusBarStyler.with((Activity) context).apply();
    }
}
