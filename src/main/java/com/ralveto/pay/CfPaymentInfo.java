/*
 * Mutable order holder with no checks. It keeps the app id, the product id and name, the bill
 * number and the amount, all as strings. Only multiple is an int.
 */
package com.ralveto.pay;

/**
 * An order of the game: amount in yuan, multiple the game currency given per yuan.
 */
public class CfPaymentInfo {

    private String appId;
    private String productId;
    private String productname;
    private String amount;
    private String billNo;
    /**
     * Defaults to 0 when never set. For example, amount "6" with multiple 10 means 60 units of
     * game currency.
     */
    private int multiple;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductname() {
        return productname;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public int getMultiple() {
        return multiple;
    }

    public void setMultiple(int multiple) {
        this.multiple = multiple;
    }
}
