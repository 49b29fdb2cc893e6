package com.velsatro.rh.bean;

import com.google.gson.JsonObject;

/**
 * The "Data" object of the init response; the JSON keys are the field names.
 */
public class InitData {

    public String appId;
    public String appKey;
    public String platform;
    public String channel;
    public String serverUrl;
    public boolean enabled;
    public String adv;
    public JsonObject rawData;
}
