// Plain stand-in for the ad SDK's TTNativeExpressAd: the stand-in SDK fills no ad, so none is ever made.
package com.bytedance.sdk.openadsdk;

import android.view.View;

/**
 * A loaded express (banner) ad.
 */
public interface TTNativeExpressAd {
    View getExpressAdView();

    void render();

    void destroy();
}
