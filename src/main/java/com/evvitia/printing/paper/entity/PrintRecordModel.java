/*
 * Print history record stored through LitePal, holding an id, a title, content and a formatted
 * time. Companion.save builds, timestamps and saves a record, then posts a RefreshPrintRecordEvent
 * on the default EventBus so subscribers can update. The other Companion methods read rows or
 * delete them by id.
 */
package com.evvitia.printing.paper.entity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;

public final class PrintRecordModel extends LitePalSupport {
    public static final Companion Companion = new Companion(null);
    private long id;

    /**
     * These fields default to "" and their setters reject null, so the getters never return null.
     */
    private String content = "";

    private String title = "";
    private String time = "";

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Deletes the row with this id through LitePal.
         */
        public final void deleteById(long id) {
            LitePal.delete(PrintRecordModel.class, id);
        }

        /**
         * If LitePal.find yields null because no row matches, the Intrinsics check throws instead
         * of returning null.
         */
        public final PrintRecordModel findById(long id) {
            Object find = LitePal.find(PrintRecordModel.class, id);
            Intrinsics.checkNotNullExpressionValue(find, "LitePal.find(PrintRecordModel::class.java, id)");
            return (PrintRecordModel) find;
        }

        public final List<PrintRecordModel> loadAll() {
            // Sorted by descending id, so higher ids come first.
            List<PrintRecordModel> find = LitePal.order("id desc").find(PrintRecordModel.class);
            Intrinsics.checkNotNullExpressionValue(find, "LitePal.order(\"id desc\")…tRecordModel::class.java)");
            return find;
        }

        public final void save(String title, String content) {
            Intrinsics.checkNotNullParameter(title, "title");
            Intrinsics.checkNotNullParameter(content, "content");
            PrintRecordModel model = new PrintRecordModel();
            model.setTitle(title);
            model.setContent(content);
            // The time is formatted as yyyy-MM-dd HH:mm:ss on a 24-hour clock from the current
            // Calendar time, which gives a 19-character string.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            Calendar instance = Calendar.getInstance();
            Intrinsics.checkNotNullExpressionValue(instance, "Calendar.getInstance()");
            String format = simpleDateFormat.format(instance.getTime());
            Intrinsics.checkNotNullExpressionValue(format, "SimpleDateFormat(\"yyyy-M…endar.getInstance().time)");
            model.setTime(format);
            model.save();
            // The event is posted only after save() returns, so subscribers receive the model
            // after the write has been attempted.
            EventBus.getDefault().post(new RefreshPrintRecordEvent(model));
        }
    }

    public final String getContent() {
        return this.content;
    }

    public final long getId() {
        return this.id;
    }

    public final String getTime() {
        return this.time;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setContent(String content) {
        Intrinsics.checkNotNullParameter(content, "<set-?>");
        this.content = content;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final void setTime(String time) {
        Intrinsics.checkNotNullParameter(time, "<set-?>");
        this.time = time;
    }

    public final void setTitle(String title) {
        Intrinsics.checkNotNullParameter(title, "<set-?>");
        this.title = title;
    }

    public static final List<PrintRecordModel> loadAll() {
        return Companion.loadAll();
    }
}
