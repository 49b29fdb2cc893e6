/*
 * Tests that the play-time monitor adds one stored minute per minute of play for a key, however
 * many times it is started for that key. The count is saved in the helper's shared preferences
 * under the key plus today's date. The monitor shows a dialog once the count reaches 90, and stops
 * counting after that. Time is moved forward on Robolectric's main looper, so the counting runs
 * without waiting in real time.
 */
package com.dordavex.rh.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class GreenPlayHelperTest {

    private Activity activity;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // The preferences are opened by the helper's own name, so the test reads and seeds the
        // same store that the monitor writes.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        prefs = activity.getSharedPreferences(GreenPlayHelper.PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Builds the key the monitor stores under; for example "k1" becomes "k1_" followed by today's
     * date as eight digits. SimpleDateFormat with Locale.US keeps those digits ASCII on any
     * default locale.
     */
    private static String today(String key) {
        return key + "_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    /**
     * Moves the paused main looper's clock forward and runs every task that falls due, so each
     * minute the monitor has scheduled is run.
     */
    private static void play(int minutes) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(minutes));
    }

    @Test
    public void minutesAddUpOncePerKeyUntilTheDailyAllowanceStopsTheGame() {
        GreenPlayHelper.getInstance().playGameMonitor(activity, 15, "k1");
        GreenPlayHelper.getInstance().playGameMonitor(activity, 15, "k1");
        // The second start for "k1" must not count twice: 89 minutes of play store 89, not 178.
        play(89);
        assertEquals(89, prefs.getInt(today("k1"), 0));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        play(1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // After the dialog, ten more minutes leave the count at 90, so counting has stopped.
        play(10);
        assertEquals(90, prefs.getInt(today("k1"), 0));
    }

    @Test
    public void aKeyWhoseDayIsSpentIsStoppedAtOnce() {
        prefs.edit().putInt(today("k2"), 90).commit();
        GreenPlayHelper.getInstance().playGameMonitor(activity, 15, "k2");
        // idle runs what is already due without moving the clock, so the dialog comes from the
        // start call itself.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
