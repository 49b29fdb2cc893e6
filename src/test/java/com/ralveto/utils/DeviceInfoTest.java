/*
 * Tests DeviceInfo, which reads device, SIM, network and app fields from an Activity. It also
 * tests how the advertising id is chosen. That id is taken from AppConfig.oaId, then from an id
 * saved in preferences, then from a UUID made from the Android id. Robolectric supplies the
 * Android id and the telephony values that the tests set.
 */
package com.ralveto.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.ralveto.config.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.net.URLEncoder;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    private Activity activity;

    @Before
    public void setUp() {
        // AppConfig.oaId is static and survives between tests, so it is cleared before each one.
        AppConfig.oaId = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Every expected Android id, and the UUID derived from it, depends on this value.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
    }

    @Test
    public void deviceFieldsFromAnActivity() throws Exception {
        ShadowTelephonyManager telephony = shadowOf(activity.getSystemService(TelephonyManager.class));
        // A null line number lets the test check the value DeviceInfo reports for it: "+0000".
        telephony.setLine1Number(null);
        telephony.setDeviceId("860000");
        telephony.setSubscriberId("460001");
        telephony.setSimSerialNumber("8986");
        DeviceInfo info = new DeviceInfo(activity);
        // The model is expected in URL-encoded UTF-8 form, so a model name with spaces or symbols
        // comes back escaped.
        String model = URLEncoder.encode(Build.MODEL, "UTF-8");
        assertEquals(Build.VERSION.RELEASE, info.getOsVersion());
        assertEquals(model, info.getModel());
        // The system info joins the OS release and the encoded model with "@".
        assertEquals(Build.VERSION.RELEASE + "@" + model, info.getSystemInfo());
        assertEquals("a1b2c3", info.getAndroidId());
        // The screen size is "width*height"; "0*0" would mean no display size was read.
        assertNotEquals("0*0", info.getScreenSize());
        assertEquals("860000", info.getImei());
        assertEquals("460001", info.getImsi());
        assertEquals("8986", info.getSimSerial());
        assertEquals("+0000", info.getPhoneNumber());
        assertNotNull(info.getMacAddress());
        assertNotNull(info.getIpAddress());
        // The channel tag, game name and app version are fixed values of the test app, not of the
        // device.
        assertEquals("gp", info.getChannelTag());
        assertEquals("Back end", info.getGameName(activity));
        assertEquals("1.0", info.getAppVersion());
    }

    @Test
    public void oaidComesFromAppConfigElseTheSavedOneElseTheAndroidId() {
        AppConfig.oaId = "game-oaid";
        assertEquals("game-oaid", new DeviceInfo(activity).getOaid());
        // With this value set, getOaid returns the name-based UUID made from the Android id's
        // bytes.
        AppConfig.oaId = "00000000-0000-0000-0000-000000000000";
        String derived = UUID.nameUUIDFromBytes("a1b2c3".getBytes()).toString();
        assertEquals(derived, new DeviceInfo(activity).getOaid());
        // A device_id saved in device_id.xml then wins over the UUID made from the Android id.
        activity.getSharedPreferences("device_id.xml", Context.MODE_PRIVATE).edit().putString("device_id", "saved").commit();
        assertEquals("saved", new DeviceInfo(activity).getOaid());
    }
}
