/*
 * Shows one saved print record. The record id arrives as the long extra "Id", and the matching
 * PrintRecordModel supplies both the top-bar title and the image content. The content is decoded
 * into a zoomable PhotoView, and a banner ad fills the ad container. Companion.start is the entry
 * point that packs the id into the intent.
 */
package com.evvitia.printing.paper.activity;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.evvitia.printing.paper.R;
import com.evvitia.printing.paper.ViewIds;
import com.evvitia.printing.paper.ad.AdBaseActivity;
import com.evvitia.printing.paper.entity.PrintRecordModel;
import com.evvitia.printing.paper.util.ImageUtils;
import com.github.chrisbanes.photoview.PhotoView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.HashMap;

public final class PaperRecordActivity extends AdBaseActivity {
    public static final Companion Companion = new Companion(null);
    private HashMap viewCache;

    public static final class Companion {
        private Companion() {
        }

        /**
         * Does nothing for a null context. Otherwise it starts this activity with the id boxed
         * under the "Id" key that initView reads back; for example, start(ctx, 42) opens record
         * 42.
         */
        public final void start(Context context, long id) {
            if (context != null) {
                AnkoInternals.internalStartActivity(context, PaperRecordActivity.class, new Pair[]{TuplesKt.to("Id", Long.valueOf(id))});
            }
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_paper_record;
    }

    @Override
    protected void initView() {
        // 0 is the default when the extra is absent, so an id of 0 is treated as no record and the
        // screen closes before any lookup.
        long recordId = getIntent().getLongExtra("Id", 0);
        if (recordId == 0) {
            finish();
            return;
        }
        // Both the title and the decoded image below come from this single lookup.
        PrintRecordModel record = PrintRecordModel.Companion.findById(recordId);
        ((QMUITopBarLayout) getCachedView(ViewIds.topBar)).setTitle(record.getTitle());
        ((QMUITopBarLayout) getCachedView(ViewIds.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PaperRecordActivity.this.finish();
            }
        });
        ((PhotoView) getCachedView(ViewIds.photoView)).setImageBitmap(ImageUtils.decodeBitmap(record.getContent()));
        showBannerAd((FrameLayout) getCachedView(ViewIds.adContainer));
    }

    // Looks each view up once and keeps it by id
    public View getCachedView(int id) {
        // Same per-id view cache as in the other activities; a null result is stored but treated
        // as a miss.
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
