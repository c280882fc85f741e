/*
 * Document search screen with a banner ad. Results show in a two-column grid whose adapter starts
 * empty. Pressing Enter in the text field runs DocDatabase.searchByTitle on the typed text, swaps
 * the adapter list for the results and scrolls back to the top. An empty field shows a toast
 * instead. Tapping a result opens DocDetailsActivity with that item. Views come from a per-id
 * cache of findViewById results.
 */
package com.evvitia.printing.paper.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvitia.printing.paper.R;
import com.evvitia.printing.paper.ViewIds;
import com.evvitia.printing.paper.ad.AdActivity;
import com.evvitia.printing.paper.adapter.DocAdapter;
import com.evvitia.printing.paper.util.DocDatabase;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

import java.util.ArrayList;
import java.util.HashMap;

public final class DocSearchActivity extends AdActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_doc_search;
    }

    @Override
    protected void initView() {
        ((QMUIAlphaImageButton) getCachedView(ViewIds.btn_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it)  {
                DocSearchActivity.this.finish();
            }
        });
        //显示 bannerAd 广告
        showBannerAd((FrameLayout) getCachedView(ViewIds.banner_container));

        // Starts empty; results are passed to the adapter through setList only after a search is
        // submitted.
        final DocAdapter adapter = new DocAdapter(new ArrayList<>());
        // The listener reads the final local adapter, so every click refers to the list that was
        // last handed to setList.
        adapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public final void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adpt, View view, int position) {
                // getItem(position) indexes the current result list. For example, position 3 is
                // the fourth document from the latest search.
                DocDetailsActivity.Companion.start(DocSearchActivity.this, adapter.getItem(position));
            }
        });

        RecyclerView recyclerView = (RecyclerView) getCachedView(ViewIds.recycler_doc);
        // Two columns, so results fill rows left to right: items 0 and 1 share the first row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(adapter);

        ((EditText) getCachedView(ViewIds.et_content)).setOnKeyListener(new View.OnKeyListener() {
            @Override
            public final boolean onKey(View view, int keyCode, KeyEvent event) {
                // The search runs once per Enter press, on release.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    // Checking the action means the down half of the key press does nothing here.
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        String obj = ((EditText) DocSearchActivity.this.getCachedView(ViewIds.et_content)).getText().toString();
                        // Only a zero-length string is rejected; text made only of spaces is still
                        // passed to the search.
                        if (obj.length() == 0) {
                            Toast.makeText(DocSearchActivity.this, "\u8f93\u5165\u5173\u952e\u8bcd", Toast.LENGTH_SHORT).show();
                        } else {
                            // setList replaces the whole list rather than appending, so each
                            // search shows only its own results. An empty result clears the grid.
                            adapter.setList(DocDatabase.searchByTitle(obj));
                            ((RecyclerView) DocSearchActivity.this.getCachedView(ViewIds.recycler_doc)).scrollToPosition(0);
                        }
                    }
                }
                // Returning false leaves the key event unconsumed, so the EditText still gets its
                // default handling of both the down and up events.
                return false;
            }
        });

    }

    /**
     * Created on first use and keyed by boxed view id.
     */
    private HashMap viewCache;

    /**
     * Calls findViewById once per id and then serves the stored View. A stored null is looked up
     * again on the next call, because get returns null for it.
     */
    public View getCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}
