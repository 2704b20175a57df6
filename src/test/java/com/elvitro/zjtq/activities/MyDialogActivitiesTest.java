/*
 * Checks the two dialog-styled screens, both started with the same city, detail and button-text
 * extras. The two-button screen finishes on either button but sets RESULT_OK only for the sure
 * button. The single-button screen ignores back and finishes with RESULT_OK from its one button.
 */
package com.elvitro.zjtq.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.elvitro.zjtq.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class MyDialogActivitiesTest {

    /**
     * Every extra is set for both screens; the single-button screen uses only sure_text, for its
     * one button.
     */
    private static <T extends Activity> T start(Class<T> type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra("city", "北京").putExtra("detail", "明天有雨")
                .putExtra("cancel_text", "以后").putExtra("sure_text", "好的");
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void twoButtonDialogShowsExtrasAndOnlySureReturnsOk() {
        ZQMyDialogActivity dialog = start(ZQMyDialogActivity.class);
        assertEquals("北京", text(dialog, R.id.dialog_title));
        assertEquals("明天有雨", text(dialog, R.id.dialog_detail));
        // btn_confirm1 carries the cancel_text label and btn_cancel2 the sure_text label, so
        // btn_cancel2 is the button that confirms.
        assertEquals("以后", text(dialog, R.id.btn_confirm1));
        assertEquals("好的", text(dialog, R.id.btn_cancel2));
        dialog.findViewById(R.id.btn_cancel2).performClick();
        assertTrue(dialog.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(dialog).getResultCode());

        // A second screen is built because the first is already finishing; its other button must
        // give RESULT_CANCELED.
        ZQMyDialogActivity other = start(ZQMyDialogActivity.class);
        other.findViewById(R.id.btn_confirm1).performClick();
        assertTrue(other.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(other).getResultCode());
    }

    @Test
    public void singleButtonDialogIgnoresBackAndItsButtonReturnsOk() {
        ZQMyDialogActivitySingle dialog = start(ZQMyDialogActivitySingle.class);
        assertEquals("北京", text(dialog, R.id.dialog_title));
        assertEquals("明天有雨", text(dialog, R.id.dialog_detail));
        assertEquals("好的", text(dialog, R.id.btn_center_only));
        // Back must leave the screen open; only the button closes it.
        dialog.onBackPressed();
        assertFalse(dialog.isFinishing());
        dialog.findViewById(R.id.btn_center_only).performClick();
        assertTrue(dialog.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(dialog).getResultCode());
    }
}
