/*
 * Displays one of three bundled HTML pages in a ProgressWebView, chosen by the int extra "type",
 * and sets the matching top-bar title. After a page finishes loading, it calls page-side
 * JavaScript functions to fill in the company name, the app name and the service QQ. The purchase
 * notice page also gets the VIP feature text and a second QQ setter. The listener is registered
 * before loadUrl, so it is already in place when the first load completes.
 */
package com.evvitia.printing.paper.activity;

import android.content.Context;
import android.view.View;

import com.evvitia.printing.paper.R;
import com.evvitia.printing.paper.ViewIds;
import com.evvitia.printing.paper.base.BaseActivity;
import com.evvitia.printing.paper.user.AppConfig;
import com.evvitia.printing.paper.view.ProgressWebView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.HashMap;

public final class PrivacyActivity extends BaseActivity {
    public static final Companion Companion = new Companion(null);
    private HashMap viewCache;

    public static final class Companion {
        private Companion() {
        }

        /**
         * Returns without starting anything when context is null. Otherwise it passes type under
         * the "type" key that initView reads.
         */
        public final void start(Context context, int type) {
            if (context == null) {
                return;
            }
            AnkoInternals.internalStartActivity(context, PrivacyActivity.class, new Pair[]{TuplesKt.to("type", Integer.valueOf(type))});
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Static shortcut that delegates to Companion.start.
     */
    public static final void start(Context context, int type) {
        Companion.start(context, type);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy;
    }

    @Override
    protected void initView() {
        ((QMUITopBarLayout) getCachedView(ViewIds.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PrivacyActivity.this.finish();
            }
        });
        // 0: privacy policy, 2: purchase notice, anything else: user agreement
        final int type = getIntent().getIntExtra("type", 0);
        ((ProgressWebView) getCachedView(ViewIds.webView)).setOnPageFinishedListener(new ProgressWebView.OnPageFinishedListener() {
            // Runs after each finished load, and the shared no-op callbacks discard every script
            // result. type is captured as a final local so this listener can read it.
            @Override
            public final void onPageFinished() {
                ((ProgressWebView) PrivacyActivity.this.getCachedView(ViewIds.webView)).evaluateJavascript("setCompany('" + PrivacyActivity.this.getString(R.string.companyname) + "')", CompanyScriptCallback.INSTANCE);
                ((ProgressWebView) PrivacyActivity.this.getCachedView(ViewIds.webView)).evaluateJavascript("textModify('" + PrivacyActivity.this.getString(R.string.app_name) + "')", AppNameScriptCallback.INSTANCE);
                ((ProgressWebView) PrivacyActivity.this.getCachedView(ViewIds.webView)).evaluateJavascript("setQQ('" + AppConfig.serviceQq + "')", QqScriptCallback.INSTANCE);
                // Only the purchase notice page gets the VIP text and the lowercase setqq call,
                // which is a separate page function from setQQ above.
                if (type == 2) {
                    ((ProgressWebView) PrivacyActivity.this.getCachedView(ViewIds.webView)).evaluateJavascript("setVipContent('" + ("丰富打印模版，个性风格设置，轻松打印保存，无广告打扰") + "')", VipScriptCallback.INSTANCE);
                    ((ProgressWebView) PrivacyActivity.this.getCachedView(ViewIds.webView)).evaluateJavascript("setqq('" + AppConfig.serviceQq + "')", LowerQqScriptCallback.INSTANCE);
                }
            }
        });
        // Any type other than 0 and 2, for example 1, falls through to the user agreement page.
        // Each branch returns, so exactly one page is loaded.
        if (type != 0) {
            if (type != 2) {
                ((QMUITopBarLayout) getCachedView(ViewIds.topBar)).setTitle("用户协议");
                ((ProgressWebView) getCachedView(ViewIds.webView)).loadUrl("file:///android_asset/user_agreement.html");
                return;
            }
            ((QMUITopBarLayout) getCachedView(ViewIds.topBar)).setTitle("购买须知");
            ((ProgressWebView) getCachedView(ViewIds.webView)).loadUrl("file:///android_asset/vip.html");
            return;
        }
        ((QMUITopBarLayout) getCachedView(ViewIds.topBar)).setTitle("隐私政策");
        ((ProgressWebView) getCachedView(ViewIds.webView)).loadUrl("file:///android_asset/privacy_policy.html");
    }

    // Looks each view up once and keeps it by id
    public View getCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View foundView = findViewById(id);
        this.viewCache.put(Integer.valueOf(id), foundView);
        return foundView;
    }
}
