/*
 * Gathers device identifiers, display and network facts once, at construction, and exposes them
 * through getters. The constructor runs initInfo with the caller's context, then reads channel_tag
 * from the cfq.properties asset. initInfo fills the build, android id, screen and network fields
 * first, then the telephony ids, which can throw when a permission is missing. It then settles the
 * oaid: AppConfig.oaId when usable, else the value stored in preferences, else a UUID derived from
 * the android id, the IMEI or random bytes. The result is stored back in preferences for later
 * instances.
 */
package com.ralveto.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.ralveto.config.AppConfig;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Properties;
import java.util.UUID;

public class DeviceInfo {
    protected static final String PREFS_FILE_NAME = "device_id.xml";
    protected static final String PREFS_KEY_DEVICE_ID = "device_id";

    private String phoneNumber;
    private String simSerial = "";
    private String imsi = "";
    private String imei = "";
    private String androidId = "";

    private String oaid = null;

    private String systemInfo = "";
    private String osVersion;
    private String model;
    private String screenSize;
    private String macAddress;
    private String ipAddress;
    private String channelTag;

    private Context appContext;

    /**
     * initInfo receives the caller's context, so that an Activity fills the screen size; the
     * application context is kept for getAppVersion.
     */
    public DeviceInfo(Context context) {
        this.appContext = context.getApplicationContext();
        initInfo(context);

        // 读取渠道包类型
        Properties p = new Properties();

        // The stream is closed by try-with-resources. A missing or unreadable file leaves the
        // properties empty, so channelTag becomes null.
        try (InputStream in = appContext.getAssets().open("cfq.properties")) {
            p.load(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        this.channelTag = p.getProperty("channel_tag");
    }

    private void initInfo(Context context) {
        try {

            this.osVersion = Build.VERSION.RELEASE;
            this.model = "";
            try {
                // The model is URL-encoded, so "Pixel 7" becomes "Pixel+7" and systemInfo reads
                // like "13@Pixel+7".
                this.model = URLEncoder.encode(Build.MODEL, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            this.systemInfo = osVersion + "@" + model;

            this.androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);


            DisplayMetrics displayMetrics = new DisplayMetrics();
            // Only an Activity can fill the metrics; any other context leaves them at zero, giving
            // "0*0".
            if (context instanceof Activity) {
                ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            }
            this.screenSize = displayMetrics.widthPixels + "*" + displayMetrics.heightPixels;


            this.macAddress = NetworkUtils.getMacAddress(context);
            this.ipAddress = NetworkUtils.getIpAddress(context);

            // ------------ 以权限申请异常 ------------
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // These reads run in order inside one try, so the first exception skips the rest. For
            // example, a failing getSubscriberId leaves simSerial and imei at "" and phoneNumber
            // null.
            this.imsi = telephonyManager.getSubscriberId();
            this.simSerial = telephonyManager.getSimSerialNumber();
            this.imei = telephonyManager.getDeviceId();
            this.phoneNumber = telephonyManager.getLine1Number();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally runs even after a failure, so phoneNumber is never empty: it falls back
            // to "+0000".
            if (TextUtils.isEmpty(phoneNumber)) {
                phoneNumber = "+0000";
            }
        }

        try {
            // 读取本地OAID，如不存在，获取并存储
            oaid = AppConfig.oaId;
            Log.e("kk", "oaid:" + oaid);
            // An empty value or the all-zero UUID string counts as having no OAID, and a stored or
            // derived id is used instead.
            if (TextUtils.isEmpty(oaid) || ("00000000-0000-0000-0000-000000000000").equals(oaid)) {
                SharedPreferences prefs = context.getSharedPreferences(
                        PREFS_FILE_NAME, Context.MODE_PRIVATE);

                oaid = prefs.getString(PREFS_KEY_DEVICE_ID, null);
                if (null == oaid) {
                    try {
                        String systemId = "";
                        // Other android ids give a name-based UUID of their UTF-8 bytes, so the
                        // same android id always yields the same oaid. A null android id makes
                        // getBytes throw; the outer catch then leaves oaid null and nothing is
                        // stored.
                        if (!"9774d56d682e549c".equals(androidId)) {
                            systemId = UUID.nameUUIDFromBytes(androidId.getBytes("utf8")).toString();
                            oaid = systemId;
                            Log.e("kk", "systemId:" + systemId);
                        } else {
                            if (!TextUtils.isEmpty(imei)) {
                                systemId = UUID.nameUUIDFromBytes(imei.getBytes("utf8")).toString();
                                oaid = systemId;
                                Log.e("kk", systemId);
                            } else {
                                systemId = UUID.randomUUID().toString();
                                oaid = systemId;
                                Log.e("kk", systemId);
                            }

                        }

                    } catch (UnsupportedEncodingException e) {
                        Log.e("kk", "RuntimeException uuidString is" + oaid);
                        throw new RuntimeException(e);
                    }
                } else {
                    Log.e("kk", "uuidString prefs is not null:" + oaid);
                }

                // The value is written back even when it came from preferences, so the store
                // always holds the last oaid used.
                prefs.edit().putString(PREFS_KEY_DEVICE_ID, oaid).apply();
            } else {
                Log.e("kk", "uuidString is not null:" + oaid);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getChannelTag() {
        return this.channelTag;
    }

    public String getGameName(Context context) {
        String gameName = "";
        try {
            PackageManager pm = context.getPackageManager();
            // The label is the app's display name from its ApplicationInfo. On failure or an empty
            // label, a fixed default name is returned.
            gameName += pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).loadLabel(pm);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (TextUtils.isEmpty(gameName)) {
                gameName = "游戏名字";
            }
        }

        return gameName;
    }

    public String getAppVersion() {
        String appVersion = "";
        try {
            // Uses the stored application context and returns "" when the package lookup fails.
            appVersion = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appVersion;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getSimSerial() {
        return this.simSerial;
    }

    public String getImei() {
        return this.imei;
    }

    public String getAndroidId() {
        return this.androidId;
    }

    public String getOaid() {
        return this.oaid;
    }

    public String getSystemInfo() {
        return this.systemInfo;
    }

    public String getOsVersion() {
        return this.osVersion;
    }

    public String getModel() {
        return this.model;
    }

    public String getScreenSize() {
        return this.screenSize;
    }

    public String getMacAddress() {
        return this.macAddress;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getImsi() {
        return imsi;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setScreenSize(String screenSize) {
        this.screenSize = screenSize;
    }

}
