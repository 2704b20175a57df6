/*
 * Drives the main screen through its tabs and its back-to-exit behaviour, using MainScreen's
 * helpers to store a city and start the screen. The radio buttons and the weather page's air row
 * move the pager, which ignores touches itself. The first back press shows a hint toast; the
 * second finishes the activity and calls System.exit, which a temporary SecurityManager turns into
 * an exception.
 */
package com.elvitro.zjtq.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.RadioButton;

import com.elvitro.zjtq.R;
import com.elvitro.zjtq.fragment.MainScreen;
import com.elvitro.zjtq.view.NoScrollViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class ZQMainActivityTest extends MainScreen {

    @Test
    public void tabsSwitchPagesAndBackTwiceExits() throws Exception {
        MainScreen.store("杭州", "浙江", "30.27:120.16", "isLocation");
        ZQMainActivity activity = MainScreen.start();
        NoScrollViewPager pager = activity.findViewById(R.id.vp_pager);
        assertEquals(0, pager.getCurrentItem());
        activity.findViewById(R.id.rb_btn_day).performClick();
        assertEquals(1, pager.getCurrentItem());
        activity.findViewById(R.id.rb_btn_weather).performClick();
        assertEquals(0, pager.getCurrentItem());
        MotionEvent down = MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0);
        // The pager neither intercepts nor handles a touch, so pages change only through the tabs.
        assertFalse(pager.onInterceptTouchEvent(down) || pager.onTouchEvent(down));

        // The weather page's air row turns to the air tab.
        activity.findViewById(R.id.air_layout).performClick();
        // Runs the queued main-thread tasks before the page is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(((RadioButton) activity.findViewById(R.id.rb_btn_air)).isChecked());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press is consumed and only shows the exit hint.
        assertTrue(activity.dispatchKeyEvent(back));
        assertEquals(activity.getString(R.string.exit_hint), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // System.exit would end the test JVM, so this manager turns it into a SecurityException
        // carrying the status; checkPermission allows everything else, including removing the
        // manager afterwards.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            activity.dispatchKeyEvent(back);
            // Reached only if the second back press did not call System.exit.
            throw new AssertionError("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        // The activity is finishing even though the exception cut the press short, so finish ran
        // before the exit call.
        assertTrue(activity.isFinishing());
    }
}
