/*
 * Callback that reports a request's result as a numeric code and a message.
 */
package com.evvitia.printing.paper.loginAndVip.wechatpay;

public interface OnRequestListener {
    void onCallback(int code, String message);
}
