/*
 * Hosts the paper catalogue as six child fragments in a ViewPager tied to a TabLayout, with this
 * fragment as every page's click listener. A click stores the chosen PaperModel and calls
 * runPendingAction. In the code shown, the settings screen opens only from handlePendingAction,
 * whose posted runnable starts PaperSettingActivity with the stored paper and then clears it. The
 * view cache is filled on demand and emptied in onDestroyView.
 */
package com.evvitia.printing.paper.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.evvitia.printing.paper.R;
import com.evvitia.printing.paper.ViewIds;
import com.evvitia.printing.paper.activity.PaperSettingActivity;
import com.evvitia.printing.paper.adapter.FragmentAdapter;
import com.evvitia.printing.paper.base.BaseFragment;
import com.evvitia.printing.paper.common.BaseListFragment;
import com.evvitia.printing.paper.entity.PaperModel;
import com.evvitia.printing.paper.view.OnPaperClickListener;
import com.google.android.material.tabs.TabLayout;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.HashMap;

public final class PaperFragment extends BaseListFragment implements OnPaperClickListener {

    /**
     * Null unless a clicked paper is waiting to be opened.
     */
    private PaperModel selectedPaper;
    private HashMap<Integer, View> viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_paper;
    }

    @Override
    protected void initView() {
        ArrayList<String> titles = CollectionsKt.arrayListOf("全部", "学习", "工作", "设计", "生活", "其他");
        ArrayList<BaseFragment> fragments = new ArrayList<>();
        // The tab index doubles as the category type: index 3 passes type 3, which
        // PaperItemFragment maps to the design list, while index 0 gets the all-categories page.
        for (int index = 0; index < titles.size(); index++) {
            // The first tab lists every category, the others one category each
            BaseFragment fragment = index == 0 ? PaperAllFragment.FACTORY.newInstance(this) : PaperItemFragment.FACTORY.newInstance(index, this);
            fragments.add(fragment);
        }
        // The child fragment manager nests the pages in this fragment, which is what lets a
        // re-created page reach it through getParentFragment.
        FragmentAdapter adapter = new FragmentAdapter(getChildFragmentManager(), fragments, titles);
        ViewPager vp_papre = (ViewPager) findCachedViewById(ViewIds.vp_papre);
        vp_papre.setAdapter(adapter);
        TabLayout tab_paper = (TabLayout) findCachedViewById(ViewIds.tab_paper);
        // Tabs are built from the pager adapter's page titles, so titles and fragments must stay
        // in the same order.
        tab_paper.setupWithViewPager(vp_papre);
    }

    @Override
    protected void handlePendingAction() {
        // The base handling runs first, before the opening is queued.
        super.handlePendingAction();
        TabLayout tab_paper = (TabLayout) findCachedViewById(ViewIds.tab_paper);
        // Posting defers the opening to a later message; the stored paper is read when the
        // runnable runs, and clearing it afterwards stops a repeat call from reopening it.
        tab_paper.post(new Runnable() {
            @Override
            public final void run() {
                if (selectedPaper != null) {
                    PaperSettingActivity.Companion.start(getContext(), selectedPaper);
                }
                selectedPaper = null;
            }
        });
    }

    public void clearFindViewByIdCache() {
        HashMap<Integer, View> map = viewCache;
        if (map != null) {
            map.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearFindViewByIdCache();
    }

    @Override
    public void onPaperClick(PaperModel paperModel) {
        // Stored for the runnable posted in handlePendingAction, which opens it and then clears it.
        selectedPaper = paperModel;
        runPendingAction();
    }

    // Looks a view up in the fragment's root view once and caches it by id.
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

}
