package com.rentalia.mbustembus;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.rentalia.mbustembus.admob.ListenerAdsContent;
import com.rentalia.mbustembus.helper.AdsContent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import appserver.AppServer;

/**
 * Serves the app's settings through the server stand-in from a folder the test writes, and runs
 * the main looper as Android would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected final Application app = RuntimeEnvironment.getApplication();
    protected AppServer server;
    protected ContentActivity content;

    /**
     * Serves the settings of stubs/data with the given "iklan" keys set to the given values (null
     * drops the key; a "konten" key sets the list), and starts the server.
     */
    protected void serve(Object... pairs) throws Exception {
        stopServer();
        Path dir = Files.createTempDirectory("server").resolve(app.getPackageName());
        Files.createDirectories(dir);
        JSONObject json = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data", app.getPackageName(), "json.php"))));
        for (int i = 0; i < pairs.length; i += 2) {
            (pairs[i].equals("konten") ? json : json.getJSONObject("iklan")).put((String) pairs[i], pairs[i + 1]);
        }
        Files.write(dir.resolve("json.php"), json.toString().getBytes());
        server = new AppServer(dir.getParent(), app.getString(R.string.baseServer));
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
        server = null;
    }

    /** AdsContent.init as SplashActivity calls it, back once finishInit is heard. */
    protected void init() {
        final boolean[] done = {false};
        new AdsContent().init(app, new ListenerAdsContent() {
            @Override
            public void finishInit() {
                done[0] = true;
            }
        });
        waitFor(() -> done[0]);
    }

    /** Runs what is due on the main looper, without moving its clock, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }

    /** Moves the main looper's clock on, running what falls due. */
    protected static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected ContentActivity open(int index, String page) {
        Intent intent = new Intent(app, ContentActivity.class).putExtra("index", index).putExtra("page", page);
        content = Robolectric.buildActivity(ContentActivity.class, intent).setup().get();
        later(100);
        return content;
    }

    protected ShadowWebView web() {
        return shadowOf((WebView) content.findViewById(R.id.contentLoader));
    }

    protected int shown(int id) {
        return content.findViewById(id).getVisibility();
    }

    protected void pageFinished(String title) {
        finishLoading(title);
        later(3000);
    }

    /** Tells the WebViewClient that the page finished with this title, and runs nothing yet. */
    protected void finishLoading(final String title) {
        web().getWebViewClient().onPageFinished(new WebView(content) {
            @Override
            public String getTitle() {
                return title;
            }
        }, web().getLastLoadedUrl());
    }

    /** Makes url the page that the WebView shows, without loading it. */
    protected void showing(String url) {
        ((WebView) content.findViewById(R.id.contentLoader)).loadDataWithBaseURL(url, "", "text/html", null, url);
    }

    protected Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }
}
