/*
 * Robolectric tests of login, the user centre, password change and membership purchase, run
 * against a local AppServer started for each test. setUp seeds "alice" with the digest of
 * "secret1", clears any saved login and subscribes to EventBus to count UserEvents. tearDown
 * unsubscribes, resets the billing stub to unpaid and stops the server. Results are read from the
 * latest dialog's first non-empty TextView (tip), from toasts and from activity results, and
 * server answers are awaited with waitFor.
 */
package com.evvitia.printing.paper;

import static com.evvitia.printing.paper.AppTestSupport.awaitStarted;
import static com.evvitia.printing.paper.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evvitia.printing.paper.activity.PrivacyActivity;
import com.evvitia.printing.paper.loginAndVip.model.UserEvent;
import com.evvitia.printing.paper.loginAndVip.model.VipGoodsModel;
import com.evvitia.printing.paper.loginAndVip.ui.ChangePasswordActivity;
import com.evvitia.printing.paper.loginAndVip.ui.LoginActivity;
import com.evvitia.printing.paper.loginAndVip.ui.UserActivity;
import com.evvitia.printing.paper.loginAndVip.ui.VipActivity;
import com.evvitia.printing.paper.user.PasswordUtil;
import com.evvitia.printing.paper.user.UserManager;
import com.evvitia.printing.paper.user.VipTypeCodec;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import billing.BillingClient;
import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private AppServer server;
    /**
     * JUnit makes a new instance per test, so the count starts at 0 each time.
     */
    private int userEvents;

    @Before
    public void setUp() {
        server = AppTestSupport.startServer();
        // Seeded with PasswordUtil's digest, the same value asserted on the saved user after
        // login.
        server.addUser("alice", PasswordUtil.encrypt("secret1"), "1", 0, null, null, "Alice");
        // Clears a user that an earlier test may have left in preferences.
        UserManager.getInstance().logout();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // The paid flag is static, so resetting it keeps a paid purchase from leaking into the
        // next test.
        BillingClient.setPaidForTest(false);
        server.stop();
    }

    @Subscribe
    public void onUserEvent(UserEvent event) {
        userEvents++;
    }

    @Test
    public void loginChecksInputKeepsUserAndGoesOnToVip() {
        // With isBuy set, a successful login goes on to VipActivity, checked by awaitStarted
        // below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("isBuy", true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        login.findViewById(R.id.userProtocol).performClick();
        assertEquals("用户协议", openedPage());
        login.findViewById(R.id.privacyProtocol).performClick();
        assertEquals("隐私政策", openedPage());

        EditText password = login.findViewById(R.id.et_password);
        login.findViewById(R.id.passwordOp).performClick();
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        login.findViewById(R.id.passwordOp).performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

        View loginBtn = login.findViewById(R.id.loginBtn);
        // The checks fire in order (account, then password, then agreement), each asserted
        // straight after the click, before any waitFor.
        loginBtn.performClick();
        assertEquals("请输入账号", tip());
        ((EditText) login.findViewById(R.id.et_account)).setText("alice");
        loginBtn.performClick();
        assertEquals("请输入密码", tip());
        password.setText("wrong1");
        loginBtn.performClick();
        assertEquals("请阅读并勾选用户协议", tip());
        login.findViewById(R.id.agreeBtn).performClick();
        loginBtn.performClick();
        // The wrong-password answer arrives asynchronously, and no user is kept afterwards.
        waitFor(() -> "密码错误".equals(tip()));
        assertFalse(login.isFinishing());
        assertNull(UserManager.getInstance().getCurUser());

        password.setText("secret1");
        loginBtn.performClick();
        // The correct password finishes the screen with RESULT_OK, a toast and exactly one
        // UserEvent.
        waitFor(login::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(1, userEvents);
        awaitStarted(VipActivity.class);
        // Re-reading preferences proves the user was persisted, not only held in memory.
        UserManager.getInstance().init();
        assertEquals("alice", UserManager.getInstance().getCurUser().getUsername());
        assertEquals(PasswordUtil.encrypt("secret1"), UserManager.getInstance().getCurUser().getPassword());
    }

    @Test
    public void userCentreShowsMembershipLogsOutAndDeletesTheAccount() {
        server.addUser("bob", PasswordUtil.encrypt("secret1"), "2", 1, "2", "30", "Bob");
        login("bob", "secret1");
        UserActivity user = Robolectric.buildActivity(UserActivity.class).setup().get();
        assertEquals("Bob", text(user, R.id.username));
        // The change-password entry is hidden for this account, unlike for alice in the password
        // test.
        assertEquals(View.GONE, user.findViewById(R.id.changePassword).getVisibility());
        assertEquals("已开通会员", text(user, R.id.vipState));
        assertEquals(VipTypeCodec.getVipTypeName("2"), text(user, R.id.vipType));
        // The "30" seeded for bob appears as the available days.
        assertEquals("30", text(user, R.id.vipAvailableDays));
        user.findViewById(R.id.logout).performClick();
        assertTrue(user.isFinishing());
        assertNull(UserManager.getInstance().getCurUser());

        login("bob", "secret1");
        user = Robolectric.buildActivity(UserActivity.class).setup().get();
        // Replacing bob's stored digest makes the next delete fail with a retry tip. Restoring it
        // at the next addUser lets the following delete succeed.
        server.addUser("bob", PasswordUtil.encrypt("changed"), "2", 1, "2", "30", "Bob");
        user.findViewById(R.id.deleteAccount).performClick();
        click(ShadowDialog.getLatestDialog(), "注销");
        waitFor(() -> "注销失败，请重试".equals(tip()));
        assertFalse(user.isFinishing());
        server.addUser("bob", PasswordUtil.encrypt("secret1"), "2", 1, "2", "30", "Bob");
        user.findViewById(R.id.deleteAccount).performClick();
        click(ShadowDialog.getLatestDialog(), "注销");
        waitFor(user::isFinishing);
        assertNull(UserManager.getInstance().getCurUser());
        assertEquals(4, userEvents);
        login("bob", "secret1");
        // After deletion the server answers that the user does not exist.
        assertEquals("用户不存在", tip());
    }

    @Test
    public void changePasswordChecksInputThenNewPasswordLogsIn() {
        login("alice", "secret1");
        UserActivity user = Robolectric.buildActivity(UserActivity.class).setup().get();
        assertEquals("alice", text(user, R.id.username));
        assertEquals(View.VISIBLE, user.findViewById(R.id.changePassword).getVisibility());
        user.findViewById(R.id.changePassword).performClick();
        ChangePasswordActivity change = awaitStarted(ChangePasswordActivity.class);
        View submit = change.findViewById(R.id.submit);
        // Each row holds old, new and repeated password plus the expected tip. The order matters:
        // empty old, empty new, new under 6 characters ("abc12" has 5), then mismatch.
        String[][] steps = {{"", "", "", "请输入旧密码"}, {"wrong1", "", "", "请输入新密码"},
                {"wrong1", "abc12", "abc12", "新密码的长度不能少于6个字符"},
                {"wrong1", "abc123", "abc124", "密码不一致"}};
        for (String[] step : steps) {
            fill(change, step[0], step[1], step[2]);
            submit.performClick();
            assertEquals(step[3], tip());
        }
        fill(change, "wrong1", "abc123", "abc123");
        submit.performClick();
        // Every local check passes here, so the tip comes from the server rejecting the old
        // password.
        waitFor(() -> "原密码错误".equals(tip()));
        assertFalse(change.isFinishing());

        fill(change, "secret1", "abc123", "abc123");
        submit.performClick();
        waitFor(change::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // The saved user carries the new digest, and after logout the new password logs in.
        assertEquals(PasswordUtil.encrypt("abc123"), UserManager.getInstance().getCurUser().getPassword());
        UserManager.getInstance().logout();
        assertTrue(login("alice", "abc123").isFinishing());
    }

    @Test
    public void vipPurchaseUnpaidKeepsNonMemberPaidRefreshesUserCentre() {
        login("alice", "secret1");
        UserActivity user = Robolectric.buildActivity(UserActivity.class).setup().get();
        assertEquals("未开通会员", text(user, R.id.vipState));
        user.findViewById(R.id.continueVip).performClick();
        // The user centre starts VipActivity for result. The test builds it from that intent and
        // hands the result back by hand with receiveResult.
        ShadowActivity.IntentForResult forResult = shadowOf(user).getNextStartedActivityForResult();
        VipActivity vip = Robolectric.buildActivity(VipActivity.class, forResult.intent).setup().get();
        assertTrue(text(vip, R.id.tv_vip_goods).startsWith(VipGoodsModel.YEAR_VIP));
        vip.findViewById(R.id.tv_vip_notice).performClick();
        assertEquals("购买须知", openedPage());

        vip.findViewById(R.id.btn_vip_buy).performClick();
        assertEquals("支付未完成", tip());
        assertFalse(vip.isFinishing());
        // An unpaid purchase leaves the Activity's default RESULT_CANCELED, so the user centre
        // still shows non-member.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(vip).getResultCode());
        shadowOf(user).receiveResult(forResult.intent, shadowOf(vip).getResultCode(), null);
        assertEquals("未开通会员", text(user, R.id.vipState));

        // The stub now answers paid, so the same click makes alice a yearly member and finishes
        // the screen.
        BillingClient.setPaidForTest(true);
        vip.findViewById(R.id.btn_vip_buy).performClick();
        assertTrue(vip.isFinishing());
        shadowOf(user).receiveResult(forResult.intent, shadowOf(vip).getResultCode(), null);
        assertEquals("已开通会员", text(user, R.id.vipState));
        assertEquals(VipGoodsModel.YEAR_VIP, text(user, R.id.vipType));
    }

    /** Logs in through the login screen and waits for its answer. */
    private LoginActivity login(String account, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.agreeBtn).performClick();
        login.findViewById(R.id.loginBtn).performClick();
        // Waits until the screen finishes or its tip is no longer the in-progress text. This
        // covers both success and failure, and callers then check the tip or isFinishing.
        waitFor(() -> login.isFinishing() || !"正在登录...".equals(tip()));
        return login;
    }

    private static void fill(ChangePasswordActivity change, String old, String password, String again) {
        ((EditText) change.findViewById(R.id.et_password)).setText(old);
        ((EditText) change.findViewById(R.id.et_password1)).setText(password);
        ((EditText) change.findViewById(R.id.et_password2)).setText(again);
    }

    /** The title of the page the screen opened. */
    private static String openedPage() {
        // Waits for the next started PrivacyActivity and reads its top bar title, which tells
        // which document was opened.
        QMUITopBarLayout topBar = awaitStarted(PrivacyActivity.class).findViewById(R.id.topBar);
        return topBar.getTopBar().getTitle().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the latest tip dialog. */
    private static String tip() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With no dialog yet, the result is an empty string, so waitFor conditions simply stay
        // false.
        TextView text = dialog == null ? null : find(dialog.getWindow().getDecorView(), null);
        return text == null ? "" : text.getText().toString();
    }

    private static void click(Dialog dialog, String label) {
        find(dialog.getWindow().getDecorView(), label).performClick();
    }

    /** The first TextView with the given text (any text when label is null). */
    private static TextView find(View view, String label) {
        // Depth-first search over the view tree, returning the first match in child order.
        if (view instanceof TextView && (label == null ? ((TextView) view).length() > 0
                : label.equals(((TextView) view).getText().toString()))) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
