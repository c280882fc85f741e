/*
 * Lists the print records from PrintRecordModel.loadAll(), each with its title, its time and a
 * bitmap decoded from its content. Decoded bitmaps are kept in a map, so binding the same row
 * again does not decode it again.
 */
package com.evvitia.printing.paper.adapter;

import android.graphics.Bitmap;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evvitia.printing.paper.R;
import com.evvitia.printing.paper.entity.PrintRecordModel;
import com.evvitia.printing.paper.util.ImageUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 打印记录Adapter
 */
public class PrintRecordAdapter extends BaseQuickAdapter<PrintRecordModel, BaseViewHolder> {
    /**
     * Keyed by id and time joined with a dash; id 5, for example, gives "5-" followed by that
     * record's time.
     */
    private final Map<String, Bitmap> bitmapCache = new HashMap<>();

    public PrintRecordAdapter() {
        super(R.layout.item_print, PrintRecordModel.loadAll());
    }

    @Override
    protected void convert(BaseViewHolder helper, PrintRecordModel item) {
        helper.setText(R.id.tv_item1, item.getTitle());
        helper.setText(R.id.tv_item2, item.getTime());
        String key = item.getId() + "-" + item.getTime();
        Bitmap bitmap = bitmapCache.get(key);
        // A cached bitmap that has since been recycled is decoded again, and its entry is
        // replaced.
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = ImageUtils.decodeBitmap(item.getContent());
            bitmapCache.put(key, bitmap);
        }
        helper.setImageBitmap(R.id.iv_item, bitmap);
    }
}
