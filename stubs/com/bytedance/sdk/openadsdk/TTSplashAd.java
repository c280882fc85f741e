// Plain stand-in for the ad SDK's TTSplashAd: the stand-in SDK fills no ad, so none is ever made.
package com.bytedance.sdk.openadsdk;

import android.view.View;

/**
 * A loaded splash ad.
 */
public interface TTSplashAd {
    View getSplashView();

    int getInteractionType();

    void setSplashInteractionListener(AdInteractionListener listener);

    void setDownloadListener(TTAppDownloadListener listener);

    interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
