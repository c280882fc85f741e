/*
 * Feedback screen with a titled top bar. Its back button closes the screen. Its submit text, when
 * tapped, shows a fixed thank-you toast and then closes the screen. Views come from a per-id cache
 * of findViewById results.
 */
package com.evvitia.printing.paper.activity;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evvitia.printing.paper.R;
import com.evvitia.printing.paper.ViewIds;
import com.evvitia.printing.paper.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.HashMap;

public final class FeedbackActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView() {
        ((QMUITopBarLayout) getCachedView(ViewIds.topbar)).setTitle("\u7ed9\u70b9\u5efa\u8bae");
        ((QMUITopBarLayout) getCachedView(ViewIds.topbar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Back calls finish directly, so onBackPressed is not involved on this path.
                FeedbackActivity.this.finish();
            }
        });
        ((TextView) getCachedView(ViewIds.tv_submit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // A Toast is drawn by the system rather than inside the activity window, so it
                // stays visible after the finish on the next line.
                Toast.makeText(FeedbackActivity.this, "\u8c22\u8c22\u60a8\u7684\u5b9d\u8d35\u5efa\u8bae~", Toast.LENGTH_LONG).show();
                FeedbackActivity.this.finish();
            }
        });


    }

    /**
     * Created on first use and keyed by boxed view id.
     */
    private HashMap viewCache;

    /**
     * findViewById runs once per id; later calls return the stored View. A stored null triggers a
     * new lookup, because get returns null for it.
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
