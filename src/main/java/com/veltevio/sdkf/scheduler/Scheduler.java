package com.veltevio.sdkf.scheduler;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Runs tasks on one background thread, so that their network calls stay off the UI thread.
 */
public class Scheduler {

    private static Scheduler instance;
    private final Handler handler;

    private Scheduler() {
        HandlerThread thread = new HandlerThread("sdkf-scheduler");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static synchronized Scheduler getInstance() {
        if (instance == null) {
            instance = new Scheduler();
        }
        return instance;
    }

    public void schedule(Runnable task, long delayMs) {
        handler.postDelayed(task, delayMs);
    }

    /**
     * Runs the task every interval, the first time one interval from now.
     */
    public void scheduleRepeating(final Runnable task, final long intervalMs) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } finally {
                    handler.postDelayed(this, intervalMs);
                }
            }
        }, intervalMs);
    }
}
