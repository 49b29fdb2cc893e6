/*
 * Parses a sample init reply and a sample pay reply, and prints what the typed getters give for
 * each. It then reads every DeviceInfo field from a Robolectric Activity and prints them. It shows
 * a caller which fields each type exposes and what form they take.
 */
package example;

import android.app.Activity;
import android.provider.Settings;

import com.ralveto.utils.DeviceInfo;
import com.velsatro.rh.bean.InitMessage;
import com.velsatro.rh.bean.PayMessage;
import com.velsatro.rh.config.WatchDog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Parses an init and a pay response, and reads a DeviceInfo from an Activity. */
@RunWith(RobolectricTestRunner.class)
public class BeansDeviceInfoExample {

    @Test
    public void run() {
        // The same init reply as in ResponseBeansTest; because Result is true, parsing it also
        // sets WatchDog.adv to "on" before it is printed.
        InitMessage init = (InitMessage) new InitMessage().parseJson("{\"Result\":true,\"Msg\":\"ok\",\"Data\":{\"appId\":\"49\","
                + "\"appKey\":\"k\",\"platform\":\"android\",\"channel\":\"gp\",\"serverUrl\":\"http://s\",\"enabled\":true,"
                + "\"adv\":\"on\",\"rawData\":{\"notice\":\"n1\"}}}");
        // WatchDog.adv is static, so the adv printed here is what this parse wrote.
        System.out.println("init: result " + init.isResult() + ", msg " + init.getMsg() + ", app " + init.getAppId() + "/"
                + init.getAppKey() + ", enabled " + init.isEnabled() + ", " + init.getPlatform() + ", " + init.getChannel()
                + ", " + init.getServerUrl() + ", connect msg '" + init.getConnectMsg() + "', adv " + WatchDog.adv
                + ", data " + init.getDataJson());
        // A pay reply whose Data holds the app id, key and order id; getJsonObject prints that
        // same Data object.
        PayMessage pay = (PayMessage) new PayMessage().parseJson(
                "{\"Result\":true,\"Msg\":\"ok\",\"Data\":{\"appId\":\"49\",\"appKey\":\"k\",\"orderId\":\"o1\"}}");
        System.out.println("pay: result " + pay.isResult() + ", app " + pay.getAppId() + "/" + pay.getAppKey()
                + ", order " + pay.getOrderId() + ", data " + pay.getJsonObject());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The Android id is set before the DeviceInfo is built, and getAndroidId then returns it.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        DeviceInfo info = new DeviceInfo(activity);
        // The system info prints as OS release, "@", and URL-encoded model, and the screen size as
        // "width*height".
        System.out.println("device: " + info.getSystemInfo() + ", android id " + info.getAndroidId() + ", screen "
                + info.getScreenSize() + ", mac " + info.getMacAddress() + ", ip " + info.getIpAddress() + ", imei "
                + info.getImei() + ", phone " + info.getPhoneNumber() + ", oaid " + info.getOaid() + ", channel "
                + info.getChannelTag() + ", game " + info.getGameName(activity) + " " + info.getAppVersion());
    }
}
