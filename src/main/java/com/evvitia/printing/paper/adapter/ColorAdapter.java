/*
 * Renders a list of colors as swatches and outlines the one at selectedPosition, with the selected
 * state and switching inherited from SingleSelectAdapter.
 */
package com.evvitia.printing.paper.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evvitia.printing.paper.R;
import com.qmuiteam.qmui.layout.QMUIFrameLayout;
import lib.common.ui.util.DensityUtil;

/**
 * 背景颜色适配器
 */
public class ColorAdapter extends SingleSelectAdapter<Integer, BaseViewHolder> {
    public ColorAdapter() {
        this(0);
    }

    /**
     * No data list is passed here, so colors are supplied later through the base adapter;
     * selectedOrigin becomes the initial selected position.
     */
    public ColorAdapter(int selectedOrigin) {
        super(R.layout.item_color);
        selectedPosition = selectedOrigin;
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        QMUIFrameLayout qFl = helper.getView(R.id.qfl_item);
        qFl.setBackgroundColor(item);
        int position = getItemPosition(item);
        int color;
        if (selectedPosition == position) {
            qFl.setBorderWidth(DensityUtil.dp2px(getContext(), 1));
            // The selected swatch gets a 1dp border, black for positions 0 to 5 and white from
            // position 6 on; position 7, for example, gets a white border.
            color = position < 6 ? Color.BLACK : Color.WHITE;
        } else {
            color = 0;
            qFl.setBorderWidth(0);
        }
        qFl.setBorderColor(color);
    }
}
