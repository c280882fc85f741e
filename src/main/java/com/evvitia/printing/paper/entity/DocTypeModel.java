/*
 * Immutable pair of a numeric type id and a title; the constructor rejects a null title.
 */
package com.evvitia.printing.paper.entity;

import kotlin.jvm.internal.Intrinsics;

public final class DocTypeModel {

    public final String getTitle() {
        return title;
    }

    private final String title;

    public final int getTypeId() {
        return typeId;
    }

    private final int typeId;

    public DocTypeModel(int typeId, String title) {
        Intrinsics.checkNotNullParameter(title, "title");
        this.typeId = typeId;
        this.title = title;
    }
}
