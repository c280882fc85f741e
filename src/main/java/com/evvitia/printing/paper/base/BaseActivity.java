package com.evvitia.printing.paper.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.evvitia.printing.paper.R;
import com.qmuiteam.qmui.widget.dialog.e_2;

import lib.common.ui.util.StatusBarUtil;

/**
 * Base screen that sets the status-bar style, the slide animations, view binding and the dialog
 * helpers shared by subclasses.
 */
public abstract class BaseActivity extends com.qmuiteam.qmui.arch.b {
    protected Context context;
    protected BaseActivity activity;
    private e_2 messageDialog;
    private e_2 tipDialog;

    /**
     * 在setContentView之前调用
     */
    protected void onPreCreate() {
    }

    /**
     * Override and return false to get the default status bar instead of an immersive one.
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
        // Order matters here: onPreCreate runs before setContentView, and binding follows it so
        // that the views exist before initView uses them.
        onPreCreate();
        setContentView(getLayoutId());
        ButterKnife.bind(activity);
        initView();
    }

    protected void registerEventBus() {
        if (!org.greenrobot.eventbus.c.c().j(this)) {
            org.greenrobot.eventbus.c.c().p(this);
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
        // The back animation is set after super.finish() so that it replaces the default exit
        // transition.
        overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Per the Javadoc above, 1025 marks the return from a system permission screen; every
        // other result goes to onOtherActivityResult.
        if (requestCode == 1025) {
            onSystemPermissionBack();
        } else {
            onOtherActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 关闭消息弹框
     */
    protected void dismissMessageDialog() {
        if (messageDialog != null) {
            messageDialog.dismiss();
        }
    }

    private void dismissTipDialog() {
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }

    /**
     * 消息弹框
     */
    protected void showMessageDialog(String msg) {
        // Each call replaces the reference, so only the latest message dialog can be dismissed or
        // cancelled later.
        messageDialog = null;
        e_2.a tipDialogBuilder = new e_2.a(BaseActivity.this);
        tipDialogBuilder.f(1);
        tipDialogBuilder.g(msg);
        messageDialog = tipDialogBuilder.a();
        messageDialog.show();
    }

    protected void showUncancelableMessage(String msg) {
        messageDialog = null;
        e_2.a tipDialogBuilder = new e_2.a(BaseActivity.this);
        tipDialogBuilder.f(1);
        tipDialogBuilder.g(msg);
        messageDialog = tipDialogBuilder.b(false);
        messageDialog.show();
    }

    /**
     * 弹出提示框，1秒后关闭
     */
    protected void showErrorTip(View view, String msg) {
        e_2.a tipDialogBuilder = new e_2.a(BaseActivity.this);
        tipDialogBuilder.f(4);
        tipDialogBuilder.g(msg);
        tipDialog = tipDialogBuilder.a();
        tipDialog.show();
        // After 1000ms whichever tip dialog is current is dismissed. If a newer tip was shown in
        // between, that newer one closes instead.
        view.postDelayed(this::dismissTipDialog, 1000);
    }

    /**
     * 弹出提示框，1秒后关闭
     */
    protected void showWarningTip(View view, String msg) {
        e_2.a tipDialogBuilder = new e_2.a(BaseActivity.this);
        tipDialogBuilder.f(2);
        tipDialogBuilder.g(msg);
        tipDialog = tipDialogBuilder.a();
        tipDialog.show();
        view.postDelayed(this::dismissTipDialog, 1000);
    }

    /**
     * 弹出提示框，1秒后关闭
     */
    protected void showTipDialog(View view, String msg) {
        e_2.a tipDialogBuilder = new e_2.a(BaseActivity.this);
        tipDialogBuilder.f(3);
        tipDialogBuilder.g(msg);
        tipDialog = tipDialogBuilder.a();
        tipDialog.show();
        view.postDelayed(this::dismissTipDialog, 1000);
    }

    @Override
    protected void onDestroy() {
        // Unregistering uses the same check as registerEventBus, so screens that never registered
        // skip it. It happens before super.onDestroy().
        if (org.greenrobot.eventbus.c.c().j(this)) {
            org.greenrobot.eventbus.c.c().r(this);
        }
        super.onDestroy();
        // Dialogs are cancelled and dropped after super.onDestroy() so that none outlives the
        // screen.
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
