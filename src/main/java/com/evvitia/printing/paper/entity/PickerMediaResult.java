/*
 * Result of a media pick tied to a request code. addData marks the result as picked and replaces
 * the stored list, so isPicker stays false until addData is called at least once, even if it is
 * called with an empty list.
 */
package com.evvitia.printing.paper.entity;

import java.util.ArrayList;

public class PickerMediaResult {
    private final ArrayList<MediaModel> resultData = new ArrayList<>();
    private boolean isPicker = false;
    private final int requestCode;

    public PickerMediaResult(int requestCode) {
        this.requestCode = requestCode;
    }

    public void addData(ArrayList<MediaModel> arrayList) {
        isPicker = true;
        resultData.clear();
        resultData.addAll(arrayList);
    }

    public int getRequestCode() {
        return requestCode;
    }

    public ArrayList<MediaModel> getResultData() {
        return resultData;
    }

    public boolean isPicker() {
        return isPicker;
    }
}
