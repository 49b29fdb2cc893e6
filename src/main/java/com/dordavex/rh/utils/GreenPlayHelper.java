package com.dordavex.rh.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Play-time limit for verified minors: the minutes played are counted per key and per day, and
 * when the day's allowance is spent the game is stopped.
 */
public class GreenPlayHelper {

    static final String PREFS_NAME = "green_play";
    static final int MINOR_DAILY_MINUTES = 90;
    private static final long MINUTE_MS = 60 * 1000;

    private static GreenPlayHelper instance;
    private final Set<String> watchedKeys = new HashSet<String>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized GreenPlayHelper getInstance() {
        if (instance == null) {
            instance = new GreenPlayHelper();
        }
        return instance;
    }

    /**
     * Counts a minute at a time on the main looper, under key + today's date. A key already
     * watched is not watched twice; a key whose day is spent gets the dialog at once.
     */
    public void playGameMonitor(final Activity activity, final int age, final String key) {
        if (!watchedKeys.add(key)) {
            return;
        }
        final SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        handler.post(new Runnable() {
            private boolean counting;

            @Override
            public void run() {
                String dayKey = key + "_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
                int minutes = prefs.getInt(dayKey, 0) + (counting ? 1 : 0);
                counting = true;
                prefs.edit().putInt(dayKey, minutes).apply();
                Log.i("GreenPlay", "age " + age + " played " + minutes + " minutes today");
                if (minutes >= MINOR_DAILY_MINUTES) {
                    showLimitDialog(activity);
                } else {
                    handler.postDelayed(this, MINUTE_MS);
                }
            }
        });
    }

    private void showLimitDialog(final Activity activity) {
        new AlertDialog.Builder(activity).setTitle("防沉迷提示")
                .setMessage("您今日的游戏时间已用完，请注意休息。")
                .setCancelable(false)
                .setPositiveButton("退出游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        activity.finish();
                        System.exit(0);
                    }
                })
                .show();
    }
}
