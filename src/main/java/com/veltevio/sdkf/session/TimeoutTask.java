package com.veltevio.sdkf.session;

import android.content.Context;

import com.veltevio.sdkf.log.Logger;

/**
 * Runs once, SESSION_TIMEOUT_MS after launch: with no activity active the session is over, and
 * the sessions are reported at once.
 */
class TimeoutTask implements Runnable {

    private final Context context;

    TimeoutTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        if (SessionManager.getInstance().getActiveCount() == 0) {
            Logger.info("[Session] session timed out, reporting now");
            new ReportTask(context).run();
        }
    }
}
