/*
 * Gives each screen a fixed start-up sequence and shared helpers on top of QMUIActivity. onCreate
 * sets the status bar and the enter animation, then calls onPreCreate, inflates getLayoutId(),
 * binds ButterKnife and runs initView followed by initData, so bound views are available in both.
 * Activity results are split between the XXPermissions return and onOtherActivityResult. Two
 * dialog slots are kept, a loading message that stays until dismissed and a tip that closes itself
 * after one second; onDestroy releases both, along with any EventBus registration.
 */
package com.evvitia.printing.paper.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.evvitia.printing.paper.R;
import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.arch.QMUIActivity;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import lib.common.ui.util.StatusBarUtil;

public abstract class BaseActivity extends QMUIActivity {
    protected Context context;
    protected BaseActivity activity;
    /**
     * Holds the loading dialog from showMessageDialog or showUncancelableMessage; only one is kept
     * at a time.
     */
    private QMUITipDialog messageDialog;
    /**
     * Holds the latest tip from showErrorTip, showSuccessTip or showFailTip; each call overwrites
     * it.
     */
    private QMUITipDialog tipDialog;

    /**
     * 在setContentView之前调用
     */
    protected void onPreCreate() {
    }

    /**
     * Subclasses return false to get the default status bar instead of the immersive one.
     */
    protected boolean isImmersiveStatusBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isImmersiveStatusBar()) {
            StatusBarUtil.setImmersiveStatusBar(this);
        } else {
            StatusBarUtil.setDefaultStatusBar(this);
        }
        context = activity = this;
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        onPreCreate();
        setContentView(getLayoutId());
        // Binding must follow setContentView, so that the views exist, and come before initView,
        // which uses them.
        ButterKnife.bind(activity);
        initView();
        initData();
    }

    /**
     * Subclasses opt in by calling this themselves. The isRegistered check makes repeat calls
     * harmless, since EventBus throws when the same subscriber registers twice.
     */
    protected void registerEventBus() {
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
    }

    /**
     * 返回布局id
     */
    protected abstract int getLayoutId();

    /**
     * 初始化控件、参数
     */
    protected abstract void initView();

    /**
     * 初始化数据，在initView之后调用
     */
    protected void initData() {
    }

    /**
     * 系统返回(针对系统权限申请回调)
     */
    protected void onSystemPermissionBack() {
        System.out.println("BaseActivity-turnSystemPermissionBack");
    }

    /**
     * 其他intent回调
     */
    protected void onOtherActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish, so the back animations replace the default exit transition.
        overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The permission library's request code is routed here when the user comes back from the
        // system permission screen; every other code goes to onOtherActivityResult.
        if (requestCode == XXPermissions.REQUEST_CODE) {
            onSystemPermissionBack();
        } else {
            onOtherActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 关闭消息弹框
     */
    protected void dismissMessageDialog() {
        // Does nothing when no message dialog has been shown yet.
        if (messageDialog != null) {
            messageDialog.dismiss();
        }
    }

    private void dismissTipDialog() {
        // The isShowing check lets a tip's delayed call run even after that tip has already been
        // dismissed or cancelled.
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }

    /**
     * 消息弹框
     */
    protected void showMessageDialog(String msg) {
        // An open message dialog is dismissed before the new one replaces the reference.
        dismissMessageDialog();
        QMUITipDialog.Builder tipDialogBuilder = new QMUITipDialog.Builder(BaseActivity.this);
        tipDialogBuilder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        tipDialogBuilder.setTipWord(msg);
        messageDialog = tipDialogBuilder.create();
        messageDialog.show();
    }

    protected void showUncancelableMessage(String msg) {
        dismissMessageDialog();
        QMUITipDialog.Builder tipDialogBuilder = new QMUITipDialog.Builder(BaseActivity.this);
        tipDialogBuilder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        tipDialogBuilder.setTipWord(msg);
        // Same as showMessageDialog, except that false is passed to create as the builder's
        // cancelable setting.
        messageDialog = tipDialogBuilder.create(false);
        messageDialog.show();
    }

    /**
     * 弹出提示框，1秒后关闭
     */
    protected void showErrorTip(View view, String msg) {
        QMUITipDialog.Builder tipDialogBuilder = new QMUITipDialog.Builder(BaseActivity.this);
        tipDialogBuilder.setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO);
        tipDialogBuilder.setTipWord(msg);
        tipDialog = tipDialogBuilder.create();
        tipDialog.show();
        // The dismissal is posted through the given view and reads tipDialog when it fires, 1000
        // ms later.
        view.postDelayed(this::dismissTipDialog, 1000);
    }

    /**
     * 弹出提示框，1秒后关闭
     */
    protected void showSuccessTip(View view, String msg) {
        QMUITipDialog.Builder tipDialogBuilder = new QMUITipDialog.Builder(BaseActivity.this);
        tipDialogBuilder.setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS);
        tipDialogBuilder.setTipWord(msg);
        tipDialog = tipDialogBuilder.create();
        tipDialog.show();
        view.postDelayed(this::dismissTipDialog, 1000);
    }

    /**
     * 弹出提示框，1秒后关闭
     */
    protected void showFailTip(View view, String msg) {
        QMUITipDialog.Builder tipDialogBuilder = new QMUITipDialog.Builder(BaseActivity.this);
        tipDialogBuilder.setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL);
        tipDialogBuilder.setTipWord(msg);
        tipDialog = tipDialogBuilder.create();
        tipDialog.show();
        view.postDelayed(this::dismissTipDialog, 1000);
    }

    @Override
    protected void onDestroy() {
        // EventBus is unregistered before super.onDestroy, which covers any registerEventBus call;
        // the dialogs are then cancelled and their references cleared.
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
