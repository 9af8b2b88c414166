/*
 * Drives ContentActivity in Robolectric against served settings. It covers loading a list entry or
 * a linked page, Next and Back with their interstitial ads, reload, the page state chosen from the
 * WebView title, and the small ad fallback. Tests that need other settings serve and run init
 * again before opening the screen. An ad id that does not start with "c" counts as unset, which
 * drives the fallback paths.
 */
package com.rentalia.mbustembus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.rentalia.mbustembus.admob.IklanKecil;
import com.startapp.android.publish.ads.banner.Banner;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

public class ContentTest extends AppTest {

    /**
     * Does not start with "c", so the app treats an id with this value as unset.
     */
    private static final String NO_AD = "-";

    /** Ads on every page, no rate prompt, two content entries. */
    @Before
    public void settings() throws Exception {
        serve("jeda_inter", 1, "tampil_rate", false, "konten", new JSONArray("['satu.html','dua.html']"));
        init();
    }

    @Test
    public void loadsListEntryOrLinkPageAndHidesNextOnLast() throws Exception {
        // List entries are served from https, the baseServer host, then a folder named after the
        // package.
        String folder = "https://" + app.getString(R.string.baseServer) + "/" + app.getPackageName() + "/";
        open(0, null);
        assertEquals(folder + "satu.html", web().getLastLoadedUrl());
        assertEquals(View.VISIBLE, shown(R.id.wadahNavNext));
        open(1, null);
        assertEquals(folder + "dua.html", web().getLastLoadedUrl());
        assertEquals(View.GONE, shown(R.id.wadahNavNext));
        // A page extra takes precedence over the list entry at the same index.
        open(0, "https://example.org/link");
        assertEquals("https://example.org/link", web().getLastLoadedUrl());

        // Without the list (rilis false gives no ids): the fallback page, no Next, no small ad.
        serve("rilis", false);
        init();
        open(0, null);
        // The fallback page sits at the server root, not in the package folder.
        assertEquals("https://" + app.getString(R.string.baseServer) + "/gagalss.php", web().getLastLoadedUrl());
        assertEquals(View.GONE, shown(R.id.wadahNavNext));
        assertEquals(View.GONE, shown(R.id.wadahBannerKecil));
    }

    @Test
    public void nextShowsLoadedAdAndMovesOnWhenClosed() {
        // With jeda_inter 1 the loaded native inter ad shows first, and no new screen starts until
        // it is closed.
        open(0, null).findViewById(R.id.btnNext).performClick();
        assertEquals(View.VISIBLE, shown(R.id.wadahNativeInter));
        assertNull(started());
        content.findViewById(R.id.btnClose).performClick();
        Intent next = started();
        assertEquals(1, next.getIntExtra("index", -1));
        // Next passes no page, so the new screen loads list entry 1.
        assertNull(next.getStringExtra("page"));
    }

    @Test
    public void nextWithAdNotLoadedMovesOnWithStartAppAd() throws Exception {
        // With both admob ids for Next unset, no ad loads. With startapp_next true the screen
        // moves on at once and shows the StartApp ad, which the test sees as a toast.
        serve("jeda_inter", 1, "nativeinter_admob_next", NO_AD, "inter_admob_next", NO_AD, "startapp_next", true);
        init();
        open(0, null).findViewById(R.id.btnNext).performClick();
        assertEquals(1, started().getIntExtra("index", -1));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("StartApp ad"));
    }

    @Test
    public void linkOpensNewContentWithSameIndexAfterAd() {
        open(1, null);
        String url = web().getLastLoadedUrl();
        // A true return means the WebView does not load the link itself. The URL stays put, and
        // the link opens in a new ContentActivity once the ad is closed.
        assertTrue(web().getWebViewClient().shouldOverrideUrlLoading(new WebView(content), "https://example.org/a"));
        assertEquals(url, web().getLastLoadedUrl());
        content.findViewById(R.id.btnClose).performClick();
        Intent link = started();
        assertEquals("https://example.org/a", link.getStringExtra("page"));
        // The linked page keeps index 1, so Next from it continues after the same list entry.
        assertEquals(1, link.getIntExtra("index", -1));
    }

    @Test
    public void reloadButtonAndSwipeReloadCurrentUrl() throws Exception {
        open(0, null);
        // Changes the WebView's URL without a load, so the reload target is the current URL, not
        // the one the screen opened with.
        showing("https://example.org/a");
        content.findViewById(R.id.btnReload).performClick();
        assertEquals("https://example.org/a", web().getLastLoadedUrl());
        showing("https://example.org/b");
        // SwipeRefreshLayout has no public getter for its refresh listener, so the test reads the
        // private mListener field by reflection and calls it as a swipe would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(content.findViewById(R.id.swipe))).onRefresh();
        assertEquals("https://example.org/b", web().getLastLoadedUrl());
    }

    @Test
    public void backClosesShowingAdThenShowsPrevAdThenLeaves() {
        open(0, null).findViewById(R.id.btnNext).performClick();
        // The first Back only closes the Next ad that is showing.
        content.onBackPressed();
        assertEquals(View.GONE, shown(R.id.wadahNativeInter));
        assertFalse(content.isFinishing());

        // The second Back shows the Prev ad instead of leaving.
        content.onBackPressed();
        assertEquals(View.VISIBLE, shown(R.id.wadahNativeInter));
        assertFalse(content.isFinishing());
        // The third Back closes the Prev ad and finishes the screen.
        content.onBackPressed();
        assertEquals(View.GONE, shown(R.id.wadahNativeInter));
        assertTrue(content.isFinishing());
    }

    @Test
    public void backWithPrevAdNotLoadedLeavesWithStartAppBackAd() throws Exception {
        // With no Prev ad loaded and startapp_prev true, Back finishes at once and the StartApp
        // back ad is shown instead.
        serve("jeda_inter", 1, "nativeinter_admob_prev", NO_AD, "inter_admob_prev", NO_AD, "startapp_prev", true);
        init();
        open(0, null).onBackPressed();
        assertTrue(content.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("StartApp back ad"));
    }

    @Test
    public void pageStateFollowsTitle() {
        open(0, null);
        TextView title = content.findViewById(R.id.title);
        // Titles as different as "MainTenance" and "Error 404" both lead to the maintenance state
        // and its dialog.
        for (String maintenance : new String[]{"MainTenance", "Error 404"}) {
            // pageFinished also advances the clock 3 s, which lets the delayed title check run.
            pageFinished(maintenance);
            assertEquals(View.VISIBLE, shown(R.id.wadahMaintenance));
            assertEquals(View.GONE, shown(R.id.wadahNoInternet));
            assertEquals("Server Under Maintenance", title.getText().toString());
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().dismiss();
        }
        showing("https://example.org/a");
        content.findViewById(R.id.btnTryAgainMaintenance).performClick();
        assertEquals("https://example.org/a", web().getLastLoadedUrl());

        // An empty title counts as no internet, just like the WebView's error page title.
        for (String noInternet : new String[]{"", "Webpage not available"}) {
            pageFinished(noInternet);
            assertEquals(View.VISIBLE, shown(R.id.wadahNoInternet));
            assertEquals(View.GONE, shown(R.id.wadahMaintenance));
            assertEquals("Internet Connection Problem", title.getText().toString());
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().dismiss();
        }
        showing("https://example.org/b");
        content.findViewById(R.id.btnTryAgainNoInternet).performClick();
        assertEquals("https://example.org/b", web().getLastLoadedUrl());

        pageFinished("Bab satu");
        assertEquals("Bab satu", title.getText().toString());
        assertEquals(View.VISIBLE, shown(R.id.contentLoader));
        assertEquals(View.GONE, shown(R.id.wadahNoInternet));
        // A title of "Title", or one that is a URL, counts as no name, so the app name shows
        // instead.
        for (String noName : new String[]{"Title", "https://example.org/x"}) {
            pageFinished(noName);
            assertEquals(app.getString(R.string.app_name), title.getText().toString());
        }
    }

    @Test
    public void leavingBeforeTheTitleCheckShowsNoDialog() {
        ActivityController<ContentActivity> screen = Robolectric.buildActivity(ContentActivity.class, new Intent(app, ContentActivity.class)).setup();
        content = screen.get();
        // Schedules the title check without running it; the screen is then destroyed before the 3
        // s pass.
        finishLoading("Maintenance");
        screen.pause().stop().destroy();
        later(3000);
        // A screen that is already gone must not raise a dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void smallAdFallsBackFromNativeToBannerToStartAppThenHides() {
        LinearLayout wadah = open(0, null).findViewById(R.id.wadahBannerKecil);
        // The native id from the served settings loads, so the first child is a native ad view.
        assertTrue(wadah.getChildAt(0) instanceof UnifiedNativeAdView);
        // A second IklanKecil on the same activity replaces the child. "c-no-fill" fails the
        // native load, so the banner id is tried next.
        new IklanKecil(content, "c-no-fill", "ca-app-pub-0000000000000000/4", false);
        // Lets the load results that are due on the main looper run.
        later(0);
        assertTrue(wadah.getChildAt(0) instanceof AdView);
        new IklanKecil(content, NO_AD, "c-no-fill", true);
        later(0);
        assertTrue(wadah.getChildAt(0) instanceof Banner);
        assertEquals(View.VISIBLE, wadah.getVisibility());
        // No later call is needed: with both ids unset and StartApp off, the constructor hides the
        // container itself.
        new IklanKecil(content, NO_AD, NO_AD, false);
        assertEquals(View.GONE, wadah.getVisibility());
    }
}
