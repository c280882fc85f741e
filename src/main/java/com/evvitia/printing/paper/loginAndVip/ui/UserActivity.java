/*
 * Personal-center screen that shows the current user's name and membership and handles its
 * buttons. initView sets up the top bar, registers a result launcher for the vip page, then fills
 * the views from UserManager's current user. Views are fetched through a lazily built id-to-view
 * cache. userBtnClick routes a click to password change, vip purchase, logout or a confirmed
 * account deletion. Logout and a successful deletion both clear the UserManager session, post a
 * UserEvent on the default EventBus and close the screen.
 */
package com.evvitia.printing.paper.loginAndVip.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.evvitia.printing.paper.R;
import com.evvitia.printing.paper.ViewIds;
import com.evvitia.printing.paper.base.BaseActivity;
import com.evvitia.printing.paper.loginAndVip.model.AdConfigModel;
import com.evvitia.printing.paper.loginAndVip.model.User;
import com.evvitia.printing.paper.loginAndVip.model.UserEvent;
import com.evvitia.printing.paper.user.UserManager;
import com.evvitia.printing.paper.user.VipTypeCodec;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.RxLife;

import kotlin.Pair;

import java.util.HashMap;
import java.util.Objects;

import rxhttp.wrapper.param.RxHttp;

public final class UserActivity extends BaseActivity {
    /**
     * Set only in initView; userBtnClick checks it for null before starting the vip page through
     * it.
     */
    private ActivityResultLauncher<Intent> vipResultLauncher;
    /**
     * Raw map from boxed view id to the View found for it, created on first use by getCachedView.
     */
    private HashMap viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.login_activity_userinfo;
    }

    @Override
    protected void initView() {
        ((QMUITopBarLayout) getCachedView(ViewIds.topBar)).setTitle("个人中心");
        ((QMUITopBarLayout) getCachedView(ViewIds.topBar)).addLeftImageButton(R.mipmap.login_back, R.id.top_bar_left_image)
            .setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    finish();
                }
            });
        // Refresh the membership state when the vip page reports success
        vipResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public final void onActivityResult(ActivityResult it) {
                // A cancelled or back-pressed vip page leaves the shown state as it was.
                if (it.getResultCode() == Activity.RESULT_OK) {
                    updateVipState();
                }

            }
        });
        // Both updates read the same current user; the vip state is refreshed again later only
        // through the launcher callback.
        updateUserInfo();
        updateVipState();
    }

    /**
     * Sends the account credentials as a form post and parses the reply as AdConfigModel;
     * RxLife.toMain delivers the result on the main thread, bound to this activity's lifecycle.
     */
    private final void deleteAccount() {
        showMessageDialog("");
        User user = UserManager.getInstance().getCurUser();
        RxHttp.postForm("api/delAccount")
                .add("username", user.getUsername())
                .add("appid", "YOUR_APP_ID")
                .add("password", user.getPassword())
                .asClass(AdConfigModel.class)
                .to(RxLife.toMain(this))
                .subscribe(new io.reactivex.rxjava3.functions.Consumer<AdConfigModel>() {
            @Override
            public final void accept(AdConfigModel model) {
                // The progress dialog is closed first on both the success and the error path, so
                // it never outlives the request.
                UserActivity.this.dismissMessageDialog();
                // Only a code equal to SUCCESSCODE counts as deleted; any other code keeps the
                // user logged in and shows a retry tip.
                if (model.getCode() == AdConfigModel.SUCCESSCODE) {
                    // Same sequence as logout in userBtnClick: clear the session, notify listeners
                    // through EventBus, then finish.
                    UserManager.getInstance().logout();
                    org.greenrobot.eventbus.EventBus.getDefault().post(new UserEvent());
                    Toast.makeText(UserActivity.this, "注销成功", Toast.LENGTH_SHORT).show();
                    UserActivity.this.finish();
                } else {
                    showErrorTip(getCachedView(ViewIds.topBar), "注销失败，请重试");
                }

            }
        }, new io.reactivex.rxjava3.functions.Consumer<Throwable>() {
            @Override
            public final void accept(Throwable throwable) {
                UserActivity.this.dismissMessageDialog();
                showErrorTip(getCachedView(ViewIds.topBar), "注销失败，请重试");
            }
        });
    }

    /**
     * Cancel uses the shared DismissListener; only the confirm action goes on to deleteAccount,
     * after closing the dialog.
     */
    private final void showDeleteAccountDialog() {
        com.qmuiteam.qmui.widget.dialog.QMUIDialog.MessageDialogBuilder builder = new com.qmuiteam.qmui.widget.dialog.QMUIDialog.MessageDialogBuilder(context);
        builder.setTitle("1.注销账号不是退出登录，注销后不可恢复。\n2.当您选择注销账号时，您的所有私有数据包括会员权益、将被不可恢复\n3.因您注销账号造成的会员权益损失，由用户个人承担。");
        builder.addAction("取消", DismissListener.instance);
        builder.addAction("注销", new com.qmuiteam.qmui.widget.dialog.QMUIDialogAction.ActionListener() {
            @Override
            public final void onClick(com.qmuiteam.qmui.widget.dialog.QMUIDialog dialog, int index) {
                dialog.dismiss();
                deleteAccount();
            }
        });
        builder.show();
    }

    /**
     * Example: login type "1" shows the username in both name fields and reveals the
     * change-password row; any other type shows the nickname and hides that row.
     */
    private final void updateUserInfo() {
        User user = UserManager.getInstance().getCurUser();
        RelativeLayout layout;
        // Login type "1" is an account login, which can change its password
        if (Objects.equals("1", user.getLoginType())) {
            TextView view = (TextView) this.getCachedView(ViewIds.username);
            view.setText(user.getUsername());
            view = (TextView) this.getCachedView(ViewIds.nick);
            view.setText(user.getUsername());
            layout = (RelativeLayout) this.getCachedView(ViewIds.changePassword);
            layout.setVisibility(View.VISIBLE);
        } else {
            TextView view = (TextView) this.getCachedView(ViewIds.username);
            view.setText(user.getNickName());
            view = (TextView) this.getCachedView(ViewIds.nick);
            view.setText(user.getNickName());
            layout = (RelativeLayout) this.getCachedView(ViewIds.changePassword);
            layout.setVisibility(View.GONE);
        }

    }

    /**
     * Example: a vip user with type "0" sees "长期" as days; another type with vipDay "30" sees the
     * days row showing "30", and with an empty vipDay the row is hidden. Non-vip users get the
     * renew button, "普通用户" and "0" days.
     */
    private final void updateVipState() {
        User user = UserManager.getInstance().getCurUser();
        UserManager manager = UserManager.getInstance();
        RelativeLayout layout;
        TextView view;
        if (manager.isVip()) {
            // The renew button is hidden for members and shown again in the non-vip branch.
            view = (TextView) this.getCachedView(ViewIds.continueVip);
            view.setVisibility(View.GONE);
            view = (TextView) this.getCachedView(ViewIds.vipState);
            view.setText("已开通会员");
            view = (TextView) this.getCachedView(ViewIds.vipType);
            view.setText(VipTypeCodec.getVipTypeName(user.getVipType()));
            // Vip type "0" is a membership without an end date
            if (Objects.equals("0", user.getVipType())) {
                view = (TextView) this.getCachedView(ViewIds.vipAvailableDays);
                view.setText("长期");
            } else {
                if (TextUtils.isEmpty(user.getVipDay())) {
                    layout = (RelativeLayout) this.getCachedView(ViewIds.limitDayLayout);
                    layout.setVisibility(View.GONE);
                } else {
                    layout = (RelativeLayout) this.getCachedView(ViewIds.limitDayLayout);
                    layout.setVisibility(View.VISIBLE);
                    view = (TextView) this.getCachedView(ViewIds.vipAvailableDays);
                    view.setText(user.getVipDay());
                }

            }
        } else {
            view = (TextView) this.getCachedView(ViewIds.continueVip);
            view.setVisibility(View.VISIBLE);
            view = (TextView) this.getCachedView(ViewIds.vipState);
            view.setText("未开通会员");
            view = (TextView) this.getCachedView(ViewIds.vipType);
            view.setText("普通用户");
            view = (TextView) this.getCachedView(ViewIds.vipAvailableDays);
            view.setText("0");
        }

    }

    // Finds a view by id once and keeps it for later lookups
    public View getCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View cached = (View) this.viewCache.get(id);
        View view;
        if (cached == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        } else {
            view = cached;
        }

        return view;
    }

    /**
     * Receives the clicked view and compares it with the cached views; a view matching none of
     * them is ignored.
     */
    public final void userBtnClick(View view) {
        if (Objects.equals(view, this.getCachedView(ViewIds.changePassword))) {
            // Starts ChangePasswordActivity with an empty extras array, so the new screen gets no
            // extras.
            org.jetbrains.anko.internals.AnkoInternals.internalStartActivity(this, ChangePasswordActivity.class, new Pair[0]);
        } else {
            if (Objects.equals(view, this.getCachedView(ViewIds.continueVip))) {
                if (vipResultLauncher != null) {
                    // Launched for a result so that a RESULT_OK return refreshes the membership
                    // views.
                    vipResultLauncher.launch(new Intent(this, VipActivity.class));
                }
            } else if (Objects.equals(view, this.getCachedView(ViewIds.logout))) {
                // Logout needs no server call or confirmation, unlike account deletion.
                UserManager.getInstance().logout();
                org.greenrobot.eventbus.EventBus.getDefault().post(new UserEvent());
                Toast.makeText(this, "退出登录成功", Toast.LENGTH_SHORT).show();
                this.finish();
            } else if (Objects.equals(view, this.getCachedView(ViewIds.deleteAccount))) {
                this.showDeleteAccountDialog();
            }
        }

    }
}
