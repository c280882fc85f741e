package com.evvitia.printing.paper.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One local picture, video or audio file. flag is 0 for a picture, 1 for audio and 2 for video;
 * duration is shown as "mm:ss". Two models are the same file when their paths are equal.
 */
public class MediaModel implements Parcelable {
    private final String path;
    private final String duration;
    private final int flag;

    public static final Creator<MediaModel> CREATOR = new Creator<MediaModel>() {
        @Override
        public MediaModel createFromParcel(Parcel parcel) {
            return new MediaModel(parcel.readString(), parcel.readString(), parcel.readInt());
        }

        @Override
        public MediaModel[] newArray(int size) {
            return new MediaModel[size];
        }
    };

    public MediaModel(String path, String duration, int flag) {
        this.path = path;
        this.duration = duration;
        this.flag = flag;
    }

    public String getPath() {
        return path;
    }

    public String getDuration() {
        return duration;
    }

    public int getFlag() {
        return flag;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MediaModel && path.equals(((MediaModel) o).path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(duration);
        dest.writeInt(flag);
    }
}
