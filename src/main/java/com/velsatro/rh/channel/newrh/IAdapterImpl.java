/*
 * Bridges the RH channel interface to an IGPApi SDK. init obtains the API object through a factory
 * callback, registers an SDK logout observer, reads appid and appkey from manifest meta-data and
 * calls initSdk; the init observer then sets mIsInitSuc and reports success or failure to the
 * stored InitListener. Login and the SDK exit path both need mIsInitSuc, and login is guarded by
 * isLogining, which the user observer and the SDK logout callback clear. Payments build a
 * GPSDKGamePayment from the order and role, and role events go to the SDK through
 * submitExtendData; the lifecycle hooks only log.
 */
package com.velsatro.rh.channel.newrh;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.velsatro.rh.adapter.IAdapter;
import com.velsatro.rh.entity.GameRoleInfo;
import com.velsatro.rh.entity.RHUserInfo;
import com.velsatro.rh.utils.RHUtils;
import com.ralveto.common.ApiListenerInfo;
import com.ralveto.common.ExitListener;
import com.ralveto.common.InitListener;
import com.ralveto.common.UserApiListenerInfo;
import com.ralveto.pay.CfPaymentInfo;
import com.veltevio.sdk.access.Callback;
import com.veltevio.sdk.access.GPApiFactory;
import com.veltevio.sdk.access.GPExitResult;
import com.veltevio.sdk.access.GPPayResult;
import com.veltevio.sdk.access.GPSDKGamePayment;
import com.veltevio.sdk.access.GPSDKInitResult;
import com.veltevio.sdk.access.GPSDKPlayerInfo;
import com.veltevio.sdk.access.GPUploadPlayerInfoResult;
import com.veltevio.sdk.access.GPUserResult;
import com.veltevio.sdk.access.IGPApi;
import com.veltevio.sdk.access.IGPExitObsv;
import com.veltevio.sdk.access.IGPPayObsv;
import com.veltevio.sdk.access.IGPSDKInitObsv;
import com.veltevio.sdk.access.IGPSDKInnerEventObserver;
import com.veltevio.sdk.access.IGPUploadPlayerInfoObsv;
import com.veltevio.sdk.access.IGPUserObsv;

import java.util.HashMap;

import org.json.JSONObject;

public class IAdapterImpl implements IAdapter {

    /**
     * Set by onCreate and login; the upload observer posts to its UI thread and the exit observer
     * finishes it, so one of those calls must come first.
     */
    private Activity activity;
    public static final String TAG = "blend";
    private InitListener initListener;
    /**
     * Becomes true only when the init observer receives code 0 and is never reset in this class.
     */
    private boolean mIsInitSuc;
    /**
     * Stays null until the GPApiFactory callback runs; switchUser, pay and submitExtendData use it
     * without a null check, so they need init to have got that far.
     */
    private IGPApi mIGPApi;
    ApiListenerInfo loginListener;
    GameRoleInfo info = null;
    CfPaymentInfo payInfo = null;
    ApiListenerInfo payListener;
    /**
     * True from the moment a login request is sent until the user observer finishes or the SDK
     * reports a logout.
     */
    boolean isLogining;
    String appId49;
    UserApiListenerInfo rhLogoutLisenter = null;


    @Override
    public void login(Activity activity, ApiListenerInfo listener) {
        Log.i(TAG, "login");
        this.activity = activity;
        loginListener = listener;
        // A call before init succeeds stores the listener but starts nothing and gets no callback.
        if (!mIsInitSuc) {
            return;
        }
        // A second call while a login is pending is ignored, though the listener field already
        // holds the newer one.
        if (isLogining)
            return;
        isLogining = true;
        mIGPApi.login(activity, mUserObsv);
    }

    @Override
    public void setLogoutLisenter(UserApiListenerInfo lisenter) {
        Log.i(TAG, "setLogoutLisenter");
        rhLogoutLisenter = lisenter;
    }

    @Override
    public void setGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo) {
        Log.i(TAG, "setGameRoleInfo");
        info = gameRoleInfo;
        // Datatype 0 lets the role's scene id choose the report type; see submitExtendData.
        submitExtendData(activity,gameRoleInfo,0);
    }

    @Override
    public GameRoleInfo getGameRoleInfo() {
        return info;
    }

    @Override
    public boolean loginResult(int code, String message, JSONObject result) {
        return false;
    }

    /**
     * Looks up a resource by name and type in the app's own package; getIdentifier returns 0 when
     * none matches.
     */
    public int resourceId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());

    }

    /**
     * 切换用户
     */
    @Override
    public void switchUser(Activity activity, String extensionInfo) {
        //进行登出操作
        mIGPApi.logout();
        if (rhLogoutLisenter != null)
            rhLogoutLisenter.onLogout("logout");
    }

    @Override
    public void init(final Activity activity, String extensionInfo, JSONObject exts, HashMap<String, Object> map, InitListener listener) {
        Log.i(TAG, "jw init");
        // The map value is cast directly, so a non-String "appid" throws ClassCastException and a
        // null map throws NullPointerException.
        appId49 = (String) map.get("appid");
        initListener = listener;
        GPApiFactory.getGPApiForMarshmellow(activity, new Callback() {
            @Override
            public void onCallBack(IGPApi api) {
                // mIGPApi is assigned only here, so nothing that uses it works until this callback
                // has run.
                mIGPApi = api;
                mIGPApi.setLogOpen(false);
                mIGPApi.onCreate(activity);
                mIGPApi.setSDKInnerEventObserver(new IGPSDKInnerEventObserver() {
                    @Override
                    public void onSdkLogout() {
                        // Clearing the flag lets the next login call reach the SDK again.
                        isLogining = false;
                        if (rhLogoutLisenter != null)
                            rhLogoutLisenter.onLogout("logout");
                    }

                    @Override
                    public void onSdkSwitchAccount() {

                    }
                });

                //需要在init之前加载网游信息
                try {
                    PackageManager pm = activity.getPackageManager();
                    pm.getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // Missing meta-data falls back to 0 and "", so the SDK would receive the id "0"
                // and an empty key.
                int appId = RHUtils.getMetaData(activity, "appid", 0);
                String appKey = RHUtils.getMetaData(activity, "appkey", "");

                Log.i(TAG, "appid=" + appId + " appkey=" + appKey);
                //sdk 的方法   传入activty  appid  appkey
                if (mIsInitSuc) return;
                mIGPApi.initSdk(activity, "" + appId, appKey, mInitObsv);
            }
        });
    }

    @Override
    public boolean exit(Activity activity, ExitListener exitListener) {
    	// 执行退出操作
		Log.i(TAG, "exit");
		// With the SDK ready, exit goes through the SDK's own exit flow and sends a type-103 role
		// report (skipped when no role was set); otherwise a local confirm dialog is shown.
		if (mIsInitSuc) {
			mIGPApi.exit(mExitObsv);
			submitExtendData(activity,info,1);
		}else{
            new AlertDialog.Builder(activity).setTitle("提示")
                    .setMessage("确定要退出游戏吗？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            activity.finish();
                            // Finishes the activity and then ends the whole process.
                            System.exit(0);
                        }
                    })
                    .setNegativeButton("返回", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    })
                    .show();
        }
		// Returns true in both branches.
		return true;
    }

    @Override
    public void onApplicationInit(Context context) {
        Log.i(TAG, "onApplicationInit");
    }

    @Override
    public boolean onPrivateAgree(boolean agree) {
        Log.v(TAG,"用户是否同意用户协议？："+agree);
        return false;
    }

    @Override
    public void applicationDestroy(Context context) {
        Log.i(TAG, "applicationDestroy");
    }

    @Override
    public boolean startWelcomanie(Activity activity) {

        return true;
    }

    @Override
    public void pay(Activity activity, JSONObject object, CfPaymentInfo payInfo, GameRoleInfo info, ApiListenerInfo listener) {
        // payInfo and info are dereferenced without checks, so both must be non-null.
        Log.i(TAG, "pay appid=" + payInfo.getAppId());
        payListener = listener;
        this.payInfo = payInfo;

        GPSDKGamePayment payParam = new GPSDKGamePayment();
        String itemName = payInfo.getProductname();
        // An empty product name falls back to the same fixed label for both item name and
        // description.
        if (TextUtils.isEmpty(itemName)) {
            itemName = "元宝";
        }
        payParam.mItemName = itemName;
        String mPaymentDes = payInfo.getProductname();
        if (TextUtils.isEmpty(mPaymentDes)) {
            mPaymentDes = "元宝";
        }
        payParam.mPaymentDes = mPaymentDes;
        // Price is the order amount with count fixed at 1, so the charge equals the amount; for
        // example an amount of 6 gives mItemPrice 6.0.
        payParam.mItemPrice = Float.valueOf(payInfo.getAmount());
        payParam.mItemCount = 1;//默认为1
        payParam.mCurrentActivity = activity;
        // The bill number goes into both mSerialNumber and mReserved.
        payParam.mSerialNumber = payInfo.getBillNo();
        payParam.mItemId = payInfo.getProductId(); //该商品的ID
        payParam.mReserved = payInfo.getBillNo(); //游戏订单号
        // Role fields come from the info argument, not from the role stored by setGameRoleInfo.
        payParam.mPlayerId = info.getRoleId();     //角色ID
        payParam.mPlayerNickName = info.getRoleName();//角色名称
        payParam.mServerId = info.getZoneId();       //角色所在的区服ＩＤ
        payParam.mServerName = info.getZoneName();   //角色所在的区服名称
        payParam.mRate = payInfo.getMultiple();

        Log.e(TAG, payParam.mReserved);
        mIGPApi.buy(payParam, mPayObsv);


    }

    @Override
    public HashMap<String, Object> getInitMap(HashMap<String, Object> map) {
        // The three map hooks return the given map unchanged.
        return map;
    }

    @Override
    public HashMap<String, Object> getLoginMap(HashMap<String, Object> map) {
        return map;
    }

    @Override
    public HashMap<String, Object> getPayMap(HashMap<String, Object> map) {
        return map;
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.i(TAG, "onNewIntent");
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult");
    }

    @Override
    public void onCreate(Activity activity) {
        Log.i(TAG, "onApplicationCreate");
        // Storing the activity here gives the observers an activity before any login call.
        this.activity = activity;
    }

    @Override
    public void onStart(Activity activity) {
        Log.i(TAG, "onStart");
    }

    @Override
    public void onResume(Activity activity) {
        Log.i(TAG, "onResume");
    }


    @Override
    public void onPause(Activity activity) {
        Log.i(TAG, "onPause");
    }

    @Override
    public void onStop(Activity activity) {
        Log.i(TAG, "onStop");
    }

    @Override
    public void onDestroy(Activity activity) {
        Log.i(TAG, "onDestroy");
    }

    @Override
    public void onRestart(Activity activity) {
        Log.i(TAG, "onRestart");
    }

    /**
     * Codes 1 to 3 are only logged and any other code falls through silently; the listener then
     * gets Success or fail from mIsInitSuc, which stays true after an earlier success even if a
     * later result is nonzero.
     */
    private IGPSDKInitObsv mInitObsv = new IGPSDKInitObsv() {
        @Override
        public void onInitFinish(GPSDKInitResult mGPSDKInitResult) {
            Log.i(TAG, "GPSDKInitResult mInitErrCode: " + mGPSDKInitResult.mInitErrCode);
            Log.i(TAG, "loginToken" + mIGPApi.getLoginToken());
            switch (mGPSDKInitResult.mInitErrCode) {
                case 0:
                    Log.i(TAG, "初始化回调:初始化成功");

                    //初始化成功 调用CF成功
                    mIsInitSuc = true;
                    break;
                case 1:
                    Log.i(TAG, "初始化回调:初始化网络错误");
                    break;
                case 2:
                    Log.i(TAG, "初始化回调:初始化配置错误");
                    break;
                case 3:
                    Log.i(TAG, "初始化回调:游戏需要更新");
                    break;
            }
            if (initListener != null) {
                if (mIsInitSuc) {
                    initListener.Success("success");
                } else {
                    initListener.fail("fail");
                }

            }

        }
    };

    private IGPUserObsv mUserObsv = new IGPUserObsv() {
        @Override
        public void onFinish(GPUserResult mGPUserResult) {
            // Cleared before the result is examined, so any outcome, including failure, allows a
            // new login.
            isLogining = false;
            switch (mGPUserResult.mErrCode) {
                case 0: {
                    Log.v(TAG, "登录回调:登录成功");
                    Log.v(TAG, "可通过getLoginUin获取用户唯一uid");
                    Log.v(TAG, "可通过getLoginToken获取用户的令牌");
                    if (loginListener != null) {
                        RHUserInfo loginMessage = new RHUserInfo();
                        loginMessage.setMessage("登录成功");
                        loginMessage.setResult(true);
                        loginMessage.setToken(mIGPApi.getLoginToken());
                        loginMessage.setUid(mIGPApi.getLoginUin());
                        loginListener.onSuccess(loginMessage);
                    }
                }
                break;
                // Failure and any other code only log; the login listener gets no failure
                // callback.
                case 1: {
                    Log.v(TAG, "登录回调:登录失败");
                }
                break;
            }

        }

    };

    private IGPUploadPlayerInfoObsv mGPUploadPlayerInfoObsv = new IGPUploadPlayerInfoObsv() {
        @Override
        public void onUploadFinish(final GPUploadPlayerInfoResult gpUploadPlayerInfoResult) {

            // Hops to the UI thread of the stored activity; the result is only logged either way.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (gpUploadPlayerInfoResult.mResultCode == 0) {
                        Log.v(TAG, "上报数据回调:成功");

                    } else {
                        Log.v(TAG, "上报数据回调:失败");
                    }
                }

            });
        }
    };

    private IGPExitObsv mExitObsv = new IGPExitObsv() {
        @Override
        public void onExitFinish(GPExitResult mGPExitResult) {

            // Code 1 finishes the activity and exits the process; codes 6 and 7 only log, and any
            // other code is ignored.
            switch (mGPExitResult.mResultCode) {

                case 1:
                    Log.v(TAG, "退出回调:调用退出游戏，请执行退出逻辑");
                    activity.finish();
                    System.exit(0);
                    break;
                case 7:
                    Log.v(TAG, "退出回调:调用关闭退出弹框");
                    break;
                case 6:
                    Log.v(TAG, "退出回调:调用退出弹框失败");
                    break;
                default:
                    break;
            }
        }
    };

    private IGPPayObsv mPayObsv = new IGPPayObsv() {
        @Override
        public void onPayFinish(GPPayResult mGPPayResult) {
            if (payListener != null) {
                // Calls onSuccess("close") for every pay result without reading mGPPayResult.
                payListener.onSuccess("close");
            }
        }
    };

    /**
     * A null role sends nothing. The type starts at 100; with datatype 0, "enterServer" gives 100,
     * "createRole" 102, "levelUp" 101 and an unknown scene keeps 100, while any other datatype
     * gives 103; for example "levelUp" with datatype 0 reports 101.
     */
    private void submitExtendData(Activity activity,GameRoleInfo gameRoleInfo,int datatype) {
        if (gameRoleInfo != null) {
            String scene_id=gameRoleInfo.getScene_Id();
            GPSDKPlayerInfo gpsdkPlayerInfo = new GPSDKPlayerInfo();
            gpsdkPlayerInfo.mType = 100;
            if(datatype==0) {
                if ("enterServer".equals(scene_id)) {
                    gpsdkPlayerInfo.mType = 100;
                } else if ("createRole".equals(scene_id)) {
                    gpsdkPlayerInfo.mType = 102;
                } else if ("levelUp".equals(scene_id)) {
                    gpsdkPlayerInfo.mType = 101;
                }
            }else {
                gpsdkPlayerInfo.mType = 103;
            }
			gpsdkPlayerInfo.mGameLevel = gameRoleInfo.getRoleLevel() ;
			gpsdkPlayerInfo.mPlayerId = gameRoleInfo.getRoleId() ;// 角色 id
			gpsdkPlayerInfo.mPlayerNickName =gameRoleInfo.getRoleName() ;// 角色名
			gpsdkPlayerInfo.mServerId = gameRoleInfo.getZoneId() ;
			gpsdkPlayerInfo.mServerName = gameRoleInfo.getZoneName() ;
			// Balance, VIP level and party are fixed values, not read from the role.
			gpsdkPlayerInfo.mBalance = 0;
			gpsdkPlayerInfo.mGameVipLevel ="0";
			gpsdkPlayerInfo.mPartyName ="";

            // Completion arrives in mGPUploadPlayerInfoObsv, which only logs success or failure.
            mIGPApi.uploadPlayerInfo(gpsdkPlayerInfo, mGPUploadPlayerInfoObsv);
        }
    }

}
