/*
 * EventBus message carrying the PrintRecordModel that PrintRecordModel.Companion.save has just
 * saved; the constructor rejects null.
 */
package com.evvitia.printing.paper.entity;

import kotlin.jvm.internal.Intrinsics;

public final class RefreshPrintRecordEvent {
    private final PrintRecordModel model;

    public final PrintRecordModel getModel() {
        return this.model;
    }

    public RefreshPrintRecordEvent(PrintRecordModel printRecordModel) {
        Intrinsics.checkNotNullParameter(printRecordModel, "model");
        this.model = printRecordModel;
    }
}
