/*
 * Handles account login. One shared click handler toggles password visibility and the agreement
 * checkbox, opens the policy pages, and on the login button validates the fields before posting
 * the encoded password to the dologin endpoint. A successful reply saves the user through
 * UserManager, broadcasts a UserEvent on the default EventBus, may open VipActivity, and finishes
 * with RESULT_OK so a caller can react. buyMode, read from the launching intent in initView,
 * decides the VIP hop, and all views are reached through a lazily filled cache.
 */
package com.evvitia.printing.paper.loginAndVip.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.evvitia.printing.paper.App;
import com.evvitia.printing.paper.R;
import com.evvitia.printing.paper.ViewIds;
import com.evvitia.printing.paper.activity.PrivacyActivity;
import com.evvitia.printing.paper.base.BaseActivity;
import com.evvitia.printing.paper.loginAndVip.model.ApiModel;
import com.evvitia.printing.paper.loginAndVip.model.User;
import com.evvitia.printing.paper.loginAndVip.model.UserEvent;
import com.evvitia.printing.paper.user.PasswordUtil;
import com.evvitia.printing.paper.user.UserManager;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.RxLife;

import kotlin.Pair;

import java.util.HashMap;

import rxhttp.wrapper.param.RxHttp;

public final class LoginActivity extends BaseActivity {

    // Set when opened from a purchase flow; non-VIP users then continue to the VIP page.
    private boolean buyMode;

    @Override
    protected int getLayoutId() {
        return R.layout.login_activity_login;
    }

    @Override
    protected boolean isImmersiveStatusBar() {
        return true;
    }

    @Override
    protected void initView() {
        ((QMUITopBarLayout) findViewCached(ViewIds.topbar))
                .addLeftImageButton(R.mipmap.login_back, R.id.top_bar_left_image)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        LoginActivity.this.finish();
                    }
                });
        ((QMUITopBarLayout) findViewCached(ViewIds.topbar)).setBottomDividerAlpha(0);
        // A missing "isBuy" extra defaults to false, so a plain launch never redirects to the VIP
        // page.
        buyMode = getIntent().getBooleanExtra("isBuy", false);
    }

    /**
     * Dispatches on which cached view was clicked. Each branch returns, so one click triggers
     * exactly one action, and clicks from any other view do nothing.
     */
    public final void loginBtnClick(View v) {
        if (v.equals(findViewCached(ViewIds.passwordOp))) {
            QMUIAlphaImageButton passwordOp = (QMUIAlphaImageButton) findViewCached(ViewIds.passwordOp);
            passwordOp.setSelected(!passwordOp.isSelected());
            // The selected flag is the visibility state: selected shows the password as plain
            // text, unselected masks it. Either way the cursor is then moved to the end of the
            // text.
            if (passwordOp.isSelected()) {
                passwordOp.setImageResource(R.mipmap.login_password_show);
                ((EditText) findViewCached(ViewIds.et_password)).setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                passwordOp.setImageResource(R.mipmap.login_password_hide);
                ((EditText) findViewCached(ViewIds.et_password)).setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            ((EditText) findViewCached(ViewIds.et_password))
                    .setSelection(((EditText) findViewCached(ViewIds.et_password)).length());
            return;
        }
        if (v.equals(findViewCached(ViewIds.loginBtn))) {
            validateAndLogin();
            return;
        }
        // The agreement state lives only in the agree image's selected flag, which
        // validateAndLogin reads; the icon is swapped to match.
        if (v.equals(findViewCached(ViewIds.agreeBtn))) {
            ImageView agree = (ImageView) findViewCached(ViewIds.agree);
            agree.setSelected(!agree.isSelected());
            boolean selected = agree.isSelected();
            agree.setImageResource(selected ? R.mipmap.login_checkbox_sel : R.mipmap.login_checkbox_nor);
            return;
        }
        // Both policy links open PrivacyActivity, passing 1 for the user agreement and 0 for the
        // privacy policy.
        if (v.equals(findViewCached(ViewIds.userProtocol))) {
            PrivacyActivity.Companion.start(this, 1);
        } else if (v.equals(findViewCached(ViewIds.privacyProtocol))) {
            PrivacyActivity.Companion.start(this, 0);
        }
    }

    /**
     * Checks account, then password, then agreement, stopping at the first failure; all tips
     * anchor to agreeBtn. Input is not trimmed, so an account of only spaces passes.
     */
    private void validateAndLogin() {
        EditText et_account = (EditText) findViewCached(ViewIds.et_account);
        String account = et_account.getText().toString();
        if (account.length() == 0) {
            showErrorTip(findViewCached(ViewIds.agreeBtn), "请输入账号");
            return;
        }

        EditText editText = (EditText) findViewCached(ViewIds.et_password);
        String password = editText.getText().toString();
        if (password.length() == 0) {
            showErrorTip(findViewCached(ViewIds.agreeBtn), "请输入密码");
            return;
        }

        ImageView agree = (ImageView) findViewCached(ViewIds.agree);
        if (!agree.isSelected()) {
            showErrorTip(findViewCached(ViewIds.agreeBtn), "请阅读并勾选用户协议");
            return;
        }

        login(account, password);
    }

    /**
     * The password is encoded once, so the value sent as pwd is the same one stored locally. The
     * app's package name is sent along with the form.
     */
    private void login(String account, final String password) {
        showMessageDialog("正在登录...");
        final String encryptPassword = PasswordUtil.encrypt(password);
        RxHttp.postForm("api/dologin")
                .add("appid", "YOUR_APP_ID")
                .add("username", account)
                .add("pwd", encryptPassword)
                .add("packageName", App.getContext().getPackageName())
                .asClass(ApiModel.class)
                .to(RxLife.toMain(this))
                .subscribe(new io.reactivex.rxjava3.functions.Consumer<ApiModel>() {
            @Override
            public final void accept(ApiModel apiModel) {
                dismissMessageDialog();
                // Only code 200 counts as success. The stored password is the encoded form, not
                // the typed text.
                if (apiModel.getCode() == 200) {
                    Toast
                            .makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT)
                            .show();
                    User user = apiModel.getObj();
                    user.setPassword(encryptPassword);
                    UserManager.getInstance().saveUser(user);
                    // The event is posted after saving, so subscribers that read UserManager see
                    // the new user.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new UserEvent());
                    // With buyMode set and isVip equal to 0, VipActivity is started before this
                    // screen finishes, so the user lands there. VIP users and normal logins just
                    // return.
                    if (buyMode && user.getIsVip() == 0) {
                        org.jetbrains.anko.internals.AnkoInternals.internalStartActivity(LoginActivity.this, VipActivity.class, new Pair[]{});
                    }
                    // RESULT_OK is set only on success. Leaving by the back arrow or after a
                    // failure keeps the default cancelled result.
                    setResult(
                            Activity.RESULT_OK
                    );
                    finish();
                } else {
                    // Falls back to a generic network-error text when the server message is null
                    // or empty.
                    if (TextUtils.isEmpty(apiModel.getMsg())) {
                        showErrorTip(findViewCached(ViewIds.agreeBtn), "网络异常，请重试！");
                    } else {
                        showErrorTip(findViewCached(ViewIds.agreeBtn), apiModel.getMsg());
                    }
                }
            }
        }, new io.reactivex.rxjava3.functions.Consumer<Throwable>() {
            @Override
            public final void accept(Throwable error) {
                // Network or parse failures close the dialog and show a generic login-failure tip.
                dismissMessageDialog();
                showErrorTip(findViewCached(ViewIds.agreeBtn), "登录失败");
            }
        });
    }

    private HashMap viewCache;

    // Caches view lookups by id.
    public View findViewCached(int viewId) {
        // Keys are boxed view ids. A null lookup is stored but reads back as null, so a missing
        // view is searched for again on each call.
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
