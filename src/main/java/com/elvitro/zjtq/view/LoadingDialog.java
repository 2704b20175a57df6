package com.elvitro.zjtq.view;

import android.app.Dialog;
import android.content.Context;

import com.elvitro.zjtq.R;

/**
 * A spinner with "加载中..." shown while the app waits (locating, loading weather).
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_loading);
        setCanceledOnTouchOutside(false);
    }
}
