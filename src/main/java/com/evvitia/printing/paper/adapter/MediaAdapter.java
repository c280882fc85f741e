/*
 * Shows media items with a thumbnail or an audio icon, a check box and a duration label, and acts
 * as its own item-click listener to keep a list of selected items. Selection is capped at
 * maxCount: with a cap of one, a new pick replaces the old one, while with a larger cap a click
 * beyond the cap is refused and reported through OnMaxSelectListener. Callers read the result with
 * getSelectedItems, which returns the adapter's own list rather than a copy.
 */
package com.evvitia.printing.paper.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evvitia.printing.paper.R;
import com.evvitia.printing.paper.entity.MediaModel;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

import java.util.ArrayList;
import java.util.List;

/**
 * 媒体适配器
 */
public class MediaAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder>
        implements OnItemClickListener {
    private final int maxCount;
    /**
     * Kept in the order items were picked; membership is tested with contains, so it follows
     * MediaModel's equals.
     */
    private final ArrayList<MediaModel> selectedItems = new ArrayList<>();
    private OnMaxSelectListener maxSelectListener;

    public MediaAdapter(List<MediaModel> data, int maxCount) {
        super(R.layout.item_picker_media, data);
        setOnItemClickListener(this);
        this.maxCount = maxCount;
    }

    /**
     * 初始化已选中项
     */
    public MediaAdapter(List<MediaModel> data, int maxCount, ArrayList<MediaModel> selectedItems) {
        super(R.layout.item_picker_media, data);
        setOnItemClickListener(this);
        this.maxCount = maxCount;
        // The given items are copied into this adapter's own list, so later clicks leave the
        // caller's list unchanged.
        this.selectedItems.clear();
        this.selectedItems.addAll(selectedItems);
    }

    @Override
    protected void convert(BaseViewHolder helper, final MediaModel item) {
        QMUIRadiusImageView2 qiv2 = helper.getView(R.id.qiv2_item);
        // Flag 1 shows a fixed audio icon instead of loading the path through Glide.
        if (item.getFlag() == 1) {
            qiv2.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            qiv2.setImageResource(R.drawable.icon_audio);
        } else {
            qiv2.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(getContext()).load(item.getPath()).into(qiv2);
        }
        CheckBox cb = helper.getView(R.id.cb_item);
        cb.clearFocus();
        cb.setChecked(selectedItems.contains(item));
        TextView tv = helper.getView(R.id.tv_item);
        // The duration label is hidden only for flag 0; any other flag shows getDuration().
        if (item.getFlag() == 0) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(item.getDuration());
        }
    }

    public ArrayList<MediaModel> getSelectedItems() {
        return selectedItems;
    }

    public void setMaxSelectListener(OnMaxSelectListener maxSelectListener) {
        this.maxSelectListener = maxSelectListener;
    }

    /**
     * 点击项切换选中状态
     */
    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        MediaModel item = getItem(position);
        if (selectedItems.contains(item)) {
            selectedItems.remove(item);
        } else {
            // With maxCount 1, if item A is selected and B is clicked, A is cleared and its row
            // refreshed, then B is added below. With maxCount 3 and three items already chosen, a
            // fourth click only calls the listener and returns without refreshing any row.
            if (maxCount == 1 && selectedItems.size() == maxCount) {
                int oldPosition = getItemPosition(selectedItems.get(0));
                selectedItems.clear();
                notifyItemChanged(oldPosition);
            } else if (selectedItems.size() == maxCount) {
                if (maxSelectListener != null) {
                    maxSelectListener.onMaxReached();
                }
                return;
            }
            selectedItems.add(item);
        }
        notifyItemChanged(position);
    }

    /**
     * 最大被选取监听回调
     */
    public interface OnMaxSelectListener {
        void onMaxReached();
    }
}
