/*
 * Shows one group's papers as images from getMin(), and supplies the gaps between them for the
 * horizontal row that CategoryAdapter builds.
 */
package com.evvitia.printing.paper.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evvitia.printing.paper.R;
import com.evvitia.printing.paper.entity.PaperModel;
import lib.common.ui.util.DensityUtil;

import java.util.List;

/**
 * PaperCategory适配器
 */
public class PaperCategoryAdapter extends BaseQuickAdapter<PaperModel, BaseViewHolder> {
    public PaperCategoryAdapter(List<PaperModel> data) {
        super(R.layout.item_paper_all_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PaperModel item) {
        helper.setImageResource(R.id.iv_item, item.getMin());
    }

    /**
     * 除最后一项外，每项右侧留出间距
     */
    public void addSpacingDecoration() {
        // 19dp is converted to pixels once, when the decoration is added, and the decoration keeps
        // that value.
        int spacing = DensityUtil.dp2px(getContext(), 19);
        // getRecyclerView needs this adapter to be attached already, so this method must be called
        // after setAdapter.
        getRecyclerView().addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Compares against the item count at layout time: with four items, positions 0 to
                // 2 get the right gap and position 3 gets none.
                if (parent.getChildAdapterPosition(view) != getItemCount() - 1) {
                    outRect.right = spacing;
                }
            }
        });
    }
}
