/*
 * Connects the game's generic adapter interface to the vivo union SDK. init reads the vivo app id
 * from manifest metadata and caches the channel string. login registers the account callbacks and
 * starts the SDK login on the UI thread. pay builds a vivo order from the payment info and the
 * server-supplied signature, and exit shows the SDK's exit dialog. The openId saved at login and
 * the uid saved in loginResult are reused by pay and sendUrl, so init and login need to run before
 * them. sendUrl fires an asynchronous stats request for a new user or a successful payment, but
 * only once a channel string has arrived.
 */
package com.dordavex.rh.channel.newrh;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.dordavex.rh.adapter.IAdapter;
import com.dordavex.rh.entity.GameRoleInfo;
import com.dordavex.rh.entity.RHUserInfo;
import com.dordavex.rh.utils.GreenPlayHelper;
import com.dordavex.rh.utils.RHUtils;
import com.dordavex7.common.ApiListenerInfo;
import com.dordavex7.common.ExitListener;
import com.dordavex7.common.InitListener;
import com.dordavex7.common.UserApiListenerInfo;
import com.dordavex7.pay.SjyxPaymentInfo;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class IAdapterImpl implements IAdapter {

    /**
     * Last role passed to setGameRoleInfo, handed back unchanged by getGameRoleInfo.
     */
    GameRoleInfo info = null;
    SjyxPaymentInfo payInfo = null;
    UserApiListenerInfo rhLogoutLisenter = null;
    OkHttpClient client = new OkHttpClient() ;
    private Activity activity;
    /**
     * Set by the SDK login callback, then sent as extUid in pay and open_id in sendUrl; it stays
     * null until a login succeeds.
     */
    private String openId = null;
    /**
     * Taken from the "appid" entry of the init config and appended as game_id in sendUrl.
     */
    String appId49;
    /**
     * Filled by init from manifest metadata and used as the vivo app id of every order.
     */
    String vivoAppid = null;
    /**
     * Written asynchronously by the getChannelInfo callback. While it is still empty, sendUrl
     * sends nothing.
     */
    String vivoChanel = "";
    /**
     * Server uid parsed in loginResult, added as uid to stats requests when non-empty.
     */
    String rhUid = "";
    String orderNumber = null;


    public void login(final Activity activity, final ApiListenerInfo listener) {
        Log.i("blend", "login");
        this.activity = activity;
        // The callbacks are registered before the login is started, so the login result always has
        // a receiver.
        VivoUnionSDK.registerAccountCallback(activity, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String userName, String openid, String authToken) {
                openId = openid;
                RHUserInfo user = new RHUserInfo();
                user.setMessage("登录成功");
                user.setResult(true);
                user.setToken(authToken);
                user.setUid(openid);
                // The game listener gets the openid as uid and the SDK auth token before the
                // real-name query runs.
                listener.onSuccess(user);
                Log.e("kk", "登录成功11111");
                VivoUnionSDK.getRealNameInfo(activity, new VivoRealNameInfoCallback() {
                    @Override
                    public void onGetRealNameInfoSucc(boolean isRealName, int age) {
                        Log.e("kk", "onGetRealNameInfoSucc isRealName " + isRealName + " age is " + age);
                        // Only a verified player aged 17 or under is handed to GreenPlayHelper,
                        // keyed by the "rhappid" metadata value concatenated with the openid.
                        if (isRealName && age <= 17) {
                            GreenPlayHelper.getInstance().playGameMonitor(activity, 17,RHUtils.getMetaData(activity,"rhappid",0)+openId);
                        }
                    }

                    @Override
                    public void onGetRealNameInfoFailed() {
                        Log.e("kk", "onGetRealNameInfoFailed");
                    }
             });
            }

            @Override
            public void onVivoAccountLoginCancel() {

            }

            @Override
            public void onVivoAccountLogout(int code) {
                // SDK logouts are forwarded only if setLogoutLisenter ran first; otherwise they
                // are dropped.
                if (rhLogoutLisenter != null) {
                    rhLogoutLisenter.onLogout("");
                }
            }
        });
        // The SDK login is posted to the UI thread, so this method may be called from any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                VivoUnionSDK.login(activity);
            }
        });
    }


    public void setLogoutLisenter(UserApiListenerInfo lisenter) {
        Log.i("blend", "setLogoutLisenter");
        rhLogoutLisenter = lisenter;
    }

    public void setGameRoleInfo(final Activity activity, GameRoleInfo gameRoleInfo) {
        Log.i("blend", "setGameRoleInfo");
        info = gameRoleInfo;
        final String mRoleId;
        // Each blank field gets a default so the SDK report is never given an empty string: ids,
        // level and zone name become "1", and the role name becomes a fixed word.
        if (gameRoleInfo.getRoleId().equals("")) {
            mRoleId = "1";
        } else {
            mRoleId = gameRoleInfo.getRoleId();
        }
        final String mRoleLevel;
        if (gameRoleInfo.getRoleLevel().equals("")) {
            mRoleLevel = "1";
        } else {
            mRoleLevel = gameRoleInfo.getRoleLevel();
        }
        final String mZoneId;
        if (gameRoleInfo.getZoneId().equals("")) {
            mZoneId = "1";
        } else {
            mZoneId = gameRoleInfo.getZoneId();
        }
        final String mRoleName;
        if (gameRoleInfo.getRoleName().equals("")) {
            mRoleName = "战士";
        } else {
            mRoleName = gameRoleInfo.getRoleName();
        }
        final String mZoneName;
        if (gameRoleInfo.getZoneName().equals("")) {
            mZoneName = "1";
        } else {
            mZoneName = gameRoleInfo.getZoneName();
        }
        try {
            Log.i("kk", "setData 2 +" + mRoleId + "\\" + mRoleLevel + "\\" + mZoneId + "\\" + mRoleName + "\\" + activity + "\\" + mZoneName);
            // new Handler() binds to the calling thread's Looper and throws on a thread without
            // one. The catch absorbs that, and the role is then simply not reported.
            Handler handler = new Handler();
            // The report to the SDK runs 1000 ms after this call on that thread.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    VivoRoleInfo roleInfo = new VivoRoleInfo(mRoleId, mRoleLevel, mRoleName, mZoneId, mZoneName);
                    VivoUnionSDK.reportRoleInfo(roleInfo);

                }
            }, 1000);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    public GameRoleInfo getGameRoleInfo() {
        return this.info;
    }

    /**
     * Reads Data.is_new_user and Data.Uid from the server result. Uses the activity saved by
     * login, so login must have run first. Returns false in every case.
     */
    public boolean loginResult(int code, String message, JSONObject result) {
        if (result != null) {
            Log.i("kk", "result is " + result.toString());
            int is_new = 0;
            // Each field is read in its own try, so a missing is_new_user still lets Uid be read.
            // A failed read keeps the previous value.
            try {
                is_new = result.getJSONObject("Data").getInt("is_new_user");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                rhUid = result.getJSONObject("Data").getString("Uid");
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.i("kk", "rhUid is " + rhUid);

            // A new user triggers a type 0 stats request with no amount or order id.
            if (is_new == 1) {
                sendUrl(activity, 0, null, null);
            }

        }
        return false;
    }

    public void init(final Activity activity, String clienid, JSONObject ext, HashMap<String, Object> config,
                     InitListener listener) {
        Log.i("blend", "jw init");
        // config must not be null here; the cast expects the "appid" value to be a String.
        appId49 = (String) config.get("appid");
        ApplicationInfo appInfo = null;
        try {
            appInfo = activity.getPackageManager().
                    getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Manifest meta-data written as a number is stored as an Integer, so getString yields
        // null. The finally then falls back to getInt, e.g. metadata 105 gives "105".
        try {
            vivoAppid = appInfo.metaData.getString("appId");
        } catch (Exception e) {
        } finally {
            if (TextUtils.isEmpty(vivoAppid)) {
                vivoAppid = String.valueOf(appInfo.metaData.getInt("appId"));
            }
        }
        // The channel arrives through a callback, while listener.Success below is called at once,
        // so vivoChanel can still be "" right after init returns.
        VivoUnionSDK.getChannelInfo(new ChannelInfoCallback() {
            @Override
            public void onReadResult(String channelData) {
                vivoChanel = channelData;
            }
        });
        listener.Success("success");
    }

    public boolean exit(final Activity activity, ExitListener exitListener) {
        Log.i("blend", "exit");
        // Confirming finishes the activity and ends the process with System.exit(0). Cancelling
        // only logs. Either way this method has already returned true, because the dialog answers
        // later.
        VivoUnionSDK.exit(activity, new VivoExitCallback() {
            @Override
            public void onExitCancel() {
                Log.i("kk", "881");
            }

            @Override
            public void onExitConfirm() {
                Log.i("kk", "88");
                activity.finish();
                System.exit(0);
            }


        });

        return true;
    }

    public void onApplicationInit(Context context) {
        Log.i("blend", "onApplicationInit");

    }

    public void applicationDestroy(Context context) {
        Log.i("blend", "applicationDestroy");

    }

    public boolean startWelcomanie(Activity activity) {
        Log.i("blend", "startWelcomanie");
        // getIdentifier returns 0 when the drawable "sjcomeon" is absent; then no overlay is
        // shown, and the method still returns true.
        int resid = activity.getResources().getIdentifier("sjcomeon", "drawable", activity.getPackageName());
        if (resid != 0) {
            final ImageView imageBN = new ImageView(activity.getApplicationContext());
            final ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
            imageBN.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageBN.setScaleType(ImageView.ScaleType.FIT_XY);
            imageBN.setBackgroundResource(resid);
            rootView.addView(imageBN);
            // An alpha from 1 to 1 never changes the image. It works only as a 2000 ms timer whose
            // end removes the full-screen image from the decor view.
            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 1);
            alphaAnimation.setDuration(2000);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationEnd(Animation animation) {
                    rootView.clearAnimation();
                    rootView.removeView(imageBN);
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationStart(Animation animation) {
                }
            });
            imageBN.startAnimation(alphaAnimation);
        }
        return true;
    }

    public void pay(final Activity activity, JSONObject config, final SjyxPaymentInfo payInfo, GameRoleInfo info,
                    final ApiListenerInfo listener) {
        Log.i("blend", "pay appid=" + payInfo.getAppId());
        this.payInfo = payInfo;
        String notifyUrl = null;
        String signature = null;
        // Reads ext.signature and ext.param.notifyUrl from the server config. If ext is missing,
        // both stay null; if a key is missing, optString gives "".
        JSONObject vivopayjson = config.optJSONObject("ext");
        if (vivopayjson != null) {
            JSONObject paramjson = vivopayjson.optJSONObject("param");
            signature = vivopayjson.optString("signature");
            if (paramjson != null) {
                notifyUrl = paramjson.optString("notifyUrl");
            }
        }

        Log.v("blend", "---notifyUrl=" + notifyUrl);
        // The amount in fen is the amount times 100, rounded, e.g. "6.5" gives "650". A
        // non-numeric amount throws out of pay.
        VivoPayInfo vivoPayInfo = new VivoPayInfo.Builder()
                .setAppId(vivoAppid) //游戏APP的唯一标识
                .setCpOrderNo(payInfo.getBillNo())//游戏方订单流水号
                .setExtInfo(payInfo.getBillNo())//游戏方扩展信息
                .setNotifyUrl(notifyUrl)//回调接口地址
                .setOrderAmount(Math.round(Double.valueOf(payInfo.getAmount()) * 100) + "")//价格
                .setProductDesc("购买物品")
                .setProductName("购买物品") //商品名称
                .setExpireTime("")//交易失效时间
                .setBalance("")//用户游戏币的余额
                .setVipLevel("")//用户游戏VIP等级
                .setRoleLevel("")//用户游戏角色等级
                .setParty("")//用户所属帮派
                .setRoleId("")//用户游戏角色ID
                .setRoleName("")//用户游戏角色名字
                .setServerName("")//用户游戏服务器名称
                .setVivoSignature(signature)//vivo对交易信息的签名
                .setExtUid(openId)//用户唯一标识
                .build();


        Log.v("blend", "---" + payInfo.getBillNo());
        VivoUnionSDK.payV2(activity,vivoPayInfo,new VivoPayCallback() {
                @Override
                public void onVivoPayResult(int code, OrderResultInfo orderResultInfo) {
                    Log.d("kk", "支付code：" + orderResultInfo);
                    // Code 0 sends a type 1 stats request with the amount and bill number, then
                    // reports "close". Codes -1 and -100 report only "close", and any other code
                    // reports nothing.
                    if (code == 0) {
                        sendUrl(activity, 1, payInfo.getAmount(), payInfo.getBillNo());
                        listener.onSuccess("close");
                    } else if (code == -1) {
                        listener.onSuccess("close");
                    } else if (code == -100) {
                        listener.onSuccess("close");
                    }
                }
            });

    }


    public HashMap<String, Object> getInitMap(HashMap<String, Object> map) {
        return map;
    }


    public HashMap<String, Object> getLoginMap(HashMap<String, Object> map) {
        return map;
    }


    public HashMap<String, Object> getPayMap(HashMap<String, Object> map) {
        // vivoChannelInfo is "1" only for a non-null channel that is not blank after trimming and
        // is not the literal "null". For example "  " and "null" give "0", and "abc" gives "1".
        // The raw channel is always put as vivoChannelValue.
        if (vivoChanel == null) {
            map.put("vivoChannelInfo", "0");
        } else {
            if (TextUtils.isEmpty(vivoChanel.trim())) {
                map.put("vivoChannelInfo", "0");
            } else {
                if (("null").equals(vivoChanel.trim())) {
                    map.put("vivoChannelInfo", "0");
                } else {
                    map.put("vivoChannelInfo", "1");
                }
            }
        }
        map.put("vivoChannelValue", vivoChanel);
        map.put("signSupport", "1");
        map.put("productName", "购买物品");
        map.put("productDesc", "购买物品");
        return map;
    }

    public void onNewIntent(Intent intent) {
        Log.i("blend", "onNewIntent");

    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i("blend", "onActivityResult");

    }


    public void onCreate(Activity activity) {
        Log.i("blend", "onApplicationCreate");
    }


    public void onStart(Activity activity) {
        Log.i("blend", "onStart");

    }


    public void onResume(Activity activity) {
        Log.i("blend", "onResume");

    }

    public void onPause(Activity activity) {
        Log.i("blend", "onPause");

    }


    public void onStop(Activity activity) {
        Log.i("blend", "onStop");

    }

    public void onDestroy(Activity activity) {
        Log.i("blend", "onDestroy");

    }


    public void onRestart(Activity activity) {
        Log.i("blend", "onRestart");

    }

    /**
     * Returns 0 when no resource of that name and type exists in the app's package.
     */
    public int resourceId(Context context, String name, String defType) {
        return context.getResources().getIdentifier(name, defType, context.getPackageName());
    }

    @Override
    public void switchUser(Activity activity, String extensionInfo) {
        // No SDK call is made; switching user only fires the game's logout listener, if one is
        // set.
        if (rhLogoutLisenter != null) {
            rhLogoutLisenter.onLogout("");
        }
    }

    private void sendUrl(Context context, int type, String amount, String order_id) {

        Log.i("kk", "vivoChanel is " + vivoChanel + " open_id is " + openId + " ver is " + RHUtils.getAgent(context) + " type is " + type + " amount is " + amount);
        // Before the channel callback has delivered a non-empty value, no request is built at all.
        if (!TextUtils.isEmpty(vivoChanel)) {
            StringBuilder urlStringBuilder = new StringBuilder("http://stats.host.example/vivo.php?");
            try {
                urlStringBuilder.append("channel=").append(URLEncoder.encode(vivoChanel, "UTF-8")).append("&");
                // URLEncoder.encode throws on a null openId, so before a successful login the
                // outer catch logs the error and nothing is sent.
                urlStringBuilder.append("open_id=").append(URLEncoder.encode(openId, "UTF-8")).append("&");
                urlStringBuilder.append("ver=").append(URLEncoder.encode(RHUtils.getAgent(context), "UTF-8")).append("&");
                urlStringBuilder.
                        append("type=").append(URLEncoder.encode(String.valueOf(type), "UTF-8"));
                // game_id is appended without encoding, unlike the other parameters.
                urlStringBuilder.append("&game_id=").append(appId49);
                if (!TextUtils.isEmpty(rhUid)) {
                    try {
                        urlStringBuilder.append("&uid=").append(URLEncoder.encode(rhUid, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                // amount and order_id are added only for payment reports; the type 0 new-user call
                // passes null for both.
                if (!TextUtils.isEmpty(amount)) {
                    try {
                        urlStringBuilder.
                                append("&amount=").append(URLEncoder.encode(amount, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                if (!TextUtils.isEmpty(order_id)) {
                    urlStringBuilder.append("&order_id=").append(URLEncoder.encode(order_id, "UTF-8"));
                }
                Log.i("kk", "url is " + urlStringBuilder.toString());
                final Request request = new Request.Builder().
                        url(urlStringBuilder.toString()).build();

                Call call = client.newCall(request);
                // enqueue runs the request on OkHttp's own threads, so this method returns at
                // once. The result is only logged, and the response is closed to release its
                // connection.
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.i("kk", "onFailure is " + e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        Log.i("kk", "onResponse is " + response.message());
                        Log.i("kk", "Call is " + call.toString());
                        response.close();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                Log.i("kk", "sendUrl err is " + e.getMessage());
            }
        }
    }

}
