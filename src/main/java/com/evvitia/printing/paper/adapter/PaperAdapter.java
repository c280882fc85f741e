/*
 * Binds each PaperModel from the caller's list to a single image, using the resource id returned
 * by getMin(), with no click handling in this class.
 */
package com.evvitia.printing.paper.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evvitia.printing.paper.R;
import com.evvitia.printing.paper.entity.PaperModel;

import java.util.List;

/**
 * Paper适配器
 */
public class PaperAdapter extends BaseQuickAdapter<PaperModel, BaseViewHolder> {
    public PaperAdapter(List<PaperModel> data) {
        super(R.layout.item_paper, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PaperModel item) {
        helper.setImageResource(R.id.iv_item, item.getMin());
    }
}
