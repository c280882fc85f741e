package com.evvitia.printing.paper.base;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.widget.dialog.e_2;

public abstract class BaseFragment extends com.qmuiteam.qmui.arch.c {
    /**
     * Cleared after the first Y() call, so initData runs once per fragment instance even when the
     * view is created again.
     */
    private boolean firstLoad = true;
    protected Context context;
    protected FragmentActivity activity;
    private e_2 messageDialog;
    private e_2 tipDialog;

    @Override
    protected View N() {
        activity = getActivity();
        context = getContext();
        // Inflated with no parent, then bound, then initViews runs, so initViews can use the bound
        // fields. This happens on every view creation.
        View view = LayoutInflater.from(activity).inflate(getLayoutId(), null);
        ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    /**
     * 返回布局id
     */
    protected abstract int getLayoutId();

    /**
     * 初始化控件，在创建视图时调用
     */
    protected void initViews() {
    }

    /**
     * 视图首次创建后调用一次
     */
    protected void initData() {
    }

    protected void registerEventBus() {
        if (!org.greenrobot.eventbus.c.c().j(this)) {
            org.greenrobot.eventbus.c.c().p(this);
        }
    }

    @Override
    protected void Y(View view) {
        super.Y(view);
        if (firstLoad) {
            initData();
            firstLoad = false;
        }
    }

    /**
     * 系统返回(针对系统权限申请回调)
     */
    protected void onSystemPermissionBack() {
        System.out.println("BaseFragment-turnSystemPermissionBack");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only 1025 is handled; unlike BaseActivity, other results get no extra callback here.
        if (requestCode == 1025) {
            onSystemPermissionBack();
        }
    }

    @Override
    public void onDestroy() {
        if (org.greenrobot.eventbus.c.c().j(this)) {
            org.greenrobot.eventbus.c.c().r(this);
        }
        super.onDestroy();
        // As in BaseActivity, dialogs are cancelled after super.onDestroy().
        if (tipDialog != null) {
            tipDialog.cancel();
            tipDialog = null;
        }
        if (messageDialog != null) {
            messageDialog.cancel();
            messageDialog = null;
        }
    }
}
