/*
 * Shows the document types from DocDatabase.listTypes() as tabs, with the first tab selected at
 * start; the selected tab gets the ic_type_sel background and black text, and every other tab gets
 * ic_type and grey text.
 */
package com.evvitia.printing.paper.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evvitia.printing.paper.R;
import com.evvitia.printing.paper.entity.DocTypeModel;
import com.evvitia.printing.paper.util.DocDatabase;

/**
 * 文档类型适配器
 */
public class DocTypeAdapter extends SingleSelectAdapter<DocTypeModel, BaseViewHolder> {
    public DocTypeAdapter() {
        super(R.layout.item_doc_type, DocDatabase.listTypes());
        selectedPosition = 0;
    }

    @Override
    protected void convert(BaseViewHolder helper, DocTypeModel item) {
        TextView tv = helper.getView(R.id.tv_item);
        tv.setText(item.getTitle());
        int color;
        // Comparing the bound item's position with selectedPosition is what lets the two
        // notifyItemChanged calls in selectPosition repaint both the old tab and the new one.
        if (getItemPosition(item) == selectedPosition) {
            tv.setBackgroundResource(R.mipmap.ic_type_sel);
            color = Color.BLACK;
        } else {
            tv.setBackgroundResource(R.mipmap.ic_type);
            color = Color.parseColor("#868686");
        }
        tv.setTextColor(color);
    }
}
