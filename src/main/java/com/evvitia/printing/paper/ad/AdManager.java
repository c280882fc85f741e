/*
 * Singleton that loads the ad SDK's express banners and full-screen video interstitials.
 * showBanner uses the last Activity passed to attach, held weakly so a finished screen can be
 * collected; showInterstitial takes its activity directly and runs the caller's next when ads are
 * closed, when the interval has not passed, when init or loading fails, or when the shown ad
 * closes. Both go through withSdk, which starts the SDK through AdManager2 on first use.
 * lastInterstitialTime is shared by all callers and throttles interstitials against
 * AdActivity.adInterval.
 */
package com.evvitia.printing.paper.ad;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Banner and interstitial ads for the screen it is attached to. Nothing shows while ads are
 * closed; an interstitial shows at most once per AdActivity.adInterval.
 */
public class AdManager {
    private static final AdManager instance = new AdManager();
    /**
     * Before any attach, or once the screen is collected, get() returns null and showBanner
     * returns without loading.
     */
    private WeakReference<Activity> activityRef = new WeakReference<>(null);
    private boolean splashEnabled = true;
    /**
     * Wall-clock ms when the last interstitial was about to show. Starting at 0 lets the first
     * request through, since now - 0 is far above the default 120000 ms.
     */
    private long lastInterstitialTime = 0;

    public static AdManager getInstance() {
        return instance;
    }

    public void attach(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public void setSplashEnabled(boolean splashEnabled) {
        this.splashEnabled = splashEnabled;
    }

    /**
     * Loads a banner into container; without a filled ad the container is hidden.
     */
    public void showBanner(final FrameLayout container) {
        // Read once, so the async callbacks keep using this activity even if another screen
        // attaches meanwhile.
        final Activity activity = activityRef.get();
        if (AdConfig.closeAd || activity == null || container == null) {
            return;
        }
        // No fallback is given, so if the SDK fails to start the container is left as it was.
        withSdk(new Runnable() {
            @Override
            public void run() {
                // Only one ad is asked for, and only the first of the returned list is used.
                AdSlot slot = new AdSlot.Builder().setCodeId(AdConfig.BANNER_CODE_ID).setAdCount(1).build();
                AdManager2.get().createAdNative(activity).loadBannerExpressAd(slot, new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        // Clearing and hiding keeps an empty slot from taking layout space.
                        container.removeAllViews();
                        container.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                        // The answer arrives asynchronously, so a screen that is closing by then
                        // gets no view added.
                        if (ads == null || ads.isEmpty() || activity.isFinishing()) {
                            return;
                        }
                        container.removeAllViews();
                        container.addView(ads.get(0).getExpressAdView());
                        container.setVisibility(View.VISIBLE);
                        ads.get(0).render();
                    }
                });
            }
        }, null);
    }

    /**
     * Shows an interstitial where ads are on and the interval has passed, then runs next; next also
     * runs when no ad shows.
     */
    public void showInterstitial(final Activity activity, final Runnable next) {
        // For example, with adInterval 120000 and an ad shown 60000 ms ago, 60000 < 120000, so
        // next runs at once and nothing loads.
        if (AdConfig.closeAd || System.currentTimeMillis() - lastInterstitialTime < AdActivity.adInterval) {
            next.run();
            return;
        }
        withSdk(new Runnable() {
            @Override
            public void run() {
                AdSlot slot = new AdSlot.Builder().setCodeId(AdConfig.INTERSTITIAL_CODE_ID).build();
                AdManager2.get().createAdNative(activity).loadFullScreenVideoAd(slot, new TTAdNative.FullScreenVideoAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        // A failed load still continues the caller's queued action.
                        next.run();
                    }

                    @Override
                    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                        ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                            @Override
                            public void onAdShow() {
                                // Running totals kept in AdConfig: one per show, and one per click
                                // on the video bar.
                                AdConfig.adShowCount++;
                            }

                            @Override
                            public void onAdVideoBarClick() {
                                AdConfig.adClickCount++;
                            }

                            @Override
                            public void onAdClose() {
                                // Only closing continues. Completing or skipping the video does
                                // not run next.
                                next.run();
                            }

                            @Override
                            public void onVideoComplete() {
                            }

                            @Override
                            public void onSkippedVideo() {
                            }
                        });
                        // Stamped only once an ad has loaded, so failed loads do not start the
                        // interval.
                        lastInterstitialTime = System.currentTimeMillis();
                        ad.showFullScreenVideoAd(activity);
                    }

                    @Override
                    public void onFullScreenVideoCached() {
                    }
                });
            }
        }, next);
    }

    // Runs task once the SDK is initialised; on init failure ads are closed and fallback runs.
    private void withSdk(final Runnable task, final Runnable fallback) {
        // Already initialised: task runs synchronously on the caller's thread.
        if (TTAdSdk.isInitSuccess()) {
            task.run();
            return;
        }
        AdManager2.init(new TTAdSdk.InitCallback() {
            @Override
            public void success() {
                task.run();
            }

            @Override
            public void fail(int code, String msg) {
                // Setting closeAd makes every later showBanner and showInterstitial return early
                // instead of trying init again.
                AdConfig.closeAd = true;
                if (fallback != null) {
                    fallback.run();
                }
            }
        });
    }
}
