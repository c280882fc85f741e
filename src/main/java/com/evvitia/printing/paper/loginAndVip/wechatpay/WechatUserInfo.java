/*
 * Plain holder for a WeChat user's identity, nickname and avatar, with error code and message
 * fields.
 */
package com.evvitia.printing.paper.loginAndVip.wechatpay;

/**
 * 微信登录主要是获取用户信息
 */
public class WechatUserInfo {
    public String openid; //用户的唯一标识
    public String nickname; //用户昵称
    public String headimgurl; //用户头像
    public String errcode;
    public String errmsg;
}
