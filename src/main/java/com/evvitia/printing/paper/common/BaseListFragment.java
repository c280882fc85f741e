package com.evvitia.printing.paper.common;

import com.evvitia.printing.paper.ad.AdManager;
import com.evvitia.printing.paper.base.BaseFragment;

/**
 * Fragment whose item taps wait behind an interstitial ad: runPendingAction shows one where ads
 * are on, then handlePendingAction opens what was tapped.
 */
public abstract class BaseListFragment extends BaseFragment {
    protected void runPendingAction() {
        AdManager.getInstance().showInterstitial(requireActivity(), this::handlePendingAction);
    }

    /**
     * Runs after the interstitial closes or when none shows.
     */
    protected void handlePendingAction() {
    }
}
