// Stand-in for the GP channel SDK (sign-in and billing, not rebuilt): a local account, no real
// payment, answers posted to the main looper as the SDK's are. It keeps what it received for tests.
package com.veltevio.sdk.access;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Random;
import java.util.UUID;

public class GPApiStandIn implements IGPApi {

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String localUin = String.valueOf(10000000 + new Random().nextInt(90000000));
    private Activity activity;
    private String uin;
    private String token;
    private boolean payNext;
    public String appId;
    public String appKey;
    public int logins;
    public IGPSDKInnerEventObserver innerEventObserver;
    public GPSDKPlayerInfo lastPlayerInfo;
    public GPSDKGamePayment lastPayment;
    public AlertDialog exitDialog;

    @Override
    public void setLogOpen(boolean open) {
    }

    @Override
    public void onCreate(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setSDKInnerEventObserver(IGPSDKInnerEventObserver observer) {
        innerEventObserver = observer;
    }

    /**
     * Code 0 when the app id and key are given, 2 (configuration error) otherwise.
     */
    @Override
    public void initSdk(Activity activity, String appId, String appKey, IGPSDKInitObsv observer) {
        this.activity = activity;
        this.appId = appId;
        this.appKey = appKey;
        GPSDKInitResult result = new GPSDKInitResult();
        result.mInitErrCode = !TextUtils.isEmpty(appId) && !"0".equals(appId) && !TextUtils.isEmpty(appKey) ? 0 : 2;
        main.post(() -> observer.onInitFinish(result));
    }

    @Override
    public void login(Activity activity, IGPUserObsv observer) {
        logins++;
        uin = localUin;
        token = UUID.randomUUID().toString();
        GPUserResult result = new GPUserResult();
        main.post(() -> observer.onFinish(result));
    }

    @Override
    public String getLoginUin() {
        return uin;
    }

    @Override
    public String getLoginToken() {
        return token;
    }

    @Override
    public void logout() {
        uin = null;
        token = null;
    }

    /**
     * The player logs out inside the SDK's own screens.
     */
    public void logoutInsideSdk() {
        logout();
        innerEventObserver.onSdkLogout();
    }

    /**
     * Code 0 when the player and server ids are given, 1 otherwise.
     */
    @Override
    public void uploadPlayerInfo(GPSDKPlayerInfo playerInfo, IGPUploadPlayerInfoObsv observer) {
        lastPlayerInfo = playerInfo;
        GPUploadPlayerInfoResult result = new GPUploadPlayerInfoResult();
        result.mResultCode = !TextUtils.isEmpty(playerInfo.mPlayerId) && !TextUtils.isEmpty(playerInfo.mServerId) ? 0 : 1;
        main.post(() -> observer.onUploadFinish(result));
    }

    /**
     * Answers unpaid (code 1) unless a test called payNextOrder.
     */
    @Override
    public void buy(GPSDKGamePayment payment, IGPPayObsv observer) {
        lastPayment = payment;
        GPPayResult result = new GPPayResult();
        result.mErrCode = payNext ? 0 : 1;
        payNext = false;
        main.post(() -> observer.onPayFinish(result));
    }

    public void payNextOrder() {
        payNext = true;
    }

    /**
     * A plain dialog: 退出 answers 1 (quit), 取消 answers 7 (closed).
     */
    @Override
    public void exit(IGPExitObsv observer) {
        exitDialog = new AlertDialog.Builder(activity).setTitle("退出游戏")
                .setPositiveButton("退出", (dialog, which) -> observer.onExitFinish(exitResult(1)))
                .setNegativeButton("取消", (dialog, which) -> observer.onExitFinish(exitResult(7)))
                .show();
    }

    private static GPExitResult exitResult(int code) {
        GPExitResult result = new GPExitResult();
        result.mResultCode = code;
        return result;
    }
}
