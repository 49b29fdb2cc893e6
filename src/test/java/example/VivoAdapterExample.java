/*
 * Drives the adapter through the host's calls in order: init, login, role report, payment, welcome
 * image and exit. Between calls it runs the main looper so that answers posted there are
 * delivered. It then prints what the vivo SDK class recorded in its public fields.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;

import com.dordavex.rh.channel.newrh.IAdapterImpl;
import com.dordavex.rh.entity.GameRoleInfo;
import com.dordavex.rh.entity.RHUserInfo;
import com.dordavex7.common.InitListener;
import com.dordavex7.pay.SjyxPaymentInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.HashMap;

/**
 * The host's part for the vivo adapter, with the stand-in set to a channel and a verified player
 * aged 15. The stats pings go to stats.host.example, which this run leaves unresolved (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class VivoAdapterExample {

    @Test
    public void run() throws Exception {
        // Sends Android log output to standard out so that the adapter's logs show up next to the
        // printed lines.
        ShadowLog.stream = System.out;
        // getChannelInfo and getRealNameInfo take their answers from these fields at the moment of
        // the call, so they must be set before init and login.
        VivoUnionSDK.channel = "ch1";
        VivoUnionSDK.age = 15;
        // setup() takes the activity through create, start and resume, so it is visible when
        // dialogs and views are attached.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IAdapterImpl adapter = new IAdapterImpl();
        HashMap<String, Object> config = new HashMap<>();
        config.put("appid", "49");
        adapter.init(activity, "", new JSONObject(), config, new InitListener() {
            public void Success(String msg) { System.out.println("init: " + msg); }
            public void fail(String msg) { System.out.println("init: " + msg); }
        });
        adapter.login(activity, user -> System.out.println("login: result " + ((RHUserInfo) user).isResult()
                + ", uid " + ((RHUserInfo) user).getUid()));
        // A zero duration runs only the tasks that are already due, without moving the clock.
        idle(Duration.ZERO);
        System.out.println("play time watched: " + activity.getSharedPreferences("green_play", 0).getAll());
        adapter.loginResult(0, "", new JSONObject("{\"Data\":{\"is_new_user\":1,\"Uid\":\"u1\"}}"));

        GameRoleInfo role = new GameRoleInfo();
        role.setRoleId("r1");
        role.setRoleName("");
        role.setRoleLevel("3");
        role.setZoneId("z1");
        role.setZoneName("");
        adapter.setGameRoleInfo(activity, role);
        // One second of looper time lets any delayed main-looper work from the role report run
        // before lastRole is read.
        idle(Duration.ofSeconds(1));
        System.out.println("SDK got role " + VivoUnionSDK.lastRole.roleId + " " + VivoUnionSDK.lastRole.roleName
                + " level " + VivoUnionSDK.lastRole.roleLevel + " zone " + VivoUnionSDK.lastRole.zoneName);

        System.out.println("pay map: " + adapter.getPayMap(new HashMap<>()));
        SjyxPaymentInfo order = new SjyxPaymentInfo();
        order.setBillNo("b1");
        order.setAmount("6.5");
        adapter.pay(activity, new JSONObject("{\"ext\":{\"signature\":\"sig\",\"param\":{\"notifyUrl\":\"http://notify\"}}}"),
                order, role, result -> System.out.println("pay: " + result));
        idle(Duration.ZERO);
        // The order is printed as a map keyed by setter name, such as orderAmount and
        // vivoSignature.
        System.out.println("SDK got order " + VivoUnionSDK.lastPayInfo.values);

        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        adapter.startWelcomanie(activity);
        // The count of decor children shows whether the welcome image was added as a view.
        System.out.println("welcome image shown: " + decor.getChildCount() + " views on the decor");
        // 2.1 seconds of main-looper time, so work due about two seconds later has run before the
        // count is taken again.
        idle(Duration.ofMillis(2100));
        System.out.println("after 2 s: " + decor.getChildCount() + " views on the decor");

        adapter.exit(activity, null);
        System.out.println("exit dialog showing: " + VivoUnionSDK.exitDialog.isShowing());
        // The negative button is the one that calls onExitCancel, so the activity should not be
        // finishing afterward.
        VivoUnionSDK.exitDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(Duration.ZERO);
        System.out.println("cancelled, game still running: " + !activity.isFinishing());
    }

    /**
     * Only the main looper is idled, so tasks posted to other loopers stay pending.
     */
    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}
