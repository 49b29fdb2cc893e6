/*
 * Robolectric tests of IAdapterImpl, driven through a real activity. Results are checked in three
 * places: the got list, which collects every listener callback in arrival order; the VivoUnionSDK
 * static fields, which the tests set and read; and the pings queue of a local StubServer. setUp
 * fixes the SDK's channel, real-name flag and age, points the adapter's HTTP client at that server
 * and runs init before every test. Most tests drain the main looper with idle() before checking
 * what arrived.
 */
package com.dordavex.rh.channel.newrh;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dordavex.rh.entity.GameRoleInfo;
import com.dordavex.rh.entity.RHUserInfo;
import com.dordavex7.common.InitListener;
import com.dordavex7.pay.SjyxPaymentInfo;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import okhttp3.OkHttpClient;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import stubserver.StubServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class IAdapterImplTest {

    /**
     * Shared sink for init messages, logout events, login users and pay answers; tests clear it or
     * index into it, so order matters.
     */
    private final List<Object> got = new ArrayList<>();
    private Activity activity;
    private IAdapterImpl adapter;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // channel becomes vivoChanel and the pings' channel; realName and age decide whether login
        // starts play-time monitoring.
        VivoUnionSDK.channel = "ch1";
        VivoUnionSDK.realName = true;
        VivoUnionSDK.age = 18;
        // The port the server really listens on is read through getPort below.
        server = new StubServer(0);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        adapter = new IAdapterImpl();
        adapter.client = new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                .url(chain.request().url().newBuilder().host("127.0.0.1").port(server.getPort()).build()).build())).build();
        adapter.setLogoutLisenter(got::add);
        HashMap<String, Object> config = new HashMap<>();
        // This appid comes back as game_id=49 in every ping.
        config.put("appid", "49");
        // Both outcomes add their message, so the init test tells success from failure only by the
        // text "success".
        adapter.init(activity, "", new JSONObject(), config, new InitListener() {
            public void Success(String msg) { got.add(msg); }
            public void fail(String msg) { got.add(msg); }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private RHUserInfo login() {
        got.clear();
        adapter.login(activity, got::add);
        idle();
        // The user must be the first callback after the looper drains; anything else fails the
        // cast.
        return (RHUserInfo) got.remove(0);
    }

    private static void idle() {
        // Runs only main-looper tasks that are due now; delayed ones, such as the one-second role
        // report or GreenPlayHelper's next minute, stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> monitoredKeys() {
        // GreenPlayHelper's preference file; its first run stores 0 minutes under key + "_" +
        // date, so a key appears as soon as monitoring starts.
        return new ArrayList<>(activity.getSharedPreferences("green_play", Context.MODE_PRIVATE).getAll().keySet());
    }

    @Test
    public void initReadsTheManifestAppIdAndTheSdkChannel() {
        idle();
        assertEquals(List.of("success"), got);
        // Differs from the 49 given to init, so vivoAppid does not come from the config map.
        assertEquals("105500", adapter.vivoAppid);
        assertEquals("ch1", adapter.vivoChanel);
    }

    @Test
    public void loginReportsTheAccountAndMonitorsOnlyVerifiedMinors() {
        VivoUnionSDK.realName = false;
        VivoUnionSDK.age = 15;
        // An unverified 15-year-old still logs in with a token, but nothing is monitored.
        RHUserInfo user = login();
        assertTrue(user.isResult());
        assertNotNull(user.getToken());
        assertTrue(monitoredKeys().isEmpty());
        VivoUnionSDK.realName = true;
        VivoUnionSDK.age = 18;
        // A verified adult is not monitored either.
        login();
        assertTrue(monitoredKeys().isEmpty());
        VivoUnionSDK.age = 15;
        String openId = login().getUid();
        // Only a verified minor is monitored: the key is "123", then the open id, then "_" and the
        // date.
        assertTrue(monitoredKeys().get(0).startsWith("123" + openId + "_"));
    }

    @Test
    public void sdkLogoutAndSwitchUserReachTheLogoutListener() {
        login();
        VivoUnionSDK.accountCallback.onVivoAccountLogout(0);
        adapter.switchUser(activity, "");
        // Both events pass "" to the logout listener, and login() removed the user, so these are
        // the only entries.
        assertEquals(List.of("", ""), got);
    }

    @Test
    public void roleIsReportedASecondLaterWithDefaultsForEmptyFields() {
        GameRoleInfo role = new GameRoleInfo();
        role.setRoleId("r1");
        role.setRoleName("");
        role.setRoleLevel("");
        role.setZoneId("");
        role.setZoneName("");
        VivoUnionSDK.lastRole = null;
        adapter.setGameRoleInfo(activity, role);
        idle();
        // Nothing is reported straight after the call; the report waits one second on the main
        // looper.
        assertNull(VivoUnionSDK.lastRole);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The id r1 is kept. The empty level, zone id and zone name become "1", and the empty name
        // becomes "战士".
        assertEquals(Arrays.asList("r1", "1", "战士", "1", "1"), Arrays.asList(VivoUnionSDK.lastRole.roleId,
                VivoUnionSDK.lastRole.roleLevel, VivoUnionSDK.lastRole.roleName, VivoUnionSDK.lastRole.zoneId, VivoUnionSDK.lastRole.zoneName));
    }

    @Test
    public void aNewUserSendsTheStatsPing() throws Exception {
        String openId = login().getUid();
        // is_new_user 0 sends no ping; only the call with 1 does.
        adapter.loginResult(0, "", new JSONObject("{\"Data\":{\"is_new_user\":0,\"Uid\":\"u0\"}}"));
        adapter.loginResult(0, "", new JSONObject("{\"Data\":{\"is_new_user\":1,\"Uid\":\"u1\"}}"));
        // type=0 marks the new-user ping; uid is the result's Uid and open_id the login user's
        // uid.
        assertEquals("channel=ch1&open_id=" + openId + "&ver=agent01&type=0&game_id=49&uid=u1", server.pings.poll(10, TimeUnit.SECONDS));
        // Waiting another second finds nothing, so the first call sent no ping.
        assertNull(server.pings.poll(1, TimeUnit.SECONDS));
    }

    @Test
    public void payHandsTheOrderToTheSdkAndAnswersByCode() throws Exception {
        String openId = login().getUid();
        JSONObject config = new JSONObject("{\"ext\":{\"signature\":\"sig\",\"param\":{\"notifyUrl\":\"http://notify\"}}}");
        SjyxPaymentInfo order = new SjyxPaymentInfo();
        order.setBillNo("b1");
        // Each pair is yuan in and SDK amount out, yuan times 100 as text without a decimal point:
        // 6.5 gives "650", 0.1 gives "10", and 6 gives "600".
        String[][] amounts = {{"6.5", "650"}, {"0.1", "10"}, {"6", "600"}};
        for (String[] amount : amounts) {
            order.setAmount(amount[0]);
            adapter.pay(activity, config, order, null, got::add);
            assertEquals(amount[1], VivoUnionSDK.lastPayInfo.values.get("orderAmount"));
        }
        // After the loop the order holds "6", which the later ping carries unconverted as
        // amount=6.
        VivoPayInfo payInfo = VivoUnionSDK.lastPayInfo;
        assertEquals("105500", payInfo.values.get("appId"));
        assertEquals("b1", payInfo.values.get("cpOrderNo"));
        assertEquals("sig", payInfo.values.get("vivoSignature"));
        assertEquals("http://notify", payInfo.values.get("notifyUrl"));
        // extUid is the login user's uid; signature and notifyUrl come from the config's ext
        // object.
        assertEquals(openId, payInfo.values.get("extUid"));
        idle();
        // The first three pays each answer "close" once the looper drains, and none of them sends
        // a ping.
        assertEquals(List.of("close", "close", "close"), got);
        assertNull(server.pings.poll(1, TimeUnit.SECONDS));

        for (int code : new int[] {-100, 5, 0}) {
            VivoUnionSDK.setNextPayCode(code);
            adapter.pay(activity, config, order, null, got::add);
        }
        idle();
        // Three more pays add only two "close" answers, so one of these codes leaves the listener
        // unanswered. A type=1 ping also follows, with order_id set to the bill number.
        assertEquals(List.of("close", "close", "close", "close", "close"), got);
        assertEquals("channel=ch1&open_id=" + openId + "&ver=agent01&type=1&game_id=49&amount=6&order_id=b1",
                server.pings.poll(10, TimeUnit.SECONDS));
    }

    @Test
    public void payMapTellsWhetherThereIsAChannel() {
        // Only "ch1" counts as a channel; null, empty, a blank and the text "null" all give "0".
        for (String channel : new String[] {null, "", " ", "null", "ch1"}) {
            adapter.vivoChanel = channel;
            HashMap<String, Object> map = adapter.getPayMap(new HashMap<>());
            assertEquals(channel, "ch1".equals(channel) ? "1" : "0", map.get("vivoChannelInfo"));
            // vivoChannelValue is the field exactly as set, null included.
            assertEquals(channel, map.get("vivoChannelValue"));
        }
        // These values do not depend on the channel, which is still "ch1" after the loop.
        HashMap<String, Object> map = adapter.getPayMap(new HashMap<>());
        assertEquals("1", map.get("signSupport"));
        assertEquals("购买物品", map.get("productName"));
        assertEquals("购买物品", map.get("productDesc"));
    }

    @Test
    public void cancellingTheExitDialogKeepsTheGame() {
        // exit returns true and leaves the decision to the dialog it shows.
        assertTrue(adapter.exit(activity, null));
        assertTrue(VivoUnionSDK.exitDialog.isShowing());
        VivoUnionSDK.exitDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(VivoUnionSDK.exitDialog.isShowing());
        // The negative button only dismisses the dialog; the activity keeps running.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void welcomeImageCoversTheWindowForTwoSeconds() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int children = decor.getChildCount();
        assertTrue(adapter.startWelcomanie(activity));
        // The image is added as the decor view's new last child.
        assertTrue(decor.getChildAt(children) instanceof ImageView);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // After 2100 ms of looper time the image must be gone again, restoring the original child
        // count.
        assertEquals(children, decor.getChildCount());
    }
}
