/*
 * Collects a title, message, button texts, a cancelable flag and a listener through chained
 * setters. show() then builds an AppCompat AlertDialog from the current values and shows it. The
 * confirm button is always added, and the cancel button only when a cancel text was set; each
 * button calls its listener method, after which the AlertDialog closes itself.
 */
package com.elvitro.zjtq.view;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * A title/message alert with a confirm button and, when a cancel text is given, a cancel button.
 * The buttons report to the listener (onClick for confirm, onCancel for cancel) and close it.
 */
public class DialogBuilder {

    public interface DialogActionListener {
        void onClick();

        void onCancel();
    }

    private final Context context;
    private String title;
    private String message;
    private String confirmText;
    private String cancelText;
    /**
     * True by default, so the back key can close the dialog without calling either listener
     * method.
     */
    private boolean cancelable = true;
    private DialogActionListener listener;

    public DialogBuilder(Context context) {
        this.context = context;
    }

    public DialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public DialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public DialogBuilder setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public DialogBuilder setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public DialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public DialogBuilder setListener(DialogActionListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Every call builds a fresh dialog from the current values, so one builder can show several
     * dialogs.
     */
    public AlertDialog show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(confirmText, (dialog, which) -> {
                    // The listener is optional; with none set, the buttons only close the dialog.
                    if (listener != null) {
                        listener.onClick();
                    }
                });
        // A null cancelText leaves the dialog with only the confirm button.
        if (cancelText != null) {
            builder.setNegativeButton(cancelText, (dialog, which) -> {
                if (listener != null) {
                    listener.onCancel();
                }
            });
        }
        return builder.show();
    }
}
