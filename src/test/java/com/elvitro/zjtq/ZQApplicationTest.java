/*
 * Checks three things: Robolectric runs the app's own Application class; its static instance and
 * context accessors return that object; and fixed resource ids are equal in the app's R and the
 * gromore library's R and map back to the expected entry names.
 */
package com.elvitro.zjtq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZQApplicationTest {

    @Test
    public void runningApplicationIsZQApplicationAndPinnedIdsResolveThroughBothRClasses() {
        ZQApplication app = (ZQApplication) RuntimeEnvironment.getApplication();
        assertSame(app, ZQApplication.getInstance());
        assertSame(app, ZQApplication.getContext());
        assertEquals(2131099713, R.color.status_bar_color);
        assertEquals(2131099713, com.bytedance.gromore.R.color.status_bar_color);
        assertEquals("status_bar_color", app.getResources().getResourceEntryName(2131099713));
        assertEquals("weather_unknown", app.getResources().getResourceEntryName(2131231047));
    }
}
