package ads;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.elvitro.zjtq.R;

import app.util.AppUtils;
import app.util.ToastUtil;

/**
 * User feedback from the settings screen: a mail to the feedback address, with the app's name and
 * version in the subject.
 */
public class FeedbackHelper {

    public static final String FEEDBACK_EMAIL = "YOUR_FEEDBACK_EMAIL";

    public static void open(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + FEEDBACK_EMAIL));
        intent.putExtra(Intent.EXTRA_SUBJECT,
                activity.getString(R.string.app_name) + " 意见反馈 " + AppUtils.getVersionName(activity));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToast(activity, "未找到邮件应用");
        }
    }
}
