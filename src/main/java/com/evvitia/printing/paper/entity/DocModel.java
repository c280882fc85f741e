/*
 * Immutable document record holding a numeric id, a title, an image URL and a download URL that
 * can be passed inside an Android Parcel. The Parcel constructor and writeToParcel must use the
 * same field order, and the nested CREATOR is the object the platform calls to rebuild instances.
 */
package com.evvitia.printing.paper.entity;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DocModel implements Parcelable {
    public static final CREATOR CREATOR = new CREATOR(null);
    private final int docId;
    private final String title;
    private final String imgUrl;
    private final String downloadUrl;


    /**
     * Reads fields in the order writeToParcel wrote them: first the int, then the three strings. A
     * string read back as null becomes "", so the getters never return null.
     */
    public DocModel(Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        docId = parcel.readInt();
        String title = parcel.readString();
        this.title = title == null ? "" : title;
        String imgUrl = parcel.readString();
        this.imgUrl = imgUrl == null ? "" : imgUrl;
        String downloadUrl = parcel.readString();
        this.downloadUrl = downloadUrl == null ? "" : downloadUrl;
    }

    /**
     * Each string argument is null-checked and throws at once if null, which keeps the same
     * non-null rule the Parcel path keeps.
     */
    public DocModel(int docId, String title, String imgUrl, String downloadUrl) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(imgUrl, "imgUrl");
        Intrinsics.checkNotNullParameter(downloadUrl, "downloadUrl");
        this.docId = docId;
        this.title = title;
        this.imgUrl = imgUrl;
        this.downloadUrl = downloadUrl;
    }

    public final int getDocId() {
        return docId;
    }

    public final String getDownloadUrl() {
        return downloadUrl;
    }

    public final String getImgUrl() {
        return imgUrl;
    }

    public final String getTitle() {
        return title;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeInt(docId);
        parcel.writeString(title);
        parcel.writeString(imgUrl);
        parcel.writeString(downloadUrl);
    }

    public static final class CREATOR implements Parcelable.Creator<DocModel> {
        private CREATOR() {
        }

        /**
         * Public entry point used by the CREATOR field initializer; the marker argument is
         * ignored.
         */
        public CREATOR(DefaultConstructorMarker marker) {
            this();
        }

        @Override
        public DocModel createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new DocModel(parcel);
        }

        @Override
        public DocModel[] newArray(int i) {
            return new DocModel[i];
        }
    }
}
