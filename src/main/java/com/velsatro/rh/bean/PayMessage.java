/*
 * Parses a payment response in two passes: Gson first binds Result, Msg and the raw "Data" element
 * into jsonData, then fromJson converts that element into a PayData so getAppId, getAppKey and
 * getOrderId can read it. getJsonObject offers the same Data as an org.json JSONObject. fromJson
 * returns a new instance and leaves the receiver unchanged.
 */
package com.velsatro.rh.bean;

import android.text.TextUtils;

import com.velsatro.rh.utils.ErrorLogger;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class PayMessage implements JsonParsable{

    @SerializedName("Result")
    private boolean result;
    @SerializedName("Msg")
    private String msg;
    /**
     * Not taken from the body as is: fromJson overwrites it with the conversion of jsonData, so
     * after parsing it mirrors "Data".
     */
    public PayData data = new PayData();
    @SerializedName("Data")
    public JsonElement jsonData = new JsonObject();

    public JSONObject getJsonObject() {
        if (jsonData != null) {
            // A JsonObject prints as its JSON text, so the default empty object becomes {} and
            // parses to an empty JSONObject.
            String json = jsonData.toString();
            if (!TextUtils.isEmpty(json)) {
                try {
                    return new JSONObject(json);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Data that is not a JSON object, such as an array or a string, fails here, is
                    // logged and falls through to an empty JSONObject.
                    ErrorLogger.log(e);
                }
            }
        }
        return new JSONObject();
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public PayMessage fromJson(String json){

        Gson gson = new Gson();
        PayMessage payMessage = gson.fromJson(json, PayMessage.class);
        // An empty body parses to null and reads as a failed response; a null "Data" reads as empty.
        if (payMessage == null) {
            payMessage = new PayMessage();
        } else if (payMessage.jsonData.isJsonNull()) {
            payMessage.jsonData = new JsonObject();
        }
        // Converting an empty object gives a PayData holding only field defaults, so the getters
        // still work when Data was missing or null.
        payMessage.data = gson.fromJson(payMessage.jsonData, PayData.class);
        return payMessage;
    }

    public String getAppId() {
        return data.appId;
    }

    public String getAppKey() {
        return data.appKey;
    }

    public boolean isResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public String getOrderId() {
        return data.orderId;
    }

    @Override
    public JsonParsable parseJson(String json) {
        return fromJson(json);
    }

    @Override
    public String toString() {
        return "PayMessage{" +
                "result=" + result +
                ", message='" + msg + '\'' +
                ", data=" + data +
                ", jsonObject=" + jsonData +
                '}';
    }
}
