/*
 * Robolectric tests for the title bar that ZQBaseActivity builds, using two small subclasses:
 * TitledActivity sets a title, a message, a right icon and a right-button listener after the base
 * initView, and PlainTitledActivity passes null for the message and the listener. One test shows a
 * message on the plain bar; the other checks that the page layout sits under the bar, the bar's
 * texts, the right button's recolouring and that back finishes the activity.
 */
package com.elvitro.zjtq.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvitro.zjtq.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZQBaseActivityTest {

    public static class TitledActivity extends ZQBaseActivity {
        @Override
        public int getLayoutId() {
            return R.layout.dialog_permission_explanation;
        }

        @Override
        public void initView() {
            super.initView();
            titleBar();
        }

        /**
         * Package-private hook so PlainTitledActivity can swap only the bar arguments while
         * keeping the layout and the initView order.
         */
        void titleBar() {
            // The tests expect the first string in the title view, the second in the message view,
            // and the listener on the right button.
            setTitleBar(false, "空气排行", null, "完成", R.drawable.rain, 0, v -> setTitleColor("#FF0000"));
        }
    }

    /** The same page, its title bar set without a message. */
    public static class PlainTitledActivity extends TitledActivity {
        @Override
        void titleBar() {
            setTitleBar(false, "城市管理", null, null, R.drawable.rain, 0, null);
        }
    }

    @Test
    public void messageShowsOnATitleBarSetWithoutOne() {
        PlainTitledActivity activity = Robolectric.buildActivity(PlainTitledActivity.class).setup().get();
        activity.showMessage("完成", 0);
        TextView message = activity.findViewById(R.id.message_text_view);
        assertEquals("完成", message.getText().toString());
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.message_icon).getVisibility());
    }

    @Test
    public void pageSitsUnderItsTitleBarWhoseBackButtonCloses() {
        TitledActivity activity = Robolectric.buildActivity(TitledActivity.class).setup().get();
        RelativeLayout root = activity.findViewById(R.id.rootlayout);
        assertNotNull(root.findViewById(R.id.tv_message));
        assertEquals("空气排行", ((TextView) activity.findViewById(R.id.title_text_view)).getText().toString());
        assertEquals("完成", ((TextView) activity.findViewById(R.id.message_text_view)).getText().toString());
        activity.findViewById(R.id.right_button).performClick();
        // The listener's six-digit colour string comes back opaque, with alpha FF.
        assertEquals(0xFFFF0000, ((TextView) activity.findViewById(R.id.message_text_view)).getCurrentTextColor());
        activity.findViewById(R.id.back_button).performClick();
        assertTrue(activity.isFinishing());
    }
}
