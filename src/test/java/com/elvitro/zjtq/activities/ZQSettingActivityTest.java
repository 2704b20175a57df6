/*
 * Checks that each row of the settings screen opens its target: article pages with url and title,
 * the about screen, a mailto feedback intent, a QQ link and a skin dialog, and that back finishes
 * the screen. The second test makes intents no app can handle fail, and expects the screen to cope
 * and stay open.
 */
package com.elvitro.zjtq.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.elvitro.zjtq.R;
import com.elvitro.zjtq.view.ConsentDialog;
import com.elvitro.zjtq.view.SettingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ZQSettingActivityTest {

    private final ZQSettingActivity activity = Robolectric.buildActivity(ZQSettingActivity.class).setup().get();
    /**
     * JUnit builds a new test instance for each test, so each test gets its own screen and its own
     * recorded intents.
     */
    private final ShadowActivity shadow = Shadows.shadowOf(activity);

    /**
     * Clicks the view and returns the next intent the screen started, or null if it started none.
     */
    private Intent click(int id) {
        activity.findViewById(id).performClick();
        return shadow.getNextStartedActivity();
    }

    private static void assertArticle(Intent intent, String url, String title) {
        assertEquals(ZQArticleBrowserActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("url"));
        assertEquals(title, intent.getStringExtra("title"));
    }

    @Test
    public void rowsOpenTheirScreensAndBackFinishes() {
        assertEquals("当前版本：1.0.0", ((TextView) activity.findViewById(R.id.tv_version_code)).getText().toString());
        assertArticle(click(R.id.rl_user_agreement), ConsentDialog.USER_AGREEMENT, "用户协议");
        assertArticle(click(R.id.rl_privacy_policy), ConsentDialog.PRIVACY_POLICY, "隐私政策");
        assertEquals(ZQAboutActivity.class.getName(), click(R.id.rl_version_name).getComponent().getClassName());
        Intent feedback = click(R.id.rl_feedback);
        assertEquals(Intent.ACTION_SENDTO, feedback.getAction());
        assertEquals("mailto", feedback.getData().getScheme());
        // The feedback subject ends with the version name.
        assertTrue(feedback.getStringExtra(Intent.EXTRA_SUBJECT).endsWith("1.0.0"));
        assertEquals("mqqopensdkapi", click(R.id.rl_join_qq_group).getData().getScheme());
        // The skin row starts no screen; it shows a SettingDialog instead.
        click(R.id.ll_skin);
        assertTrue(ShadowDialog.getLatestDialog() instanceof SettingDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The intent from the update row is not checked; the back button must finish the screen.
        click(R.id.rl_update);
        click(R.id.btn_back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void qqGroupAndFeedbackCopeWithNoAppToHandleThem() {
        // With activity checking on, starting an intent that no activity handles throws
        // ActivityNotFoundException, as it would on a device without the needed apps.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // joinQqGroupChat returns false when no app takes the QQ link.
        assertFalse(activity.joinQqGroupChat("key"));
        click(R.id.rl_join_qq_group);
        click(R.id.rl_feedback);
        // Neither click may throw, and the screen must stay open.
        assertFalse(activity.isFinishing());
    }
}
