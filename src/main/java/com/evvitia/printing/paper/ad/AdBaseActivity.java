package com.evvitia.printing.paper.ad;

/**
 * Screen whose actions wait behind an interstitial ad: showAd shows one where ads are on, then
 * handlePendingAction runs the queued action.
 */
public abstract class AdBaseActivity extends AdActivity {
    protected void showAd() {
        AdManager.getInstance().showInterstitial(this, this::handlePendingAction);
    }

    /**
     * Runs after the interstitial closes or when none shows.
     */
    protected void handlePendingAction() {
    }
}
