package com.veltevio.sdkf.session;

import android.content.Context;

/**
 * Sends the kept sessions to the session server; when that fails, keeps them for the next run.
 */
class ReportTask implements Runnable {

    private final Context context;

    ReportTask(Context context) {
        this.context = context;
    }

    static long getInterval() {
        return SessionManager.MIN_REPORT_INTERVAL_MS;
    }

    @Override
    public void run() {
        SessionManager manager = SessionManager.getInstance();
        SessionBatch batch = manager.mergeSessions(context);
        if (batch != null && !manager.uploadSession(context, batch)) {
            manager.uploadSessions(context, batch);
        }
    }
}
