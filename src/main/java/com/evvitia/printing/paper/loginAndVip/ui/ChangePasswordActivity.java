/*
 * Lets a signed-in user change their password. The submit button runs field checks, then posts the
 * old and new passwords, each passed through PasswordUtil.encrypt, to the updatePsw endpoint. On a
 * 200 reply the returned user record is stored through UserManager with the new encoded password,
 * and the screen closes; otherwise an error tip is shown at the top bar. All view lookups go
 * through a lazily built per-activity cache.
 */
package com.evvitia.printing.paper.loginAndVip.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.evvitia.printing.paper.R;
import com.evvitia.printing.paper.ViewIds;
import com.evvitia.printing.paper.base.BaseActivity;
import com.evvitia.printing.paper.loginAndVip.model.ApiModel;
import com.evvitia.printing.paper.loginAndVip.model.User;
import com.evvitia.printing.paper.user.PasswordUtil;
import com.evvitia.printing.paper.user.UserManager;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.RxLife;

import java.util.HashMap;

import rxhttp.wrapper.param.RxHttp;

public final class ChangePasswordActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.login_activity_change_password;
    }

    @Override
    protected void initView() {
        ((QMUITopBarLayout) findViewCached(ViewIds.topbar)).setTitle("修改密码");
        ((QMUITopBarLayout) findViewCached(ViewIds.topbar))
                .addLeftImageButton(R.mipmap.login_back, R.id.top_bar_left_image)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        ChangePasswordActivity.this.finish();
                    }
                });
        ((QMUITopBarLayout) findViewCached(ViewIds.topbar)).setBottomDividerAlpha(0);
        ((QMUIAlphaImageButton) findViewCached(ViewIds.submit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                onSubmitClick();
            }
        });

    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one tip shows at a time.
     * The old password is only checked for being non-empty.
     */
    private void onSubmitClick() {
        String oldPassword = ((EditText) findViewCached(ViewIds.et_password)).getText().toString();
        if (oldPassword.length() == 0) {
            showErrorTip(findViewCached(ViewIds.topbar), "请输入旧密码");
            return;
        }

        String password = ((EditText) findViewCached(ViewIds.et_password1)).getText().toString();
        if (password.length() == 0) {
            showErrorTip(findViewCached(ViewIds.topbar), "请输入新密码");
            return;
        }

        // Length counts UTF-16 chars, so "abc12" (5) is rejected and "abc123" (6) passes.
        if (password.length() < 6) {
            showErrorTip(findViewCached(ViewIds.topbar), "新密码的长度不能少于6个字符");
            return;
        }

        String password1 = ((EditText) findViewCached(ViewIds.et_password2)).getText().toString();
        // The comparison is exact and case-sensitive. It runs after the length check, so a short
        // pair that also mismatches reports the length error.
        if (!password.equals(password1)) {
            showErrorTip(findViewCached(ViewIds.topbar), "密码不一致");
            return;
        }

        update(oldPassword, password);
    }

    /**
     * The new password is encoded once into encryptPassword, so the same value is both sent as
     * newPsw and later stored locally. RxLife.toMain delivers both callbacks on the main thread,
     * tied to this activity's lifecycle.
     */
    private void update(String oldpwd, final String password) {
        showMessageDialog("请稍后...");
        final String encryptPassword = PasswordUtil.encrypt(password);
        RxHttp.postForm("api/updatePsw")
                .add("appid", "YOUR_APP_ID")
                .add("username", UserManager.getInstance().getCurUser().getUsername())
                .add("oldPsw", PasswordUtil.encrypt(oldpwd))
                .add("newPsw", encryptPassword)
                .asClass(ApiModel.class)
                .to(RxLife.toMain(this))
                .subscribe(new io.reactivex.rxjava3.functions.Consumer<ApiModel>() {
            @Override
            public final void accept(ApiModel apiModel) {
                dismissMessageDialog();
                // Only code 200 counts as success. The returned user replaces the stored one, with
                // its password field overwritten by the encoded new password.
                if (apiModel.getCode() == 200) {
                    Toast
                            .makeText(ChangePasswordActivity.this, "密码修改成功", Toast.LENGTH_SHORT)
                            .show();
                    User user = apiModel.getObj();
                    user.setPassword(encryptPassword);
                    UserManager.getInstance().saveUser(user);
                    finish();
                } else {
                    // Falls back to a generic network-error text when the server message is null
                    // or empty.
                    if (TextUtils.isEmpty(apiModel.getMsg())) {
                        showErrorTip(findViewCached(ViewIds.topbar), "网络异常，请重试！");
                    } else {
                        showErrorTip(findViewCached(ViewIds.topbar), apiModel.getMsg());
                    }
                }
            }
        }, new io.reactivex.rxjava3.functions.Consumer<Throwable>() {
            @Override
            public final void accept(Throwable error) {
                // Request or parsing errors land here. The progress dialog is closed on both
                // paths, so it never stays open after a reply.
                dismissMessageDialog();
                showErrorTip(findViewCached(ViewIds.topbar), "密码修改失败");
            }
        });
    }

    private HashMap viewCache;

    // Caches view lookups by id.
    public View findViewCached(int viewId) {
        // Keys are boxed view ids. A null from findViewById is stored but reads back as null, so a
        // missing view is looked up again on every call.
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(viewId);
        if (view == null) {
            view = findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return view;
    }
}
