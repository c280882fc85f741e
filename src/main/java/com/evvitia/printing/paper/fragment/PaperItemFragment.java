/*
 * Shows one category of paper as a two-column grid. The factory puts the category type into the
 * arguments bundle under "Type" and keeps the listener in a field. onAttach reads the type back
 * before initView picks the matching list, so the type survives re-creation while the listener
 * does not. A tapped item is handed on as its PaperModel to the listener or, without one, to the
 * parent fragment.
 */
package com.evvitia.printing.paper.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvitia.printing.paper.R;
import com.evvitia.printing.paper.ViewIds;
import com.evvitia.printing.paper.adapter.PaperAdapter;
import com.evvitia.printing.paper.base.BaseFragment;
import com.evvitia.printing.paper.entity.PaperModel;
import com.evvitia.printing.paper.view.OnPaperClickListener;

import java.util.ArrayList;
import java.util.HashMap;

public final class PaperItemFragment extends BaseFragment {
    private OnPaperClickListener listener;
    private HashMap<Integer, View> viewCache;

    // Public for the fragment manager, which re-creates a saved fragment without its listener.
    public PaperItemFragment() {
    }

    private PaperItemFragment setListener(OnPaperClickListener listener) {
        this.listener = listener;
        return this;
    }

    public static final class PaperItemFactory {
        private PaperItemFactory() {
        }

        /**
         * For example newInstance(2, l) stores Type 2, which onAttach reads back and initView
         * turns into the work list.
         */
        public final PaperItemFragment newInstance(int type, OnPaperClickListener listener) {
            PaperItemFragment fragment = new PaperItemFragment();
            fragment.setListener(listener);
            Bundle args = new Bundle();
            // This key must match the one read in onAttach.
            args.putInt("Type", type);
            fragment.setArguments(args);
            return fragment;
        }
    }

    /**
     * The private constructor makes this the only factory instance.
     */
    public static final PaperItemFactory FACTORY = new PaperItemFactory();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_paper_item;
    }

    @Override
    protected void initView() {
        ArrayList<PaperModel> list;
        // The type is the tab index set by PaperFragment
        switch (paperType) {
            case 1:
                list = PaperModel.Companion.loadStudy();
                break;
            case 2:
                list = PaperModel.Companion.loadWork();
                break;
            case 3:
                list = PaperModel.Companion.loadDesign();
                break;
            case 4:
                list = PaperModel.Companion.loadLife();
                break;
            // Type 5 and any value not listed, 0 included, fall through to the remaining list.
            default:
                list = PaperModel.Companion.loadOther();
                break;
        }
        // Final so the click listener below can read items from it by position.
        final PaperAdapter adapter = new PaperAdapter(list);
        adapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public final void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter2, View view, int position) {
                // A re-created fragment has no listener and forwards to its parent, PaperFragment,
                // which gave it one; with neither the click is a no-op.
                OnPaperClickListener paperClickListener = listener != null ? listener : (OnPaperClickListener) getParentFragment();
                if (paperClickListener != null) {
                    paperClickListener.onPaperClick(adapter.getItem(position));
                }
            }
        });
        RecyclerView recycler_paper = (RecyclerView) findCachedViewById(ViewIds.recycler_paper);
        // Two items per row.
        recycler_paper.setLayoutManager(new GridLayoutManager(context, 2));
        recycler_paper.setAdapter(adapter);
    }

    public void clearFindViewByIdCache() {
        HashMap<Integer, View> map = viewCache;
        if (map != null) {
            map.clear();
        }
    }

    // Looks a view up in the fragment's root view once and caches it by id.
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Stays 1, the study list, when there are no arguments or no Type key, as after plain
     * construction.
     */
    private int paperType = 1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle arguments = getArguments();
        // onAttach runs before the view is built, so paperType is set by the time initView reads
        // it; getInt with the current value as its default leaves it unchanged when the key is
        // missing.
        this.paperType = arguments != null ? arguments.getInt("Type", this.paperType) : this.paperType;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Empties the cache so the next view tree is looked up afresh.
        clearFindViewByIdCache();
    }
}
