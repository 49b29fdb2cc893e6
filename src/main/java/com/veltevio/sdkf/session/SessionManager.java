/*
 * Process-wide singleton that records app sessions. startSession runs once: it registers activity
 * lifecycle callbacks on the Application, writes a launch record, schedules a one-shot timeout
 * task and a repeating report task. recordSession writes records through SessionStore.
 * mergeSessions loads them back into a SessionBatch, and uploadSession sends a batch as JSON and
 * returns whether the server reported success.
 */
package com.veltevio.sdkf.session;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.veltevio.sdkf.net.SessionRequest;
import com.veltevio.sdkf.net.SessionResponse;
import com.veltevio.sdkf.net.SessionUploader;
import com.veltevio.sdkf.log.Logger;
import com.veltevio.sdkf.scheduler.Scheduler;

import java.util.List;

public class SessionManager {

    /**
     * 30 * 60 * 1000 = 1,800,000 ms; the TimeoutTask fires once after this delay from
     * startSession.
     */
    public static final long SESSION_TIMEOUT_MS = 30 * 60 * 1000;

    /**
     * 30 * 1000 = 30,000 ms.
     */
    static final long MIN_REPORT_INTERVAL_MS = 30 * 1000;

    /**
     * Passed to recordSession as sessionType; startSession itself records TYPE_LAUNCH.
     */
    public static final int TYPE_FOREGROUND = 1;
    public static final int TYPE_BACKGROUND = 0;
    public static final int TYPE_LAUNCH = 2;

    private static volatile SessionManager instance;

    /**
     * Package-private and not changed in this class; getActiveCount only reads it.
     */
    int activeCount = 0;

    private long launchTime = 0;
    private long lastPauseTime = 0;
    long lastResumeTime = 0;

    long lastRecordTime = 0;

    private boolean started = false;
    private SessionStore store;

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    private SessionManager() {
        store = new SessionStore();
    }

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to threads
     * that skip the lock.
     */
    public static SessionManager getInstance() {
        if (instance == null) {
            synchronized (SessionManager.class) {
                if (instance == null) {
                    instance = new SessionManager();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized with the started flag, so concurrent or repeated calls register callbacks and
     * schedule tasks only once. The flag is set before any work, so a failure below is never
     * retried.
     */
    public synchronized void startSession(Context context) {
        if (started) {
            Logger.debug("[Session] session already started.");
            return;
        }
        started = true;
        Application app = toApplication(context);
        if (app != null) {
            registerLifecycle(app);
        }
        Logger.info("[Session] launch app once, application relaunch");
        launchTime = System.currentTimeMillis();
        recordSession(context, TYPE_LAUNCH);
        // The scheduled tasks get the application context, not the caller's context, which may be
        // an Activity.
        scheduleTimeout(context.getApplicationContext());
        scheduleReport(context.getApplicationContext());
    }

    public void recordSession(Context context, int sessionType) {
        // A null context returns without recording and without touching lastPauseTime.
        if (context == null) {
            return;
        }
        // lastPauseTime is stamped on every recorded session, the launch record included.
        lastPauseTime = System.currentTimeMillis();
        SessionRecord record = store.createRecord(sessionType);
        store.saveRecord(context, record);
    }

    /**
     * An Activity is asked for its Application first. Otherwise the context itself or its
     * application context must be an Application, or null is returned and no callbacks are
     * registered.
     */
    private static Application toApplication(Context context) {
        if (context != null) {
            if (context instanceof Activity) {
                return ((Activity) context).getApplication();
            }
            if (context instanceof Application) {
                return (Application) context;
            }
            Context appContext = context.getApplicationContext();
            if (appContext instanceof Application) {
                return (Application) appContext;
            }
        }
        return null;
    }

    private static String getActivityName(Activity activity) {
        return activity != null ? activity.getClass().getName() : "UnknownActivity";
    }

    private void registerLifecycle(Application app) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            try {
                // The null check keeps a second registration from adding duplicate callbacks.
                if (lifecycleCallbacks == null) {
                    lifecycleCallbacks = new LifecycleCallbacks(this);
                    app.registerActivityLifecycleCallbacks(lifecycleCallbacks);
                }
            } catch (Throwable e) {
                Logger.error("[Session] Can't register Activity Lifecycle Callbacks: " + e.getMessage());
            }
        }
    }

    public int getActiveCount() {
        return activeCount;
    }

    private void scheduleTimeout(Context context) {
        Scheduler.getInstance().schedule(new TimeoutTask(context), SESSION_TIMEOUT_MS);
    }

    private void scheduleReport(Context context) {
        Scheduler.getInstance().scheduleRepeating(new ReportTask(context), ReportTask.getInterval());
    }

    public SessionBatch mergeSessions(Context context) {
        List<SessionRecord> sessions = store.loadSessions(context);
        // Returns null rather than an empty batch when the store has nothing.
        if (sessions != null && sessions.size() > 0) {
            Logger.info("[Session] Merge " + sessions.size() + " sessions.");
            return new SessionBatch(sessions);
        }
        return null;
    }

    /**
     * Writes the batch's records back to the store and returns the store's result. A null or empty
     * batch returns false without writing.
     */
    public boolean uploadSessions(Context context, SessionBatch batch) {
        if (batch != null && batch.getCount() > 0) {
            return store.saveRecords(context, batch.getSessions());
        }
        return false;
    }

    public boolean uploadSession(Context context, SessionBatch batch) {
        boolean result = false;
        if (batch != null) {
            try {
                String payload = batch.toJson();
                // Any Throwable from serializing, sending or the uploader makes the result false.
                // SessionUploader.upload gets the response even when it is null.
                SessionResponse response = new SessionRequest().send(null, payload, false);
                SessionUploader.upload(context, response);
                if (response != null && response.isSuccess()) {
                    result = true;
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return result;
    }
}
