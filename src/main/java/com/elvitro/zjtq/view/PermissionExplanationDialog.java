package com.elvitro.zjtq.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.elvitro.zjtq.R;

/**
 * Shows a message at the top of the screen while the system permission request is open (why the
 * permission is asked for).
 */
public class PermissionExplanationDialog extends Dialog {

    public PermissionExplanationDialog(Context context, String message) {
        super(context);
        setContentView(R.layout.dialog_permission_explanation);
        ((TextView) findViewById(R.id.tv_message)).setText(message);
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.TOP);
        }
    }
}
