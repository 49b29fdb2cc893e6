// Stand-in for the vivo union SDK (sign-in and billing, not rebuilt): a local account, no real
// payment, answers posted to the main looper. Its public fields are what a test sets and reads.
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class VivoUnionSDK {

    private static final Handler main = new Handler(Looper.getMainLooper());
    private static final String localOpenId = UUID.randomUUID().toString().replace("-", "");
    private static int nextPayCode = -1;
    /** The real-name state and age that getRealNameInfo answers. */
    public static boolean realName = true;
    public static int age = 18;
    /** The channel data that getChannelInfo answers. */
    public static String channel = "";
    public static VivoAccountCallback accountCallback;
    public static VivoRoleInfo lastRole;
    public static VivoPayInfo lastPayInfo;
    public static AlertDialog exitDialog;

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        accountCallback = callback;
    }

    public static void login(Activity activity) {
        String token = UUID.randomUUID().toString();
        main.post(() -> accountCallback.onVivoAccountLogin("player", localOpenId, token));
    }

    public static void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {
        boolean verified = realName;
        int playerAge = age;
        main.post(() -> callback.onGetRealNameInfoSucc(verified, playerAge));
    }

    public static void getChannelInfo(ChannelInfoCallback callback) {
        String data = channel;
        main.post(() -> callback.onReadResult(data));
    }

    public static void reportRoleInfo(VivoRoleInfo roleInfo) {
        lastRole = roleInfo;
    }

    /**
     * Answers unpaid (-1) unless a test set the next answer.
     */
    public static void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        lastPayInfo = payInfo;
        OrderResultInfo result = new OrderResultInfo();
        int code = nextPayCode;
        nextPayCode = -1;
        main.post(() -> callback.onVivoPayResult(code, result));
    }

    public static void setNextPayCode(int code) {
        nextPayCode = code;
    }

    public static void exit(Activity activity, VivoExitCallback callback) {
        exitDialog = new AlertDialog.Builder(activity).setTitle("退出游戏")
                .setPositiveButton("退出", (dialog, which) -> callback.onExitConfirm())
                .setNegativeButton("取消", (dialog, which) -> callback.onExitCancel())
                .show();
    }
}
