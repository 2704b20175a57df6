/*
 * Checks the about screen: its version line, the row that opens the service and privacy page in
 * the article browser with url and title extras, and the back button that finishes it.
 */
package com.elvitro.zjtq.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.elvitro.zjtq.R;
import com.elvitro.zjtq.view.ConsentDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class ZQAboutActivityTest {

    @Test
    public void showsVersionOpensServiceAndPrivacyPageAndBackFinishes() {
        ZQAboutActivity activity = Robolectric.buildActivity(ZQAboutActivity.class).setup().get();
        // The label puts the prefix 当前版本： before the version 1.0.0.
        assertEquals("当前版本：1.0.0", ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());
        activity.findViewById(R.id.rl_about).performClick();
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ZQArticleBrowserActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(ConsentDialog.serviceAndPrivacyUrl, intent.getStringExtra("url"));
        assertEquals("服务协议与隐私政策", intent.getStringExtra("title"));
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
