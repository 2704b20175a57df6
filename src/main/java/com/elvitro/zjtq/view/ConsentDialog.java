/*
 * A first-run dialog that cannot be cancelled and shows the consent text with the two document
 * titles turned into links. Tapping a title opens its page in ZQArticleBrowserActivity. The agree
 * and disagree buttons first dismiss the dialog and then call the matching Listener method. The
 * listener is attached after construction through setListener; without one, the buttons only close
 * the dialog.
 */
package com.elvitro.zjtq.view;

import android.app.Activity;
import android.app.Dialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.elvitro.zjtq.R;
import com.elvitro.zjtq.activities.ZQArticleBrowserActivity;

/**
 * The first-run consent dialog, and the addresses of the user agreement and privacy policy it
 * links to (pages shipped in the app's assets).
 */
public class ConsentDialog extends Dialog {

    public static final String USER_AGREEMENT = "file:///android_asset/agreement.html";
    public static final String PRIVACY_POLICY = "file:///android_asset/privacy.html";
    /**
     * Points to the same string as USER_AGREEMENT.
     */
    public static final String serviceAndPrivacyUrl = USER_AGREEMENT;

    public interface Listener {
        void onAgree();

        void onDisagree();
    }

    private Listener listener;

    public ConsentDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.dialog_consent);
        // With cancelling off, the back key cannot close the dialog, so it only ends through one
        // of the two buttons.
        setCancelable(false);
        String text = activity.getString(R.string.consent_text);
        SpannableString content = new SpannableString(text);
        // Each label must appear word for word in consent_text; indexOf would otherwise return -1,
        // which setSpan rejects as a range. Only the first occurrence of a label is linked.
        link(content, text, "《用户协议》", USER_AGREEMENT, "用户协议");
        link(content, text, "《隐私政策》", PRIVACY_POLICY, "隐私政策");
        TextView contentText = findViewById(R.id.tv_content);
        contentText.setText(content);
        // Without LinkMovementMethod, taps never reach the ClickableSpan's onClick.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        findViewById(R.id.btn_agree).setOnClickListener(v -> {
            // The dialog is dismissed before the callback runs, so anything the listener opens
            // appears with the dialog already gone.
            dismiss();
            if (listener != null) {
                listener.onAgree();
            }
        });
        findViewById(R.id.btn_disagree).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onDisagree();
            }
        });
    }

    private void link(SpannableString content, String text, String label, String url, String title) {
        int start = text.indexOf(label);
        content.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // getContext() is the dialog's context, which comes from the activity it was built
                // with.
                ZQArticleBrowserActivity.start(getContext(), url, title);
            }
        }, start, start + label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
