/*
 * Declares what a channel adapter must handle: application start and end, the user's privacy
 * answer, SDK init, login and its server result, logout and user switch, and role reports. It also
 * covers payment with a CfPaymentInfo order, exit, a welcome screen, and the activity lifecycle
 * and result events. Results go back mostly through the listener types of the common package. The
 * boolean methods and the init, login and pay map hooks, each taking and returning a parameter
 * map, are the exceptions.
 */
package com.velsatro.rh.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.velsatro.rh.entity.GameRoleInfo;
import com.ralveto.common.ApiListenerInfo;
import com.ralveto.common.ExitListener;
import com.ralveto.common.InitListener;
import com.ralveto.common.UserApiListenerInfo;
import com.ralveto.pay.CfPaymentInfo;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * What the publishing SDK's core calls on a channel adapter.
 */
public interface IAdapter {

    void onApplicationInit(Context context);

    void applicationDestroy(Context context);

    /**
     * Receives whether the user agreed to the privacy terms and answers with a boolean of its own.
     */
    boolean onPrivateAgree(boolean agree);

    void init(Activity activity, String extensionInfo, JSONObject exts, HashMap<String, Object> map, InitListener listener);

    void login(Activity activity, ApiListenerInfo listener);

    boolean loginResult(int code, String message, JSONObject result);

    void setLogoutLisenter(UserApiListenerInfo lisenter);

    void switchUser(Activity activity, String extensionInfo);

    void setGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo);

    GameRoleInfo getGameRoleInfo();

    void pay(Activity activity, JSONObject object, CfPaymentInfo payInfo, GameRoleInfo info, ApiListenerInfo listener);

    boolean exit(Activity activity, ExitListener exitListener);

    boolean startWelcomanie(Activity activity);

    HashMap<String, Object> getInitMap(HashMap<String, Object> map);

    HashMap<String, Object> getLoginMap(HashMap<String, Object> map);

    HashMap<String, Object> getPayMap(HashMap<String, Object> map);

    void onNewIntent(Intent intent);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onRestart(Activity activity);
}
