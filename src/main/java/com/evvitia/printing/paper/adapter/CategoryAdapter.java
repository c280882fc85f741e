/*
 * Shows each PaperAllModel group as a titled row holding its own horizontal list of papers, and
 * passes a tapped paper to one outside listener. The rows come from PaperAllModel.load() at
 * construction; each bind of a row builds a fresh PaperCategoryAdapter over that group's data,
 * routes its item clicks through onInnerItemClick, and then resets the row's spacing decoration.
 * The listener is read only when a click happens, so setPaperClickListener can be called at any
 * time.
 */
package com.evvitia.printing.paper.adapter;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evvitia.printing.paper.R;
import com.evvitia.printing.paper.entity.PaperAllModel;
import com.evvitia.printing.paper.view.OnPaperClickListener;

/**
 * PaperAll适配器
 */
public class CategoryAdapter extends BaseQuickAdapter<PaperAllModel, BaseViewHolder> {
    /**
     * Null until set; clicks that arrive while it is null are dropped.
     */
    private OnPaperClickListener paperClickListener;

    public CategoryAdapter() {
        super(R.layout.item_pager_all, PaperAllModel.load());
    }

    /**
     * Reads the item from the inner adapter that raised the click, not from this outer adapter, so
     * position indexes that group's papers.
     */
    private void onInnerItemClick(PaperCategoryAdapter innerAdapter, BaseQuickAdapter<?, ?> adapter, View view, int position) {
        if (paperClickListener != null) {
            paperClickListener.onPaperClick(innerAdapter.getItem(position));
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, PaperAllModel item) {
        helper.setText(R.id.tv_item, item.getTitle());
        RecyclerView inner = helper.getView(R.id.recycler_item);
        PaperCategoryAdapter adapter = new PaperCategoryAdapter(item.getData());
        adapter.setOnItemClickListener((adapter1, view, position) -> onInnerItemClick(adapter, adapter1, view, position));
        inner.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        inner.setAdapter(adapter);
        // A recycled row still holds the spacing of its previous bind; it is replaced, not stacked.
        while (inner.getItemDecorationCount() > 0) {
            inner.removeItemDecorationAt(0);
        }
        // Must come after setAdapter, because addSpacingDecoration reaches the list through the
        // inner adapter's own attached RecyclerView.
        adapter.addSpacingDecoration();
    }

    public void setPaperClickListener(OnPaperClickListener paperClickListener) {
        this.paperClickListener = paperClickListener;
    }
}
