/*
 * Binds each of the three wallpaper thumbnails to a name built from its position. A tap saves that
 * name under the key "wallpaper_name" and then dismisses the dialog.
 */
package com.elvitro.zjtq.view;

import android.app.Activity;
import android.app.Dialog;

import com.elvitro.zjtq.R;

import app.util.WeatherUtil;

/**
 * The skin picker: tapping a wallpaper stores its name, which WeatherUtil.applyWallpaper shows.
 */
public class SettingDialog extends Dialog {

    private static final int[] WALLPAPER_VIEWS = {R.id.iv_wallpaper_1, R.id.iv_wallpaper_2, R.id.iv_wallpaper_3};

    public SettingDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.dialog_setting);
        for (int i = 0; i < WALLPAPER_VIEWS.length; i++) {
            // Index 0 gives "wallpaper_1". The name is declared inside the loop, so each click
            // handler captures its own name.
            String name = "wallpaper_" + (i + 1);
            findViewById(WALLPAPER_VIEWS[i]).setOnClickListener(v -> {
                WeatherUtil.saveWallpaperSetting(activity, "wallpaper_name", name);
                dismiss();
            });
        }
    }
}
