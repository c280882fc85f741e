// Plain stand-in for the ad SDK's TTAdManager: the stand-in SDK fills no ad.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Makes the loaders of ads.
 */
public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
