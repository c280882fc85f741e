package com.evvitia.printing.paper.entity;

import h.x.d.j_2;

/**
 * Carries the PrintRecordModel just saved by PrintRecordModel.Companion.save.
 */
public final class RefreshPrintRecordEvent {
    private final PrintRecordModel model;

    public final PrintRecordModel getModel() {
        return this.model;
    }

    public RefreshPrintRecordEvent(PrintRecordModel printRecordModel) {
        j_2.e(printRecordModel, "model");
        this.model = printRecordModel;
    }
}
