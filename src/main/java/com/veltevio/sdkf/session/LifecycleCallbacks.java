/*
 * Keeps SessionManager's activeCount, lastResumeTime and lastRecordTime current by writing those
 * fields directly on each resume and pause. A session is recorded only at the count's edges, so
 * the counter relies on every pause following a resume of the same app.
 */
package com.veltevio.sdkf.session;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Records TYPE_FOREGROUND when the first activity becomes active and TYPE_BACKGROUND when the last
 * one stops being active.
 */
class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    private final SessionManager manager;

    LifecycleCallbacks(SessionManager manager) {
        this.manager = manager;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Updated on every resume, not only the first.
        manager.lastResumeTime = System.currentTimeMillis();
        // The post-increment tests the old value. For example, A resumes (0→1, foreground
        // recorded), A pauses (1→0, background recorded), then B resumes (0→1, foreground again).
        if (manager.activeCount++ == 0) {
            record(activity, SessionManager.TYPE_FOREGROUND);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // The pre-decrement tests the new value, so only the pause that reaches 0 records.
        if (--manager.activeCount == 0) {
            record(activity, SessionManager.TYPE_BACKGROUND);
        }
    }

    private void record(Activity activity, int type) {
        manager.recordSession(activity, type);
        // Stamped after recordSession returns, so it marks when the record was handed over.
        manager.lastRecordTime = System.currentTimeMillis();
    }

    /**
     * Only resume and pause matter; the remaining callbacks exist for the interface and do
     * nothing.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
