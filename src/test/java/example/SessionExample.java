/*
 * Starts a session against a local HTTP server, moves the activity to the background and back,
 * then advances the scheduler thread's clock so that queued work runs, and prints the session
 * records the server accepted.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.veltevio.sdkf.net.SessionRequest;
import com.veltevio.sdkf.session.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import stubserver.StubServer;

import java.time.Duration;

/** A game's part: start the session, go to the background and back, let the report period pass. */
@RunWith(RobolectricTestRunner.class)
public class SessionExample {

    @Test
    public void run() throws Exception {
        StubServer server = new StubServer(0);
        SessionRequest.serverUrl = "http://127.0.0.1:" + server.getPort() + "/session";
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).create();
        SessionManager.getInstance().startSession(game.get());
        game.start().resume().pause().resume();
        // Only a looper whose thread is named sdkf-scheduler is idled; if none exists, no time
        // passes.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper.getThread().getName().equals("sdkf-scheduler")) {
                // Moves that looper's clock 30 seconds ahead and runs every task that comes due in
                // that window.
                shadowOf(looper).idleFor(Duration.ofSeconds(30));
            }
        }
        // Each entry is one JSON object with type and time, and a rejected body adds none.
        System.out.println("the session server kept: " + server.sessions);
        server.stop();
    }
}
