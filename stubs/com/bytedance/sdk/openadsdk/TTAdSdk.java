// Plain stand-in for the ad SDK's TTAdSdk: the stand-in SDK fills no ad.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * SDK entry point. Initialisation always succeeds; the ads it then loads are never filled.
 */
public class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();
    private static boolean initSuccess;

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        initSuccess = true;
        callback.success();
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
