// Plain stand-in for the analytics SDK's UMConfigure: records nothing.
package com.umeng.commonsdk;

import android.content.Context;

/**
 * Analytics set-up; the stand-in accepts the calls and records nothing.
 */
public class UMConfigure {
    public static void preInit(Context context, String appKey, String channel) {
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }
}
