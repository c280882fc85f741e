/*
 * Mutable holder for a single download address string, which stays null until it is set.
 */
package com.evvitia.printing.paper.entity;

public final class DownloadUrlDataModel {
    private String downAddr;

    public final String getDownAddr() {
        return downAddr;
    }

    public final void setDownAddr(String downAddr) {
        this.downAddr = downAddr;
    }
}
