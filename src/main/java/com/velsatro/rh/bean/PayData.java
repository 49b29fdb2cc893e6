package com.velsatro.rh.bean;

/**
 * The "Data" object of the pay response; the JSON keys are the field names.
 */
public class PayData {

    public String appId;
    public String appKey;
    public String orderId;
}
