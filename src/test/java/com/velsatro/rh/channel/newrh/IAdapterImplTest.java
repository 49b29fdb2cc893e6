package com.velsatro.rh.channel.newrh;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.ralveto.common.InitListener;
import com.ralveto.pay.CfPaymentInfo;
import com.velsatro.rh.entity.GameRoleInfo;
import com.velsatro.rh.entity.RHUserInfo;
import com.veltevio.sdk.access.GPApiFactory;
import com.veltevio.sdk.access.GPApiStandIn;
import com.veltevio.sdk.access.GPSDKGamePayment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IAdapterImplTest {

    /**
     * Gathers init messages, logouts, logins and pay results in the order they come back.
     */
    private final List<Object> got = new ArrayList<>();
    private Activity activity;
    private IAdapterImpl adapter;

    @Before
    public void setUp() {
        GPApiFactory.last = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        adapter = new IAdapterImpl();
        // onCreate is called before any other adapter call, and the logout listener feeds the same
        // list.
        adapter.onCreate(activity);
        adapter.setLogoutLisenter(got::add);
    }

    private GPApiStandIn init() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("appid", "49");
        adapter.init(activity, "", new JSONObject(), map, new InitListener() {
            public void Success(String msg) { got.add(msg); }
            public void fail(String msg) { got.add(msg); }
        });
        idle();
        return GPApiFactory.last;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static GameRoleInfo role(String scene) {
        GameRoleInfo role = new GameRoleInfo();
        role.setRoleId("r1");
        role.setRoleName("hero");
        role.setRoleLevel("7");
        role.setZoneId("z1");
        role.setZoneName("zone one");
        role.setScene_Id(scene);
        return role;
    }

    @Test
    public void initStartsTheSdkWithTheManifestIdAndKey() {
        GPApiStandIn api = init();
        // Both values come from the app manifest's meta-data, not from the init map.
        assertEquals("12345", api.appId);
        assertEquals("gpappkey", api.appKey);
        assertEquals(List.of("success"), got);
    }

    @Test
    public void initFailsOnAConfigurationErrorAndLoginThenDoesNothing() {
        // Removing the appkey meta-data makes init fail and report "fail".
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.remove("appkey");
        GPApiStandIn api = init();
        adapter.login(activity, got::add);
        idle();
        assertEquals(List.of("fail"), got);
        // After a failed init, login never reaches the SDK and returns nothing.
        assertEquals(0, api.logins);
    }

    @Test
    public void loginHandsTheSdkAccountOnceInitDoneAndOnlyOnceWhilePending() {
        // A login before init returns nothing.
        adapter.login(activity, got::add);
        idle();
        assertTrue(got.isEmpty());
        GPApiStandIn api = init();
        // Drops the "success" from init so that got.get(0) is the login result.
        got.clear();
        // Two logins while the first is pending make only one SDK login.
        adapter.login(activity, got::add);
        adapter.login(activity, got::add);
        idle();
        assertEquals(1, api.logins);
        RHUserInfo user = (RHUserInfo) got.get(0);
        assertTrue(user.isResult());
        assertEquals(api.getLoginToken(), user.getToken());
        assertEquals(api.getLoginUin(), user.getUid());
    }

    @Test
    public void switchUserAndAnSdkLogoutReachTheLogoutListener() {
        GPApiStandIn api = init();
        adapter.login(activity, o -> { });
        idle();
        // switchUser clears the SDK's login uin and calls the logout listener. An SDK-side logout
        // also reaches that listener, and all three later logins reach the SDK.
        adapter.switchUser(activity, "");
        assertNull(api.getLoginUin());
        adapter.login(activity, o -> { });
        api.logoutInsideSdk();
        adapter.login(activity, o -> { });
        assertEquals(3, api.logins);
        assertEquals(List.of("success", "logout", "logout"), got);
    }

    @Test
    public void roleReportsCarryTheSceneTypeAndExitReports103() {
        GPApiStandIn api = init();
        // Each scene id maps to an SDK report type: enterServer 100, levelUp 101, createRole 102.
        String[][] scenes = {{"enterServer", "100"}, {"levelUp", "101"}, {"createRole", "102"}};
        for (String[] scene : scenes) {
            adapter.setGameRoleInfo(activity, role(scene[0]));
            assertEquals(Integer.parseInt(scene[1]), api.lastPlayerInfo.mType);
        }
        assertEquals("7", api.lastPlayerInfo.mGameLevel);
        assertEquals("r1", api.lastPlayerInfo.mPlayerId);
        assertEquals("hero", api.lastPlayerInfo.mPlayerNickName);
        assertEquals("z1", api.lastPlayerInfo.mServerId);
        assertEquals("zone one", api.lastPlayerInfo.mServerName);
        // Exit sends one more role report, with type 103.
        adapter.exit(activity, null);
        assertEquals(103, api.lastPlayerInfo.mType);
    }

    @Test
    public void payHandsTheOrderToTheSdkAndReportsClose() {
        GPApiStandIn api = init();
        CfPaymentInfo order = new CfPaymentInfo();
        // With an empty product name, the item name and description fall back to the fixed text
        // asserted below.
        order.setProductname("");
        order.setProductId("p6");
        order.setAmount("6.5");
        order.setBillNo("bill-1");
        order.setMultiple(10);
        adapter.pay(activity, new JSONObject(), order, role("enterServer"), got::add);
        idle();
        GPSDKGamePayment payment = api.lastPayment;
        assertEquals("元宝", payment.mItemName);
        assertEquals("元宝", payment.mPaymentDes);
        // The amount string "6.5" becomes the float price 6.5; the item count is always 1 here.
        assertEquals(6.5f, payment.mItemPrice, 0);
        assertEquals(1, payment.mItemCount);
        // The bill number is sent as both the serial number and the reserved field.
        assertEquals("bill-1", payment.mSerialNumber);
        assertEquals("bill-1", payment.mReserved);
        assertEquals("p6", payment.mItemId);
        assertEquals("r1", payment.mPlayerId);
        assertEquals("hero", payment.mPlayerNickName);
        assertEquals("z1", payment.mServerId);
        assertEquals("zone one", payment.mServerName);
        // The rate is taken from the order's multiple, 10.
        assertEquals(10, payment.mRate);
        // After init's "success", the pay listener gets "close".
        assertEquals(List.of("success", "close"), got);
    }

    @Test
    public void exitOpensTheSdkDialogAfterInitAndTheLocalOneBefore() {
        // Before init, exit returns true and shows the adapter's own confirm dialog with the title
        // and message asserted below.
        assertTrue(adapter.exit(activity, null));
        AlertDialog local = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("提示", shadowOf(local).getTitle().toString());
        assertEquals("确定要退出游戏吗？", shadowOf(local).getMessage().toString());
        local.dismiss();
        GPApiStandIn api = init();
        adapter.exit(activity, null);
        // After init, exit opens the SDK's dialog instead. Its negative button closes it and
        // leaves the activity running.
        api.exitDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(api.exitDialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void plainCalls() {
        HashMap<String, Object> map = new HashMap<>();
        // Each of the map hooks returns the same map object it is given.
        assertSame(map, adapter.getInitMap(map));
        assertSame(map, adapter.getLoginMap(map));
        assertSame(map, adapter.getPayMap(map));
        // resourceId returns a non-zero id for an existing drawable and 0 for a missing name.
        assertNotEquals(0, adapter.resourceId(activity, "sjcomeon", "drawable"));
        assertEquals(0, adapter.resourceId(activity, "nothing", "drawable"));
        assertFalse(adapter.onPrivateAgree(true));
        assertTrue(adapter.startWelcomanie(activity));
        adapter.onResume(activity);
        adapter.onPause(activity);
        // onPause writes "onPause" under the adapter's tag as its last log line.
        assertEquals("onPause", ShadowLog.getLogsForTag(IAdapterImpl.TAG).get(ShadowLog.getLogsForTag(IAdapterImpl.TAG).size() - 1).msg);
    }
}
