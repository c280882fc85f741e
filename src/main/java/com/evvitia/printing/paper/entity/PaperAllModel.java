/*
 * Groups paper templates into titled categories. load builds a fresh list of five groups in a
 * fixed order and fills each group from the matching PaperModel loader. Each group owns its own
 * list, but the PaperModel entries inside are the objects cached in PaperModel's static lists.
 */
package com.evvitia.printing.paper.entity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class PaperAllModel {
    /**
     * Starts empty and is filled only through getData(), which hands out this same mutable list.
     */
    private final ArrayList<PaperModel> data = new ArrayList<>();

    private final String title;

    public PaperAllModel(String title) {
        Intrinsics.checkNotNullParameter(title, "title");
        this.title = title;
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Every call builds new group objects. addAll copies references, so the groups hold 10, 6,
         * 4, 6 and 3 entries, in that order, from the five loaders. Clearing a group's list leaves
         * the PaperModel caches untouched.
         */
        public final ArrayList<PaperAllModel> load() {
            ArrayList<PaperAllModel> arrayList = new ArrayList<>();

            PaperAllModel study = new PaperAllModel("学习");
            study.getData().addAll(PaperModel.Companion.loadStudy());
            arrayList.add(study);

            PaperAllModel work = new PaperAllModel("工作");
            work.getData().addAll(PaperModel.Companion.loadWork());
            arrayList.add(work);

            PaperAllModel design = new PaperAllModel("设计");
            design.getData().addAll(PaperModel.Companion.loadDesign());
            arrayList.add(design);

            PaperAllModel life = new PaperAllModel("生活");
            life.getData().addAll(PaperModel.Companion.loadLife());
            arrayList.add(life);

            PaperAllModel other = new PaperAllModel("其他");
            other.getData().addAll(PaperModel.Companion.loadOther());
            arrayList.add(other);

            return arrayList;
        }
    }

    public static final Companion Companion = new Companion(null);

    public final ArrayList<PaperModel> getData() {
        return this.data;
    }

    public final String getTitle() {
        return this.title;
    }

    /**
     * Static shortcut so Java callers need not go through Companion.
     */
    public static final ArrayList<PaperAllModel> load() {
        return Companion.load();
    }
}
