/*
 * Sells one fixed product, the yearly membership with key "2" at price "68", whose name and price
 * fill the goods text. Buying goes through BillingClient. On a paid answer, the current user is
 * marked member with the product key as vip type, saved, announced by a UserEvent on EventBus, and
 * the screen finishes with RESULT_OK for whoever started it for result. An unpaid answer shows a
 * fail tip and leaves the screen open with its result unchanged.
 */
package com.evvitia.printing.paper.loginAndVip.ui;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.evvitia.printing.paper.R;
import com.evvitia.printing.paper.activity.PrivacyActivity;
import com.evvitia.printing.paper.base.BaseActivity;
import com.evvitia.printing.paper.loginAndVip.model.User;
import com.evvitia.printing.paper.loginAndVip.model.UserEvent;
import com.evvitia.printing.paper.loginAndVip.model.VipGoodsModel;
import com.evvitia.printing.paper.user.UserManager;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import org.greenrobot.eventbus.EventBus;

import billing.BillingClient;

/**
 * Membership offer and purchase. A paid purchase makes the current user a member and returns
 * RESULT_OK; an unpaid one only says so.
 */
public final class VipActivity extends BaseActivity {
    private final VipGoodsModel goods = new VipGoodsModel();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip;
    }

    @Override
    protected void initView() {
        QMUITopBarLayout topBar = findViewById(R.id.topBar);
        topBar.setTitle("开通会员");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        goods.setProductKey("2");
        goods.setProductName(VipGoodsModel.YEAR_VIP);
        goods.setProductPrice("68");
        ((TextView) findViewById(R.id.tv_vip_goods)).setText(goods.getProductName() + " ¥" + goods.getProductPrice());
        // Type 2 opens the purchase notice page in PrivacyActivity.
        findViewById(R.id.tv_vip_notice).setOnClickListener(v -> PrivacyActivity.start(this, 2));
        findViewById(R.id.btn_vip_buy).setOnClickListener(this::buy);
    }

    private void buy(View view) {
        BillingClient.purchase(goods.getProductKey(), paid -> {
            if (!paid) {
                showFailTip(view, "支付未完成");
                return;
            }
            // Requires a logged-in user, since getCurUser is null after logout.
            User user = UserManager.getInstance().getCurUser();
            user.setIsVip(1);
            // The same key "2" is the vip type that VipTypeCodec names as yearly.
            user.setVipType(goods.getProductKey());
            UserManager.getInstance().saveUser(user);
            EventBus.getDefault().post(new UserEvent());
            setResult(Activity.RESULT_OK);
            finish();
        });
    }
}
