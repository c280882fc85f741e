/*
 * Lists documents as a thumbnail and a title. The default constructor wraps ColorPalette.getDocs()
 * in a new ArrayList, so later changes to this adapter's list leave that source list as it was.
 */
package com.evvitia.printing.paper.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evvitia.printing.paper.R;
import com.evvitia.printing.paper.entity.DocModel;
import com.evvitia.printing.paper.util.ColorPalette;

import java.util.ArrayList;
import java.util.List;

import rxhttp.wrapper.param.RxHttp;

/**
 * 文档适配器
 */
public class DocAdapter extends BaseQuickAdapter<DocModel, BaseViewHolder> {
    public DocAdapter() {
        this(new ArrayList<>(ColorPalette.getDocs()));
    }

    public DocAdapter(List<DocModel> data) {
        super(R.layout.item_doc, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DocModel item) {
        // The image address goes through RxHttp.get(...).getUrl() before Glide loads it, and
        // ic_doc is shown both while loading and when the load fails.
        Glide.with(getContext()).load(RxHttp.get(item.getImgUrl()).getUrl()).placeholder(R.mipmap.ic_doc).error(R.mipmap.ic_doc)
                .into((ImageView) helper.getView(R.id.iv_item));
        helper.setText(R.id.tv_item, item.getTitle());
    }
}
