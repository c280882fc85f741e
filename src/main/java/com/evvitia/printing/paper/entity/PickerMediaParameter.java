/*
 * Builder-style options for a media pick request: the media type, minimum and maximum selection
 * counts, a request code and a preselected MediaModel list. Each setter changes the object and
 * returns this, so calls chain, for example new PickerMediaParameter().video().max(9). Only type,
 * min and max are written to a Parcel.
 */
package com.evvitia.printing.paper.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PickerMediaParameter implements Parcelable {
    public static final int DEFAULT_REQUEST_CODE = 1001;
    public static final String PICKER_MEDIA = "PickerMediaOptions";
    public static final String PICKER_MEDIA_DATA = "PickerMedia";
    public static final int RESULT_OK = 1000;
    public static final int TYPE_AUDIO = 3;
    public static final int TYPE_PICTURE = 1;
    public static final int TYPE_VIDEO = 2;
    /**
     * By default the minimum and maximum are both one and the type is picture.
     */
    private int max = 1;
    private int min = 1;
    private final ArrayList<MediaModel> pickerData = new ArrayList<>();
    private int requestCode = DEFAULT_REQUEST_CODE;
    private int type = TYPE_PICTURE;

    public static final Creator<PickerMediaParameter> CREATOR = new Creator<PickerMediaParameter>() {
        @Override
        public PickerMediaParameter createFromParcel(Parcel parcel) {
            return new PickerMediaParameter(parcel);
        }

        @Override
        public PickerMediaParameter[] newArray(int size) {
            return new PickerMediaParameter[size];
        }
    };

    public PickerMediaParameter() {
    }

    /**
     * Reads type, min and max in writeToParcel order. requestCode and pickerData keep their field
     * initializers, so a copy rebuilt from a Parcel has requestCode 1001 and an empty list.
     */
    protected PickerMediaParameter(Parcel parcel) {
        type = parcel.readInt();
        min = parcel.readInt();
        max = parcel.readInt();
    }

    public PickerMediaParameter audio() {
        type = TYPE_AUDIO;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getMax() {
        return max;
    }

    public int getMin() {
        return min;
    }

    public ArrayList<MediaModel> getPickerData() {
        return pickerData;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getType() {
        return type;
    }

    /**
     * Nothing checks this value against min; it is stored as given.
     */
    public PickerMediaParameter max(int max) {
        this.max = max;
        return this;
    }

    public PickerMediaParameter min(int min) {
        this.min = min;
        return this;
    }

    /**
     * Replaces the current contents instead of appending. The list object stays the same instance
     * that getPickerData returns.
     */
    public PickerMediaParameter pickerData(List<MediaModel> list) {
        pickerData.clear();
        pickerData.addAll(list);
        return this;
    }

    public PickerMediaParameter picture() {
        type = TYPE_PICTURE;
        return this;
    }

    public PickerMediaParameter requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public PickerMediaParameter video() {
        type = TYPE_VIDEO;
        return this;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(min);
        dest.writeInt(max);
    }

}
