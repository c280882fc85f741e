package com.evvitia.printing.paper.ad;

import android.widget.FrameLayout;

import com.evvitia.printing.paper.base.BaseActivity;

/**
 * Screen with a banner ad. adInterval is the least time in ms between two interstitials, set from
 * the remote config at launch.
 */
public abstract class AdActivity extends BaseActivity {
    public static long adInterval = 2 * 60 * 1000;

    /**
     * Loads a banner ad into container.
     */
    protected void showBannerAd(FrameLayout container) {
        AdManager manager = AdManager.getInstance();
        manager.attach(this);
        manager.showBanner(container);
    }
}
