/*
 * Builds the main screen: a bottom tab segment with four icon tabs bound to a pager of four
 * fragments, plus a banner ad unless ads were already shown. initView runs three steps in a fixed
 * order. initTabs adds the tabs, initPager attaches the fragment adapter and links the segment to
 * the pager, and initAd starts the ads. Every view is fetched through getCachedView, which keeps
 * each found view in a map keyed by its id.
 */
package com.evvitia.printing.paper.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.evvitia.printing.paper.R;
import com.evvitia.printing.paper.ViewIds;
import com.evvitia.printing.paper.ad.AdBaseActivity;
import com.evvitia.printing.paper.ad.AdConfig;
import com.evvitia.printing.paper.ad.AdManager;
import com.evvitia.printing.paper.adapter.FragmentAdapter;
import com.evvitia.printing.paper.base.BaseFragment;
import com.evvitia.printing.paper.fragment.DocListFragment;
import com.evvitia.printing.paper.fragment.MineFragment;
import com.evvitia.printing.paper.fragment.PaperFragment;
import com.evvitia.printing.paper.fragment.PrintFragment;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITab;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import java.util.ArrayList;
import java.util.HashMap;

public final class MainActivity extends AdBaseActivity {
    /**
     * Created lazily on the first getCachedView call; maps boxed Integer view ids to the views
     * found in the layout.
     */
    private HashMap viewCache;

    /**
     * Reuses the caller's builder and overwrites only the two drawables and the text, so style
     * settings made on it earlier apply to every tab built from it.
     */
    private final QMUITab createTabItem(QMUITabBuilder builder, int normalIconRes, int selectedIconRes, String title) {
        builder.setNormalDrawable(ContextCompat.getDrawable(this, normalIconRes));
        builder.setSelectedDrawable(ContextCompat.getDrawable(this, selectedIconRes));
        builder.setText(title);
        return builder.build(this);
    }

    /**
     * Page order must match the tab order in initTabs (paper, print, doc list, mine), so that tab
     * i selects fragment i. Linking the segment with false keeps the tabs built in initTabs
     * instead of replacing them with adapter titles, which is why initTabs has to run first.
     */
    private final void initPager() {
        ArrayList<BaseFragment> fragments = new ArrayList<>();
        fragments.add(new PaperFragment());
        fragments.add(new PrintFragment());
        fragments.add(new DocListFragment());
        fragments.add(new MineFragment());
        QMUIViewPager pager = (QMUIViewPager) getCachedView(ViewIds.pager);
        pager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments));
        // Keep every page alive so switching tabs does not recreate fragments
        pager.setOffscreenPageLimit(fragments.size());
        ((QMUITabSegment) getCachedView(ViewIds.tabSegment)).setupWithViewPager(pager, false);
    }

    private final void initTabs() {
        ((QMUIViewPager) getCachedView(ViewIds.pager)).setSwipeable(false);
        QMUITabSegment tabSegment = (QMUITabSegment) getCachedView(ViewIds.tabSegment);
        QMUITabBuilder builder = tabSegment.tabBuilder();
        // One builder is styled once for all four tabs: 10sp text in both states, gray normal and
        // black selected text, and no icon scaling or tinting, since separate normal and selected
        // drawables are supplied per tab.
        builder.setSelectedIconScale(1.0f);
        builder.setTextSize(com.qmuiteam.qmui.util.QMUIDisplayHelper.sp2px(this, 10), com.qmuiteam.qmui.util.QMUIDisplayHelper.sp2px(this, 10));
        builder.setColor(Color.parseColor("#B5B5B5"), Color.BLACK);
        builder.setDynamicChangeIconColor(false);
        builder.skinChangeWithTintColor(false);
        ((QMUITabSegment) getCachedView(ViewIds.tabSegment)).addTab(createTabItem(builder, R.mipmap.tab_paper_nor, R.mipmap.tab_paper_sel, "纸张"));
        ((QMUITabSegment) getCachedView(ViewIds.tabSegment)).addTab(createTabItem(builder, R.mipmap.tab_print_nor, R.mipmap.tab_print_sel, "打印"));
        ((QMUITabSegment) getCachedView(ViewIds.tabSegment)).addTab(createTabItem(builder, R.mipmap.tab_doc_nor, R.mipmap.tab_doc_sel, "word模板"));
        ((QMUITabSegment) getCachedView(ViewIds.tabSegment)).addTab(createTabItem(builder, R.mipmap.tab_mine_nor, R.mipmap.tab_mine_sel, "我的"));
        ((QMUITabSegment) getCachedView(ViewIds.tabSegment)).notifyDataChanged();
    }

    /**
     * Skips all ad setup when AdConfig.isAdShown is already true. Otherwise it turns off the
     * splash ad for this screen, shows a banner in the ad container and then calls showAd.
     */
    private final void initAd() {
        if (AdConfig.isAdShown) {
            return;
        }
        AdManager splashManager = AdManager.getInstance();
        splashManager.attach(this);
        splashManager.setSplashEnabled(false);
        AdManager bannerManager = AdManager.getInstance();
        bannerManager.attach(this);
        bannerManager.showBanner((FrameLayout) getCachedView(ViewIds.adContainer));
        showAd();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        // The fade transition is applied before the views are set up. Swiping is disabled in
        // initTabs, so pages change only through the tabs.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        initTabs();
        initPager();
        initAd();
    }

    // Looks each view up once and keeps it by id
    public View getCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        // A lookup that found nothing is stored as null, which reads back as a miss, so that id is
        // searched again on the next call.
        if (view != null) {
            return view;
        }
        View foundView = findViewById(id);
        this.viewCache.put(Integer.valueOf(id), foundView);
        return foundView;
    }
}
