/*
 * Shows text in one reused custom Toast inflated from view_toast_custom, and cancels it after a
 * delay posted on a static Handler. Each showCustomToast call removes any pending hide before
 * posting a new one, so only the latest call's delay counts. When the hide runs it cancels the
 * shared toast and sets it to null, so the next call builds a fresh Toast.
 */
package app.util;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvitro.zjtq.R;

/**
 * 单例的Toast,用handler延迟隐藏
 */
public class ToastUtil {

    private static Toast toast;
    private static final Handler handler = new Handler();
    private static final Runnable hideToast = new Runnable() {
        @Override
        public void run() {
            try {
                toast.cancel();
                toast = null;
            } catch (Exception e) {
                LogUtil.e("ToastUtil", "run方法出现错误：" + e.toString());
            }

        }
    };

    /**
     * @param duration Toast的时间
     * @param time     延迟隐藏的时间
     */
    private static void showCustomToast(Context activity, String text, int duration, int time) {
        //布局
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_toast_custom, new LinearLayout(activity), false);
        TextView textView = view.findViewById(R.id.tv_text);
        textView.setText(text);
        handler.removeCallbacks(hideToast);
        //第二次就不用创建Toast
        if (toast == null) {
            // Duration, gravity and offset are set only when the Toast is created. A reused Toast
            // keeps them and only receives the new view.
            toast = new Toast(activity);
            toast.setDuration(duration);
            // The density is truncated to an int, so on a 2.75-density screen the vertical offset
            // is 115 × 2 = 230 px.
            int dp = (int) activity.getResources().getDisplayMetrics().density;
            toast.setGravity(Gravity.CENTER, 0, 115 * dp);
            toast.setView(view);
        } else {
            toast.setView(view);
        }
        handler.postDelayed(hideToast, time);
        toast.show();
    }

    public static void showToast(Context activity, String text) {
        showCustomToast(activity.getApplicationContext(), text, Toast.LENGTH_SHORT, 1500);
    }

    public static void showSystemToast(Context activity, String text) {
        Toast.makeText(activity.getApplicationContext(), text, Toast.LENGTH_LONG).show();
    }
}
