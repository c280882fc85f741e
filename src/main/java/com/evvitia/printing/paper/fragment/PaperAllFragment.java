package com.evvitia.printing.paper.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvitia.printing.paper.R;
import com.evvitia.printing.paper.ViewIds;
import com.evvitia.printing.paper.adapter.CategoryAdapter;
import com.evvitia.printing.paper.base.BaseFragment;
import com.evvitia.printing.paper.entity.PaperModel;
import com.evvitia.printing.paper.view.OnPaperClickListener;

import java.util.HashMap;

/**
 * First tab of PaperFragment: lists every category and forwards paper clicks to the listener given
 * at creation.
 */
public final class PaperAllFragment extends BaseFragment {

    /**
     * Creates the fragment with its listener. The public constructor is for the fragment manager,
     * which re-creates a saved fragment without one.
     */
    public static final PaperAllFactory FACTORY = new PaperAllFactory();

    private OnPaperClickListener listener;
    private HashMap<Integer, View> viewCache;

    public PaperAllFragment() {
    }

    private PaperAllFragment setListener(OnPaperClickListener listener) {
        this.listener = listener;
        return this;
    }

    public static final class PaperAllFactory {
        private PaperAllFactory() {
        }

        /**
         * The listener is attached before the fragment is shown, so the forwarder built in
         * initView can reach it.
         */
        public final PaperAllFragment newInstance(OnPaperClickListener listener) {
            PaperAllFragment fragment = new PaperAllFragment();
            fragment.setListener(listener);
            return fragment;
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_paper_all;
    }

    @Override
    protected void initView() {
        final CategoryAdapter adapter = new CategoryAdapter();
        adapter.setPaperClickListener(new OnPaperClickListener() {
            @Override
            public final void onPaperClick(PaperModel it) {
                // A re-created fragment has no listener and forwards to its parent, PaperFragment,
                // which gave it one; with neither the click is a no-op.
                OnPaperClickListener paperClickListener = listener != null ? listener : (OnPaperClickListener) getParentFragment();
                if (paperClickListener != null) {
                    paperClickListener.onPaperClick(it);
                }
            }
        });
        RecyclerView recycler_paper_all = (RecyclerView) findCachedViewById(ViewIds.recycler_paper_all);
        recycler_paper_all.setLayoutManager(new LinearLayoutManager(context));
        recycler_paper_all.setAdapter(adapter);
    }

    /**
     * Called from onDestroyView so cached views never outlive their hierarchy.
     */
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
        // A null entry is a miss, so an absent id is searched again on each call.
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drop views of the destroyed hierarchy before a possible new onCreateView.
        clearFindViewByIdCache();
    }

}
