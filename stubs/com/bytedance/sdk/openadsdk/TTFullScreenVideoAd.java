// Plain stand-in for the ad SDK's TTFullScreenVideoAd: the stand-in SDK fills no ad, so none is ever made.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

/**
 * A loaded full-screen video ad.
 */
public interface TTFullScreenVideoAd {
    void showFullScreenVideoAd(Activity activity);

    void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener);

    interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }
}
