/*
 * Mutable account record holding identity, contact, login, order and VIP details, each behind one
 * getter and one setter that store and return the value unchanged. Of its twenty-one fields,
 * nineteen are Strings, including dates, verification and old-user markers, and the VIP day,
 * deadline and type values. Only isVip is an int and openVipFaild a boolean. No method validates,
 * parses or converts anything, so format rules belong wherever these fields are filled or read.
 */
package com.evvitia.printing.paper.loginAndVip.model;

public class User {

    private String appid;
    /**
     * Dates are kept as raw text; no parsing happens here, so comparing or sorting them depends on
     * the text format callers supply.
     */
    private String createDate;
    private String email;
    private String emailVerified;
    private String fromType;
    private String isOldUser;
    /**
     * An int, unlike the other flags, so it defaults to 0 until setIsVip is called.
     */
    private int isVip;
    private String loginType;
    private String mobilePhoneNumber;
    private String mobilePhoneNumberVerified;
    private String nickName;
    private String orderNo;
    /**
     * Stored and returned exactly as given; the class applies no transformation to it.
     */
    private String password;
    private String remark;
    private String state;
    private String updateDate;
    private String username;
    /**
     * Both VIP duration fields are Strings, so any arithmetic on days or deadlines needs parsing
     * by the caller.
     */
    private String vipDay;
    private String vipDeadline;
    private String vipType;
    /**
     * Defaults to false; its getter follows the boolean naming pattern isOpenVipFaild rather than
     * get.
     */
    private boolean openVipFaild;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmailVerified() {
        return emailVerified;
    }

    public void setEmailVerified(String emailVerified) {
        this.emailVerified = emailVerified;
    }

    public String getFromType() {
        return fromType;
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    public String getIsOldUser() {
        return isOldUser;
    }

    public void setIsOldUser(String isOldUser) {
        this.isOldUser = isOldUser;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getMobilePhoneNumber() {
        return mobilePhoneNumber;
    }

    public void setMobilePhoneNumber(String mobilePhoneNumber) {
        this.mobilePhoneNumber = mobilePhoneNumber;
    }

    public String getMobilePhoneNumberVerified() {
        return mobilePhoneNumberVerified;
    }

    public void setMobilePhoneNumberVerified(String mobilePhoneNumberVerified) {
        this.mobilePhoneNumberVerified = mobilePhoneNumberVerified;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getVipDay() {
        return vipDay;
    }

    public void setVipDay(String vipDay) {
        this.vipDay = vipDay;
    }

    public String getVipDeadline() {
        return vipDeadline;
    }

    public void setVipDeadline(String vipDeadline) {
        this.vipDeadline = vipDeadline;
    }

    public String getVipType() {
        return vipType;
    }

    public void setVipType(String vipType) {
        this.vipType = vipType;
    }

    /**
     * Reports the flag set by setOpenVipFaild, or false if it was never set.
     */
    public boolean isOpenVipFaild() {
        return openVipFaild;
    }

    public void setOpenVipFaild(boolean openVipFaild) {
        this.openVipFaild = openVipFaild;
    }
}
