/*
 * Gives each QMUI fragment a view inflated from getLayoutId() and bound with ButterKnife. It calls
 * initView on every view creation but initData only on the first. Activity results carrying the
 * XXPermissions request code go to onSystemPermissionBack, and onDestroy unregisters EventBus and
 * cancels both dialog slots.
 */
package com.evvitia.printing.paper.base;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.arch.QMUIFragment;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

public abstract class BaseFragment extends QMUIFragment {
    /**
     * Cleared after the first onViewCreated call, so initData runs once per fragment instance even when the
     * view is created again.
     */
    private boolean firstLoad = true;
    /**
     * Set in onCreateView, so it is null before the first view is created.
     */
    protected Context context;
    protected FragmentActivity activity;
    private QMUITipDialog messageDialog;
    private QMUITipDialog tipDialog;

    @Override
    protected View onCreateView() {
        activity = getActivity();
        context = getContext();
        // Inflated with no parent, then bound; initView runs later from onViewCreated, once getView()
        // returns this view. This happens on every view creation.
        View view = LayoutInflater.from(activity).inflate(getLayoutId(), null);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * 返回布局id
     */
    protected abstract int getLayoutId();

    /**
     * 初始化控件，在视图创建完成后调用
     */
    protected void initView() {
    }

    /**
     * 视图首次创建后调用一次
     */
    protected void initData() {
    }

    /**
     * Repeat calls are ignored through the isRegistered check; unregistering happens in onDestroy,
     * not when the view is destroyed.
     */
    protected void registerEventBus() {
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onViewCreated(View rootView) {
        super.onViewCreated(rootView);
        initView();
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
        // Unlike BaseActivity, there is no hook for other request codes, so they reach only the
        // superclass.
        if (requestCode == XXPermissions.REQUEST_CODE) {
            onSystemPermissionBack();
        }
    }

    @Override
    public void onDestroy() {
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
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
