package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;

import com.ralveto.common.InitListener;
import com.ralveto.pay.CfPaymentInfo;
import com.velsatro.rh.channel.newrh.IAdapterImpl;
import com.velsatro.rh.entity.GameRoleInfo;
import com.velsatro.rh.entity.RHUserInfo;
import com.veltevio.sdk.access.GPApiFactory;
import com.veltevio.sdk.access.GPApiStandIn;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;

/** The host's part for the GP adapter: a game's calls in order, printing what comes back. */
@RunWith(RobolectricTestRunner.class)
public class GpAdapterExample {

    @Test
    public void run() {
        // Sends Robolectric's log output, including the adapter's own log lines, to standard
        // output.
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IAdapterImpl adapter = new IAdapterImpl();
        // onCreate is called before init.
        adapter.onCreate(activity);
        HashMap<String, Object> map = new HashMap<>();
        // The SDK is still started with the id from the manifest, not this "49".
        map.put("appid", "49");
        adapter.init(activity, "", new JSONObject(), map, new InitListener() {
            public void Success(String msg) { System.out.println("init: " + msg); }
            public void fail(String msg) { System.out.println("init: " + msg); }
        });
        // The SDK start is posted to the main looper; GPApiFactory.last is set only after idling.
        idle();
        GPApiStandIn sdk = GPApiFactory.last;
        System.out.println("SDK started with app id " + sdk.appId + ", key " + sdk.appKey);

        // The login listener gets an Object, which is cast to RHUserInfo to read the result, uid
        // and token.
        adapter.login(activity, user -> System.out.println("login: result " + ((RHUserInfo) user).isResult()
                + ", uid " + ((RHUserInfo) user).getUid() + ", token " + ((RHUserInfo) user).getToken()));
        idle();

        GameRoleInfo role = new GameRoleInfo();
        role.setRoleId("r1");
        role.setRoleName("hero");
        role.setRoleLevel("7");
        role.setZoneId("z1");
        role.setZoneName("zone one");
        // The scene "createRole" makes the SDK get report type 102.
        role.setScene_Id("createRole");
        adapter.setGameRoleInfo(activity, role);
        idle();
        System.out.println("SDK got role report type " + sdk.lastPlayerInfo.mType + " for " + sdk.lastPlayerInfo.mPlayerNickName);

        CfPaymentInfo order = new CfPaymentInfo();
        // With an empty product name, the SDK order gets the adapter's fixed item name.
        order.setProductname("");
        order.setProductId("p6");
        // The amount "6" becomes the float price 6.0, and the multiple becomes the rate 10.
        order.setAmount("6");
        order.setBillNo("bill-1");
        order.setMultiple(10);
        adapter.pay(activity, new JSONObject(), order, role, result -> System.out.println("pay: " + result));
        idle();
        System.out.println("SDK got order " + sdk.lastPayment.mSerialNumber + ": " + sdk.lastPayment.mItemName
                + " at " + sdk.lastPayment.mItemPrice + ", rate " + sdk.lastPayment.mRate);

        // Exit after init opens the SDK's dialog and reports the role with type 103.
        adapter.exit(activity, null);
        System.out.println("exit dialog showing: " + sdk.exitDialog.isShowing() + ", role report type " + sdk.lastPlayerInfo.mType);
        // The negative button closes the dialog, and the activity keeps running.
        sdk.exitDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        System.out.println("closed, game still running: " + !activity.isFinishing());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
