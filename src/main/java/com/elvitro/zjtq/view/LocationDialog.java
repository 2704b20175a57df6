/*
 * A dialog with a title, a message and a single button whose texts callers set after construction;
 * the button only dismisses it.
 */
package com.elvitro.zjtq.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.elvitro.zjtq.R;

/**
 * Tells that locating failed; its one button closes it so the user picks a city by hand.
 */
public class LocationDialog extends Dialog {

    private final TextView titleText;
    private final TextView messageText;
    private final TextView button;

    public LocationDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_location);
        // The views are looked up once, after setContentView, because findViewById finds nothing
        // before the layout is set.
        titleText = findViewById(R.id.tv_title);
        messageText = findViewById(R.id.tv_message);
        button = findViewById(R.id.btn_confirm);
        button.setOnClickListener(v -> dismiss());
    }

    public void setTitleAndMessage(String title, String message) {
        titleText.setText(title);
        messageText.setText(message);
    }

    public void setButtonText(String text) {
        button.setText(text);
    }
}
