/*
 * Tests NativeInter on a bare Activity that uses the splash layout for its ad views. It covers the
 * native ad shown in its container, the interstitial used when the native id fails or is unset,
 * and failure reporting. load builds a fresh activity and NativeInter each time, starts loading,
 * and only then sets the listener, so the results are heard once later(100) runs them.
 */
package com.rentalia.mbustembus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.rentalia.mbustembus.admob.ListenerNativeInter;
import com.rentalia.mbustembus.admob.NativeInter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NativeInterTest extends AppTest {

    /**
     * Both ids start with "c", so they count as set and load.
     */
    private static final String NATIVE = "ca-app-pub-0000000000000000/1", INTER = "ca-app-pub-0000000000000000/2";
    private final List<String> heard = new ArrayList<>();
    private Activity activity;

    private NativeInter load(String nativeId, String interId) {
        heard.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // NativeInter finds wadahNativeInter and the ad views in this layout.
        activity.setContentView(R.layout.activity_splash);
        NativeInter ad = new NativeInter(activity, "test");
        ad.setAdUnitId(nativeId, interId);
        ad.loadAd(new AdRequest.Builder().build());
        // Set after loadAd, yet it still hears the result, because the results are delivered only
        // when the looper runs.
        ad.setAdListener(new ListenerNativeInter() {
            @Override
            public void onAdLoaded() {
                heard.add("loaded");
            }

            @Override
            public void onFailedToLoadAd() {
                heard.add("failed");
            }

            @Override
            public void onAdClosed() {
                heard.add("closed");
            }
        });
        later(100);
        return ad;
    }

    @Test
    public void nativeAdShowsInItsContainerAndClosesOnce() {
        NativeInter ad = load(NATIVE, INTER);
        assertTrue(ad.isLoaded());
        ad.show();
        View wadah = activity.findViewById(R.id.wadahNativeInter);
        assertEquals(View.VISIBLE, wadah.getVisibility());
        // The headline carries the ad unit id, which ties the shown ad to the native id.
        assertEquals("Native ad " + NATIVE, ((TextView) activity.findViewById(R.id.ad_headline)).getText().toString());
        assertTrue(ad.isShowing());
        assertFalse(ad.isLoaded());
        activity.findViewById(R.id.btnClose).performClick();
        // Closing again after the button adds no second "closed" report.
        ad.close();
        assertEquals(View.GONE, wadah.getVisibility());
        assertEquals(Arrays.asList("loaded", "closed"), heard);
    }

    @Test
    public void interstitialWhenNativeFailsOrIsUnset() {
        // The native id fails either by not filling or by being unset; both cases fall back to the
        // interstitial, which shows as a dialog.
        for (String nativeId : new String[]{"c-no-fill", "-"}) {
            NativeInter ad = load(nativeId, INTER);
            ad.show();
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().dismiss();
            // Lets the close callback from the dismissal run before the checks.
            later(0);
            assertFalse(ad.isShowing());
            assertEquals(Arrays.asList("loaded", "closed"), heard);
        }
    }

    @Test
    public void failureIsReported() {
        for (String id : new String[]{"c-no-fill", "-"}) {
            // With both ids the same failing value, no ad loads, and the failure is reported once
            // as "failed".
            NativeInter ad = load(id, id);
            assertFalse(ad.isLoaded());
            assertEquals(Arrays.asList("failed"), heard);
        }
    }
}
