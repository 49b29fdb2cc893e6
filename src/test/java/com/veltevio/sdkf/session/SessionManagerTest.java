/*
 * Tests SessionManager, which records launch, foreground and background sessions and merges what
 * is stored into a batch. It uploads batches to a session server, and its scheduler thread runs a
 * periodic ReportTask and a TimeoutTask. mergeSessions takes the stored records out of the store,
 * so each keptTypes call returns only what came after the previous one. A local StubServer
 * receives uploads, and each test runs against a new singleton and server.
 */
package com.veltevio.sdkf.session;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;

import com.veltevio.sdkf.net.SessionRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import stubserver.StubServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {

    private SessionManager manager;
    private Activity activity;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Reflection sets the private static instance to null, so getInstance builds a new manager
        // and no state leaks from the last test.
        Field instance = SessionManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        manager = SessionManager.getInstance();
        // The activity is built but not set up, so it never resumes and records nothing by itself.
        activity = Robolectric.buildActivity(Activity.class).get();
        // Port 0 lets the stub server pick a free port, and the upload URL is pointed at it.
        server = new StubServer(0);
        SessionRequest.serverUrl = "http://127.0.0.1:" + server.getPort() + "/session";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Merges the stored sessions and returns their types in order; a null batch means nothing was
     * stored and gives an empty list.
     */
    private List<Integer> keptTypes() {
        List<Integer> types = new ArrayList<>();
        SessionBatch batch = manager.mergeSessions(activity);
        for (SessionRecord record : batch == null ? new ArrayList<SessionRecord>() : batch.getSessions()) {
            types.add(record.getType());
        }
        return types;
    }

    /**
     * Finds the looper of the thread named "sdkf-scheduler"; it fails the test if no such thread
     * was started.
     */
    private static ShadowLooper scheduler() {
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper.getThread().getName().equals("sdkf-scheduler")) {
                return shadowOf(looper);
            }
        }
        throw new AssertionError("no scheduler thread");
    }

    @Test
    public void startSessionRecordsTheLaunchAndSchedulesOnce() {
        manager.startSession(activity);
        // The clock does not move between the two calls, so now equals the time of the first
        // start.
        long now = SystemClock.uptimeMillis();
        manager.startSession(activity);
        assertEquals(List.of(SessionManager.TYPE_LAUNCH), keptTypes());
        // One start schedules a report one interval ahead and a timeout SESSION_TIMEOUT_MS ahead;
        // the second call adds nothing.
        assertEquals(Duration.ofMillis(now + ReportTask.getInterval()), scheduler().getNextScheduledTaskTime());
        assertEquals(Duration.ofMillis(now + SessionManager.SESSION_TIMEOUT_MS), scheduler().getLastScheduledTaskTime());
        // Setting up an activity resumes it, which records a foreground session; the launch was
        // already drained by the merge above.
        Robolectric.buildActivity(Activity.class).setup();
        assertEquals(List.of(SessionManager.TYPE_FOREGROUND), keptTypes());
    }

    @Test
    public void theFirstActivityResumedAndTheLastPausedAreRecorded() {
        manager.startSession(activity);
        // Drains the launch record so that only lifecycle records remain.
        keptTypes();
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        first.pause();
        second.pause();
        // With a null context nothing is recorded, so only the first resume and the last pause are
        // kept.
        manager.recordSession(null, SessionManager.TYPE_LAUNCH);
        assertEquals(List.of(SessionManager.TYPE_FOREGROUND, SessionManager.TYPE_BACKGROUND), keptTypes());
    }

    @Test
    public void mergeAndWriteBackTheKeptSessions() {
        assertNull(manager.mergeSessions(activity));
        // uploadSessions rejects a null or empty batch.
        assertFalse(manager.uploadSessions(activity, null));
        assertFalse(manager.uploadSessions(activity, new SessionBatch(new ArrayList<SessionRecord>())));
        manager.recordSession(activity, SessionManager.TYPE_BACKGROUND);
        // uploadSessions returns true and puts the batch back into the store, so it can be merged
        // again.
        assertTrue(manager.uploadSessions(activity, manager.mergeSessions(activity)));
        assertEquals(List.of(SessionManager.TYPE_BACKGROUND), keptTypes());
    }

    @Test
    public void uploadSessionSucceedsOnlyWhenTheServerTakesTheBatch() throws Exception {
        manager.recordSession(activity, SessionManager.TYPE_LAUNCH);
        assertTrue(manager.uploadSession(activity, manager.mergeSessions(activity)));
        assertTrue(server.sessions.poll().contains("\"type\":2"));
        // send with a null context does not succeed.
        assertFalse(new SessionRequest().send(null, "{\"type\":2}", true).isSuccess());
        // With the server stopped, uploadSession returns false.
        server.stop();
        manager.recordSession(activity, SessionManager.TYPE_LAUNCH);
        assertFalse(manager.uploadSession(activity, manager.mergeSessions(activity)));
    }

    @Test
    public void theReportSendsEachPeriodAndKeepsWhatFails() throws Exception {
        String url = SessionRequest.serverUrl;
        // Port 1 has nothing listening, so the first period's upload fails.
        SessionRequest.serverUrl = "http://127.0.0.1:1/session";
        manager.startSession(activity);
        scheduler().idleFor(Duration.ofMillis(ReportTask.getInterval()));
        assertTrue(server.sessions.isEmpty());
        SessionRequest.serverUrl = url;
        // The next period sends to the real server in a single request.
        scheduler().idleFor(Duration.ofMillis(ReportTask.getInterval()));
        assertEquals(1, server.sessions.size());

        manager.recordSession(activity, SessionManager.TYPE_BACKGROUND);
        // While activeCount is 1 the timeout task sends nothing; at 0 it uploads the stored
        // background record.
        manager.activeCount = 1;
        new TimeoutTask(activity).run();
        assertEquals(1, server.sessions.size());
        manager.activeCount = 0;
        new TimeoutTask(activity).run();
        assertEquals(2, server.sessions.size());
    }
}
