/*
 * Shows a static about screen. initView sets the top bar title and a back button, then writes a
 * fixed version string, the service QQ number from AppConfig and a fixed service-hours text into
 * three TextViews. Each view is fetched through getCachedView, which keeps findViewById results
 * per id.
 */
package com.evvitia.printing.paper.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.evvitia.printing.paper.R;
import com.evvitia.printing.paper.ViewIds;
import com.evvitia.printing.paper.base.BaseActivity;
import com.evvitia.printing.paper.user.AppConfig;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.HashMap;

public final class AboutUsActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    /**
     * The version text is the literal given here; it is not read from the package info.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void initView() {
        ((QMUITopBarLayout) getCachedView(ViewIds.topbar)).setTitle("\u5173\u4e8e\u6211\u4eec");
        ((QMUITopBarLayout) getCachedView(ViewIds.topbar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Back goes through onBackPressed rather than finish, so it follows the same path
                // as the system back key.
                AboutUsActivity.this.onBackPressed();
            }
        });
        ((TextView) getCachedView(ViewIds.tv_app_version)).setText("V1.1");
        ((TextView) getCachedView(ViewIds.tv_customer_service)).setText("\u5ba2\u670dQQ: " + AppConfig.serviceQq);
        ((TextView) getCachedView(ViewIds.tv_service_des)).setText("\u5ba2\u670d\u5de5\u4f5c\u65f6\u95f4\uff1a\u5de5\u4f5c\u65e59:00-12:00,14:00-18:00\u3002\n\u975e\u5de5\u4f5c\u65e5\u6216\u8005\u8282\u5047\u65e5\u65f6\u95f4\u53ef\u4ee5qq\u7559\u8a00\uff0c\u5ba2\u670d\u5c0f\u59d0\u59d0\u770b\u5230\u6d88\u606f\u540e\u4f1a\u7b2c\u4e00\u65f6\u95f4\u4e3a\u60a8\u89e3\u51b3\u5904\u7406\u54e6\uff01");

    }

    /**
     * Created on first use; a raw map whose keys are the boxed int view ids.
     */
    private HashMap viewCache;

    /**
     * Calls findViewById only the first time an id is asked for and then serves the stored View. A
     * null result is stored too, but get returns null for it, so a missing id is searched again on
     * every call.
     */
    public View getCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

}
