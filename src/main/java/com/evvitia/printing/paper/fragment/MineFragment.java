/*
 * Shows the profile tab: the top bar gets its title, and four image buttons share this fragment as
 * their click listener. onClick tells the buttons apart by comparing the clicked view with the
 * cached lookup for each id. It then opens the feedback or about screen, or the privacy screen
 * with 0 or 1. Views come from a lazily filled id-to-view map that onDestroyView empties, so a
 * later view tree is searched afresh instead of reusing views from the destroyed one.
 */
package com.evvitia.printing.paper.fragment;

import android.view.View;

import com.evvitia.printing.paper.R;
import com.evvitia.printing.paper.ViewIds;
import com.evvitia.printing.paper.activity.AboutUsActivity;
import com.evvitia.printing.paper.activity.FeedbackActivity;
import com.evvitia.printing.paper.activity.PrivacyActivity;
import com.evvitia.printing.paper.base.BaseFragment;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import kotlin.Pair;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.HashMap;

public final class MineFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Created on first lookup; holds views of the current view tree only.
     */
    private HashMap<Integer, View> viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView() {
        QMUITopBarLayout mTopbar = (QMUITopBarLayout) findCachedViewById(ViewIds.topbar);
        mTopbar.setTitle("我的");

        QMUIAlphaImageButton btnFeedback = (QMUIAlphaImageButton) findCachedViewById(ViewIds.qib_feedback);
        btnFeedback.setOnClickListener(this);

        QMUIAlphaImageButton btnAbout = (QMUIAlphaImageButton) findCachedViewById(ViewIds.qib_about);
        btnAbout.setOnClickListener(this);

        QMUIAlphaImageButton btnPrivacy = (QMUIAlphaImageButton) findCachedViewById(ViewIds.qib_privacy);
        btnPrivacy.setOnClickListener(this);

        QMUIAlphaImageButton btnAgreement = (QMUIAlphaImageButton) findCachedViewById(ViewIds.qib_agreement);
        btnAgreement.setOnClickListener(this);
    }

    public void clearFindViewByIdCache() {
        HashMap<Integer, View> map = viewCache;
        if (map != null) {
            map.clear();
        }
    }

    // Looks a view up in the fragment's root view once and caches it by id.
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        // A stored null also reads as a miss, so an id absent from the layout is searched again on
        // each call.
        if (view == null) {
            View root = getView();
            // Without a root view, before it is created or after it is destroyed, nothing is
            // cached and null is returned.
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // Identity comparison: the clicked view matches only the very instance held for that id.
        if (v == findCachedViewById(ViewIds.qib_feedback)) {
            AnkoInternals.internalStartActivity(requireActivity(), FeedbackActivity.class, new Pair[]{});
        } else if (v == findCachedViewById(ViewIds.qib_about)) {
            AnkoInternals.internalStartActivity(requireActivity(), AboutUsActivity.class, new Pair[]{});
        } else if (v == findCachedViewById(ViewIds.qib_privacy)) {
            // The privacy and agreement buttons open the same screen; only the integer, 0 here and
            // 1 below, separates them.
            PrivacyActivity.Companion.start(getContext(), 0);
        } else if (v == findCachedViewById(ViewIds.qib_agreement)) {
            PrivacyActivity.Companion.start(getContext(), 1);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the view is torn down, so the next initView looks up views from the new tree.
        clearFindViewByIdCache();
    }
}
