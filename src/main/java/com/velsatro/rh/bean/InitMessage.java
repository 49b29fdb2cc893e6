/*
 * Turns an init response body into an InitMessage through Gson and exposes the nested InitData
 * through read-through getters. fromJson2 builds and returns a fresh instance without touching the
 * receiver, so callers must use its return value; parseJson is the JsonParsable entry point and
 * just forwards to it. A successful parse also copies data.adv into the static WatchDog.adv, state
 * held outside this object. getDataJson separately turns the text of data.rawData into an org.json
 * object.
 */
package com.velsatro.rh.bean;

import android.text.TextUtils;

import com.velsatro.rh.config.WatchDog;
import com.velsatro.rh.utils.ErrorLogger;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

/**
 * Gson-bound init response. Field initialisers are kept when a key is absent from the JSON, but an
 * explicit JSON null replaces them, except for "Data", which fromJson2 keeps as an empty InitData.
 */
public class InitMessage implements JsonParsable{

    @SerializedName("Result")
    private boolean result=false;
    @SerializedName("Msg")
    private String msg="";
    @SerializedName("Data")
    public InitData data = new InitData();
    @SerializedName("Connect_Msg")
    private String connectMsg;

    public String getConnectMsg() {
        // An absent key and an explicit JSON null both come back as an empty string, unlike
        // getMsg, which returns null after an explicit null.
        return connectMsg==null?"":connectMsg;
    }

    public void setConnectMsg(String connectMsg) {
        this.connectMsg = connectMsg;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public JSONObject getDataJson() {

        // A null data, a null rawData or rawData whose text is empty all yield an empty object
        // rather than null.
        if(data!=null&&data.rawData!=null&& !TextUtils.isEmpty(data.rawData.toString())) {
            try {
                return new JSONObject(data.rawData.toString());
            } catch (Exception e) {
                e.printStackTrace();
                ErrorLogger.log(e);
                // Text that is not a JSON object is logged and also answered with an empty object,
                // so callers can always read from the result.
                return new JSONObject();
            }
        }
        return new JSONObject();
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public InitMessage fromJson2(String json){

        Gson gson = new Gson();
        InitMessage initMessage = gson.fromJson(json, InitMessage.class);
        // An empty body parses to null and reads as a failed response; a null "Data" reads as empty.
        if (initMessage == null) {
            initMessage = new InitMessage();
        } else if (initMessage.data == null) {
            initMessage.data = new InitData();
        }

        // Only a true Result overwrites WatchDog.adv; a failed or empty response, which comes back
        // with result false, leaves the previous value in place.
        if(initMessage.isResult()) {
            WatchDog.adv = initMessage.data.adv;
        }
        return initMessage;
    }

    public boolean isResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public String getAppId() {
        // These getters dereference data, which fromJson2 makes non-null on the instance it
        // returns.
        return data.appId;
    }

    public boolean isEnabled() {
        return data.enabled;
    }

    public String getAppKey() {
        return data.appKey;
    }

    public String getPlatform() {
        return data.platform;
    }

    public String getChannel() {
        return data.channel;
    }

    public String getServerUrl() {
        return data.serverUrl;
    }

    @Override
    public JsonParsable parseJson(String json) {
        return fromJson2(json);
    }

    @Override
    public String toString() {
        return "InitMessage{" +
                "result=" + result +
                ", message='" + msg + '\'' +
                ", "+data.toString()+
                "', Connect_Msg='" + connectMsg + '\'' +
                '}';
    }
}
