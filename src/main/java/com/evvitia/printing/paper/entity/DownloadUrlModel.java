/*
 * Mutable wrapper around one DownloadUrlDataModel held in data, which stays null until setData is
 * called.
 */
package com.evvitia.printing.paper.entity;

public final class DownloadUrlModel {
    private DownloadUrlDataModel data;

    public final DownloadUrlDataModel getData() {
        return data;
    }

    public final void setData(DownloadUrlDataModel downloadUrlDataModel) {
        this.data = downloadUrlDataModel;
    }
}
