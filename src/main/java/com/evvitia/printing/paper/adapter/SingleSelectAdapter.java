/*
 * Base for lists with one highlighted row, tracked as a position that subclasses read in convert
 * to style each row.
 */
package com.evvitia.printing.paper.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * 单选Adapter
 *
 * @param <T>  Entity
 * @param <VH> ViewHolder
 */
public abstract class SingleSelectAdapter<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {
    /**
     * Starts at 0 unless a subclass sets it. Because it stores a position, it does not move when
     * items are inserted or removed.
     */
    protected int selectedPosition;

    public SingleSelectAdapter(int layoutResId) {
        super(layoutResId);
    }

    public SingleSelectAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    /**
     * 点击项切换位置
     *
     * @param position 切换位置
     * @return 是否切换成功
     */
    public boolean selectPosition(int position) {
        if (selectedPosition == position) {
            return false;
        }
        // With five items and position 1 selected, selecting 3 refreshes rows 1 and 3 and returns
        // true, while selecting 5 returns false and keeps 1.
        if (position > getItemCount() - 1) {
            return false;
        }
        int oldSelected = selectedPosition;
        selectedPosition = position;
        notifyItemChanged(oldSelected);
        notifyItemChanged(selectedPosition);
        return true;
    }
}
