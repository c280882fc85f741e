/*
 * openFile hands a file to another app through the app's FileProvider with read permission. Each
 * load method queries one media-store collection on a new thread and delivers a list of MediaModel
 * to the callback on the main thread. The flag passed per collection follows MediaModel: 0 for
 * images, 2 for video, 1 for audio. Each call starts its own thread, so separate loads may finish
 * in any order.
 */
package com.evvitia.printing.paper.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.evvitia.printing.paper.entity.MediaModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Opens a file with a viewing app, and reads the device's pictures, videos and audio from the
 * media store on a worker thread.
 */
public class FileUtils {
    public interface MediaCallback {
        void onLoaded(ArrayList<MediaModel> result);
    }

    public static void openFile(Context context, String path) {
        File file = new File(path);
        // The authority is the package name plus ".fileprovider". getUriForFile throws for a file
        // outside the provider's configured paths.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        // Lower-cased, so "PDF" and "pdf" look up the same MIME type.
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName()).toLowerCase(Locale.ROOT);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type == null ? "*/*" : type);
        // NEW_TASK lets a non-activity context start the viewer, and the read grant covers the
        // content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // With no viewer installed, the failure is only logged.
            e.printStackTrace();
        }
    }

    public static void loadImages(Context context, MediaCallback callback) {
        load(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 0, callback);
    }

    public static void loadVideos(Context context, MediaCallback callback) {
        load(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 2, callback);
    }

    public static void loadAudio(Context context, MediaCallback callback) {
        load(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 1, callback);
    }

    // Newest first; pictures have no duration.
    private static void load(final Context context, final Uri uri, final int flag, final MediaCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<MediaModel> result = new ArrayList<>();
                // Pictures query only the DATA path column, so column 1 is read only for video and
                // audio.
                String[] projection = flag == 0 ? new String[]{MediaStore.MediaColumns.DATA}
                        : new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DURATION};
                Cursor cursor = context.getContentResolver().query(uri, projection, null, null,
                        MediaStore.MediaColumns.DATE_ADDED + " desc");
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        // For example, 125000 ms gives 125 s, shown as "02:05".
                        String duration = flag == 0 ? "" : formatDuration(cursor.getLong(1));
                        result.add(new MediaModel(cursor.getString(0), duration, flag));
                    }
                    cursor.close();
                }
                // Posted to the main looper, so the callback may touch views. A null cursor still
                // delivers an empty list.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onLoaded(result);
                    }
                });
            }
        }).start();
    }

    private static String formatDuration(long millis) {
        long seconds = millis / 1000;
        // Minutes are not capped at 59: 3725 s shows as "62:05".
        return String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
