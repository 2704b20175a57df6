package com.elvitro.zjtq.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.elvitro.zjtq.R;

/**
 * One life index in detail: its name, level and advice, under the place and weather it is for.
 */
public class LifeIndexDialog extends Dialog {

    public LifeIndexDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_life_index);
        findViewById(R.id.btn_close).setOnClickListener(v -> dismiss());
    }

    public void setData(String title, String level, String desc, String subtitle) {
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        ((TextView) findViewById(R.id.tv_level)).setText(level);
        ((TextView) findViewById(R.id.tv_desc)).setText(desc);
        ((TextView) findViewById(R.id.tv_subtitle)).setText(subtitle);
    }
}
