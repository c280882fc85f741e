/*
 * Lists print records and puts newly reported ones at the top. initView builds the adapter,
 * registers for EventBus and wires three behaviours. Tapping a row opens PaperRecordActivity with
 * that record's id. Tapping the row's qib_item child opens a confirmation dialog that deletes the
 * record from storage and from the list. An empty-state image stands in when the list has no rows.
 * doRefreshPrintRecordEvent inserts each posted record once the adapter exists.
 */
package com.evvitia.printing.paper.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evvitia.printing.paper.R;
import com.evvitia.printing.paper.ViewIds;
import com.evvitia.printing.paper.activity.PaperRecordActivity;
import com.evvitia.printing.paper.adapter.PrintRecordAdapter;
import com.evvitia.printing.paper.common.BaseListFragment;
import com.evvitia.printing.paper.entity.PrintRecordModel;
import com.evvitia.printing.paper.entity.RefreshPrintRecordEvent;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class PrintFragment extends BaseListFragment {

    /**
     * Null until initView runs; the event handler and the dialog action check it before use.
     */
    private PrintRecordAdapter adapter;
    private HashMap<Integer, View> viewCache;

    /**
     * Builds a fresh ImageView on each call, sized to fill its parent.
     */
    private View createEmptyView() {
        ImageView imageView = new ImageView(getContext());
        // The image fills the empty area. CENTER_INSIDE only shrinks it, never enlarges it, and
        // centres it.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setImageResource(R.mipmap.ic_print_empty);
        return imageView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void doRefreshPrintRecordEvent(RefreshPrintRecordEvent event) {
        if (adapter != null) {
            // Index 0 puts the newest record first.
            adapter.addData(0, event.getModel());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_print;
    }

    @Override
    protected void initView() {
        QMUITopBarLayout topbar = (QMUITopBarLayout) findCachedViewById(ViewIds.topbar);
        topbar.setTitle("文档打印");

        adapter = new PrintRecordAdapter();
        // Registration follows adapter creation, so a delivered event finds the adapter set.
        registerEventBus();
        if (adapter != null) {
            adapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
                @Override
                public final void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter2, View view, int position) {
                    // Only the record id is passed to the next screen.
                    PaperRecordActivity.Companion.start(getContext(), adapter.getItem(position).getId());
                }
            });
        }
        if (adapter != null) {
            // The child listener below fires only for child view ids registered here.
            adapter.addChildClickViewIds(R.id.qib_item);
        }
        if (adapter != null) {
            adapter.setOnItemChildClickListener(new com.chad.library.adapter.base.listener.OnItemChildClickListener() {
                @Override
                public final void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter2, View view, int position) {
                    // The record is captured when the dialog opens. Confirming deletes its id from
                    // storage, then removes that record from the list, wherever it stands by then.
                    final PrintRecordModel record = adapter.getItem(position);
                    com.qmuiteam.qmui.widget.dialog.QMUIDialog.MessageDialogBuilder builder = new com.qmuiteam.qmui.widget.dialog.QMUIDialog.MessageDialogBuilder(getContext());
                    // The message shows the record's time and title.
                    builder.setMessage("确定删除" + record.getTime() + "打印" + record.getTitle() + "记录？");
                    // Cancel only closes the dialog and leaves the record in place.
                    builder.addAction("取消", CancelClickListener.INSTANCE);
                    builder.addAction("确定", new com.qmuiteam.qmui.widget.dialog.QMUIDialogAction.ActionListener() {
                        @Override
                        public final void onClick(com.qmuiteam.qmui.widget.dialog.QMUIDialog dialogInterface, int it) {
                            dialogInterface.dismiss();
                            PrintRecordModel.Companion.deleteById(record.getId());
                            if (adapter != null) {
                                adapter.remove(record);
                            }
                        }
                    });
                    builder.show();
                }
            });
        }
        if (adapter != null) {
            // The adapter shows this image instead of rows whenever its data is empty.
            adapter.setEmptyView(createEmptyView());
        }
        RecyclerView recycler_print = (RecyclerView) findCachedViewById(ViewIds.recycler_print);
        recycler_print.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler_print.setAdapter(adapter);
    }

    /**
     * Dropping the cached views makes the next view tree be searched again.
     */
    public void clearFindViewByIdCache() {
        HashMap<Integer, View> map = viewCache;
        if (map != null) {
            map.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearFindViewByIdCache();
    }

    // Looks a view up in the fragment's root view once and caches it by id.
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        // A cached null is treated as a miss and searched again.
        if (view == null) {
            View root = getView();
            // No root view means nothing to search; null is returned and nothing is stored.
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

}
