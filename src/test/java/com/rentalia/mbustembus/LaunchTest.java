package com.rentalia.mbustembus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The first launches of a process: AdsContent's state and its live ping are still fresh. */
public class LaunchTest extends AppTest {

    private Intent launch() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor(() -> !shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero());
        later(1999);
        assertNull(started());
        later(1);
        Intent home = started();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        return home;
    }

    @Test
    public void launchWithoutThenWithServer() throws Exception {
        // Server unreachable: no ad ids, so the home screen opens 2 s after the failed fetch.
        assertNull(launch().getStringExtra("startapp"));

        // Served settings: the splash ad ("-" ids) fails at once, so the home screen gets the
        // StartApp id, starts StartApp and shows its splash ad (startapp_splash is true).
        serve("startapp", "200000001");
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor(() -> server.requests.size() == 2);
        later(101);
        Intent home = started();
        assertEquals("200000001", home.getStringExtra("startapp"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        assertEquals("StartApp ad 200000001", ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.btnStart).performClick();
        Intent toContent = started();
        assertEquals(0, toContent.getIntExtra("index", -1));
        ContentActivity content = Robolectric.buildActivity(ContentActivity.class, toContent).setup().get();
        assertEquals("https://" + app.getString(R.string.baseServer) + "/com.rentalia.mbustembus/satu.html",
                shadowOf((android.webkit.WebView) content.findViewById(R.id.contentLoader)).getLastLoadedUrl());
        // The live ping went once, though ContentActivity asked for the ids again.
        assertEquals(Arrays.asList("/com.rentalia.mbustembus/json.php?yes=yes", "/com.rentalia.mbustembus/json.php?live=live"),
                server.requests);
    }
}
