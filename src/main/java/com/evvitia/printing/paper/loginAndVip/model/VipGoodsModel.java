/*
 * Mutable record for one purchasable goods item: app name, two keys, product name, original and
 * current price, and state, all Strings behind plain getters and setters. Nothing is validated or
 * converted, so prices stay text and any arithmetic or ordering on them needs parsing by whoever
 * reads them. Three constant labels for month, year and permanent membership are declared
 * alongside the fields.
 */
package com.evvitia.printing.paper.loginAndVip.model;

/**
 * 商品模型
 */

public class VipGoodsModel {
    /**
     * Fixed Chinese labels for monthly, yearly and permanent membership; no method in this class
     * compares productName or any other field with them.
     */
    public static final String MONTH_VIP = "月度会员";
    public static final String YEAR_VIP = "年度会员";
    public static final String FOREVER_VIP = "永久会员";
    private String appName;
    /**
     * key and productKey are separate fields with no link enforced between them; either can be
     * null independently.
     */
    private String key;
    private String productKey;
    private String productName;
    /**
     * The original and current prices are stored independently; the class neither compares them
     * nor requires either to be numeric.
     */
    private String productOriginalPrice;
    private String productPrice;
    private String productState;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductOriginalPrice() {
        return productOriginalPrice;
    }

    public void setProductOriginalPrice(String productOriginalPrice) {
        this.productOriginalPrice = productOriginalPrice;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getProductState() {
        return productState;
    }

    public void setProductState(String productState) {
        this.productState = productState;
    }
}
