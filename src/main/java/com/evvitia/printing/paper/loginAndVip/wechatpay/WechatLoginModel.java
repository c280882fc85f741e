/*
 * Plain public-field holder for a login token reply: tokens, expiry, user ids, error code and
 * message.
 */
package com.evvitia.printing.paper.loginAndVip.wechatpay;

public class WechatLoginModel {
    public String access_token;
    public String errcode;
    public String errmsg;
    public int expires_in;
    public String openid;
    public String refresh_token;
    public String scope;
    public String unionid;
}
