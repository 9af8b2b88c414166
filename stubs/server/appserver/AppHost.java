// The start: Robolectric, the app's host here, launches it from SplashActivity with the server
// stand-in serving stubs/data. Run by the README's start command, not by mvn test.
package appserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.rentalia.mbustembus.R;
import com.rentalia.mbustembus.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Paths;
import java.time.Duration;

/**
 * Does the host's part and no more: runs the main looper, starts each activity that the app asks
 * for and prints it, until the app waits for the user (3 s with nothing to run) or a minute passes.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppServer server = new AppServer(Paths.get("stubs/data"), app.getString(R.string.baseServer));
        try {
            start(new Intent(app, SplashActivity.class));
            ShadowLooper looper = shadowOf(Looper.getMainLooper());
            long deadline = System.currentTimeMillis() + 60_000;
            long quietSince = System.currentTimeMillis();
            while (System.currentTimeMillis() - quietSince < 3000 && System.currentTimeMillis() < deadline) {
                looper.idleFor(Duration.ofMillis(100));
                Intent next = shadowOf(app).getNextStartedActivity();
                if (next != null) {
                    start(next);
                }
                if (next != null || !looper.getNextScheduledTaskTime().isZero()) {
                    quietSince = System.currentTimeMillis();
                }
                Thread.sleep(20);
            }
            System.out.println("host: the app waits for the user");
        } finally {
            server.stop();
        }
    }

    private static void start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Robolectric.buildActivity(type, intent).setup();
        System.out.println("host: " + type.getSimpleName() + " comes up, extras " + intent.getExtras());
    }
}
