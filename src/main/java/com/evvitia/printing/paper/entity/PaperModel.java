/*
 * Paper template entry made of a title and two R.mipmap resource ids, min and big, that can be
 * passed through a Parcel. Five static lists serve as lazily filled caches, one per category. Each
 * Companion loader fills its list the first time it finds it empty and then returns that same list
 * object on every later call. The static load methods only forward to Companion, and PaperAllModel
 * reads all five lists to build its categories.
 */
package com.evvitia.printing.paper.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.evvitia.printing.paper.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class PaperModel implements Parcelable {
    /**
     * Shared across all callers; each list is filled only by its Companion loader and never by the
     * constructors.
     */
    private static final ArrayList<PaperModel> designData;
    private static final ArrayList<PaperModel> lifeData;
    private static final ArrayList<PaperModel> otherData;
    private static final ArrayList<PaperModel> studyData;
    private static final ArrayList<PaperModel> workData;
    public static final Companion Companion = new Companion(null);
    /**
     * Rebuilds instances through the Parcel constructor; newArray only allocates an empty array of
     * the requested size.
     */
    public static final Creator<PaperModel> CREATOR = new Creator<PaperModel>() {
        @Override
        public PaperModel createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new PaperModel(parcel);
        }

        @Override
        public PaperModel[] newArray(int size) {
            return new PaperModel[size];
        }
    };

    private final int big;
    private final int min;
    private final String title;

    static {
        // The lists start empty, so the first call to each loader sees isEmpty() as true and fills
        // its list.
        studyData = new ArrayList<>();
        workData = new ArrayList<>();
        designData = new ArrayList<>();
        lifeData = new ArrayList<>();
        otherData = new ArrayList<>();
    }

    /**
     * Reads title, then min, then big, matching writeToParcel. A null title becomes "", so
     * getTitle never returns null.
     */
    public PaperModel(Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        String title = parcel.readString();
        if (title == null) {
            title = "";
        }
        this.title = title;
        min = parcel.readInt();
        big = parcel.readInt();
    }

    /**
     * min and big are stored as given with no range check, so any int is accepted, including 0.
     */
    public PaperModel(String title, int min, int big) {
        Intrinsics.checkNotNullParameter(title, "title");
        this.title = title;
        this.min = min;
        this.big = big;
    }

    public final int getBig() {
        return this.big;
    }

    public final int getMin() {
        return this.min;
    }

    public final String getTitle() {
        return this.title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Writes in the order title, min, big; any change here needs the same change in the Parcel
        // constructor.
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeString(title);
        parcel.writeInt(min);
        parcel.writeInt(big);
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Fills the design cache with four entries on first use. The returned list is the cache
         * itself, so a caller that adds to it changes what later calls see. A caller that clears
         * it causes the next call to refill the four defaults.
         */
        public final ArrayList<PaperModel> loadDesign() {
            if (PaperModel.designData.isEmpty()) {
                PaperModel.designData.add(new PaperModel("全网格", R.mipmap.sjxiao01, R.mipmap.sjda01));
                PaperModel.designData.add(new PaperModel("疏点", R.mipmap.sjxiao02, R.mipmap.sjda02));
                PaperModel.designData.add(new PaperModel("LOGO设计", R.mipmap.sjxiao03, R.mipmap.sjda03));
                PaperModel.designData.add(new PaperModel("平板设计", R.mipmap.sjxiao04, R.mipmap.sjda04));
            }
            return PaperModel.designData;
        }

        /**
         * Same lazy pattern with six entries. The emptiness check is the only guard, so a list
         * that was only partly emptied is returned as it is and not refilled.
         */
        public final ArrayList<PaperModel> loadLife() {
            if (PaperModel.lifeData.isEmpty()) {
                PaperModel.lifeData.add(new PaperModel("多横线", R.mipmap.shxiao01, R.mipmap.shda01));
                PaperModel.lifeData.add(new PaperModel("实横线", R.mipmap.shxiao02, R.mipmap.shda02));
                PaperModel.lifeData.add(new PaperModel("虚横线", R.mipmap.shxiao03, R.mipmap.shda03));
                PaperModel.lifeData.add(new PaperModel("网格线", R.mipmap.shxiao04, R.mipmap.shda04));
                PaperModel.lifeData.add(new PaperModel("竖格线", R.mipmap.shxiao05, R.mipmap.shda05));
                PaperModel.lifeData.add(new PaperModel("格线", R.mipmap.shxiao06, R.mipmap.shda06));
            }
            return PaperModel.lifeData;
        }

        /**
         * Same lazy pattern with three entries.
         */
        public final ArrayList<PaperModel> loadOther() {
            if (PaperModel.otherData.isEmpty()) {
                PaperModel.otherData.add(new PaperModel("读书笔记", R.mipmap.qtxiao01, R.mipmap.qtda01));
                PaperModel.otherData.add(new PaperModel("美式笔记", R.mipmap.qtxiao02, R.mipmap.qtda02));
                PaperModel.otherData.add(new PaperModel("分镜纸", R.mipmap.qtxiao03, R.mipmap.qtda03));
            }
            return PaperModel.otherData;
        }

        /**
         * Same lazy pattern with ten entries, the largest category. Each entry passes its two
         * resource ids in the argument order min, big.
         */
        public final ArrayList<PaperModel> loadStudy() {
            if (PaperModel.studyData.isEmpty()) {
                PaperModel.studyData.add(new PaperModel("十六田格", R.mipmap.xxxiao01, R.mipmap.xxda01));
                PaperModel.studyData.add(new PaperModel("回米格", R.mipmap.xxxiao02, R.mipmap.xxda02));
                PaperModel.studyData.add(new PaperModel("埃森哲网络笔记", R.mipmap.xxxiao03, R.mipmap.xxda03));
                PaperModel.studyData.add(new PaperModel("哥特体练字纸", R.mipmap.xxxiao04, R.mipmap.xxda04));
                PaperModel.studyData.add(new PaperModel("康奈尔网络笔记", R.mipmap.xxxiao05, R.mipmap.xxda05));
                PaperModel.studyData.add(new PaperModel("康奈尔横线笔记", R.mipmap.xxxiao06, R.mipmap.xxda06));
                PaperModel.studyData.add(new PaperModel("横线纸", R.mipmap.xxxiao07, R.mipmap.xxda07));
                PaperModel.studyData.add(new PaperModel("方格", R.mipmap.xxxiao08, R.mipmap.xxda08));
                PaperModel.studyData.add(new PaperModel("回田格", R.mipmap.xxxiao09, R.mipmap.xxda09));
                PaperModel.studyData.add(new PaperModel("九宫格", R.mipmap.xxxiao10, R.mipmap.xxda10));
            }
            return PaperModel.studyData;
        }

        /**
         * Same lazy pattern with six entries.
         */
        public final ArrayList<PaperModel> loadWork() {
            if (PaperModel.workData.isEmpty()) {
                PaperModel.workData.add(new PaperModel("会议纪要", R.mipmap.gzxiao01, R.mipmap.gzda01));
                PaperModel.workData.add(new PaperModel("子弹笔记空白", R.mipmap.gzxiao02, R.mipmap.gzda02));
                PaperModel.workData.add(new PaperModel("记账纸", R.mipmap.gzxiao03, R.mipmap.gzda03));
                PaperModel.workData.add(new PaperModel("日计划", R.mipmap.gzxiao04, R.mipmap.gzda04));
                PaperModel.workData.add(new PaperModel("周计划", R.mipmap.gzxiao05, R.mipmap.gzda05));
                PaperModel.workData.add(new PaperModel("半网格", R.mipmap.gzxiao06, R.mipmap.gzda06));
            }
            return PaperModel.workData;
        }
    }

    /**
     * Static forwarders let callers write PaperModel.loadX() directly; they add no logic beyond
     * Companion.
     */
    public static final ArrayList<PaperModel> loadDesign() {
        return Companion.loadDesign();
    }

    public static final ArrayList<PaperModel> loadLife() {
        return Companion.loadLife();
    }

    public static final ArrayList<PaperModel> loadOther() {
        return Companion.loadOther();
    }

    public static final ArrayList<PaperModel> loadStudy() {
        return Companion.loadStudy();
    }

    public static final ArrayList<PaperModel> loadWork() {
        return Companion.loadWork();
    }
}
