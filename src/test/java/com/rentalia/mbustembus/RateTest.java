/*
 * Checks that the rate dialog appears when the set page finishes, that Yes opens the store page
 * and closes the dialog, and that it is not offered again.
 */
package com.rentalia.mbustembus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Dialog;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** In a process of its own: the rate counter never resets. */
public class RateTest extends AppTest {

    @Test
    public void rateOfferedOnceOnTheSetPageAndYesOpensStore() throws Exception {
        serve("tampil_rate", true, "tampil_rate_konten_ke", 2);
        init();
        open(0, null);
        pageFinished("Bab satu");
        // With tampil_rate_konten_ke 2, the first finished page brings no prompt.
        assertNull(ShadowDialog.getLatestDialog());
        pageFinished("Bab dua");
        Dialog rate = ShadowDialog.getLatestDialog();
        ((AlertDialog) rate).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        later(0);
        assertEquals("market://details?id=" + app.getPackageName(), started().getDataString());
        assertFalse(rate.isShowing());
        pageFinished("Bab tiga");
        // The latest dialog is still the dismissed one, so the third page offered no new prompt.
        assertEquals(rate, ShadowDialog.getLatestDialog());
    }
}
