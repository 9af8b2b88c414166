/*
 * Checks SplashActivity with a served native splash id. Back does nothing before the ad shows. The
 * ad appears exactly two seconds after the first scheduled task. Back then closes it, and the home
 * screen opens one millisecond later without a StartApp extra.
 */
package com.rentalia.mbustembus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashTest extends AppTest {

    @Test
    public void splashAdShowsTwoSecondsAfterLoadAndBackClosesIt() throws Exception {
        serve("nativeinter_admob_splash", "ca-app-pub-0000000000000000/1");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View ad = splash.findViewById(R.id.wadahNativeInter);

        // Back with no ad showing does nothing.
        splash.onBackPressed();
        assertFalse(splash.isFinishing());

        // Waits until the splash has scheduled its delayed step, so that the clock counts from
        // that point.
        waitFor(() -> !shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero());
        later(1999);
        assertEquals(View.GONE, ad.getVisibility());
        later(1);
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertNull(started());

        splash.onBackPressed();
        assertEquals(View.GONE, ad.getVisibility());
        later(1);
        Intent home = started();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The splash ad loaded, so no StartApp id is handed on.
        assertNull(home.getStringExtra("startapp"));
    }
}
