/*
 * Mutable order holder with three strings: app id, bill number and amount. The amount is text such
 * as "6.5", so any conversion to smaller units is left to whoever reads it.
 */
package com.dordavex7.pay;

/**
 * An order of the game, its amount in yuan.
 */
public class SjyxPaymentInfo {

    private String appId;
    private String billNo;
    private String amount;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
