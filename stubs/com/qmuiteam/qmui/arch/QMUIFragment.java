// Stand-in for QMUI's arch module QMUIFragment (com.qmuiteam:qmui-arch, not served): the fragment base.
package com.qmuiteam.qmui.arch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class QMUIFragment extends Fragment {

    /** Creates the fragment's view. */
    protected abstract View onCreateView();

    /** Called once the view from onCreateView() is created. */
    protected void onViewCreated(View rootView) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewCreated(view);
    }
}
