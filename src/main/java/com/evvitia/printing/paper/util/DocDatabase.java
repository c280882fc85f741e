/*
 * Reads document and category rows from a SQLite file copied from the app's bundled data.db asset
 * into the app's databases directory. Each public query builds a throwaway instance, opens the
 * file through openDatabase, runs one rawQuery, and maps every row into a DocModel or
 * DocTypeModel. The cursor and then the database are closed before the list is returned.
 * openDatabase opens the file if it exists; otherwise it copies the asset and calls itself again.
 * A failed copy yields null, which every query turns into an empty list.
 */
package com.evvitia.printing.paper.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.evvitia.printing.paper.App;
import com.evvitia.printing.paper.entity.DocModel;
import com.evvitia.printing.paper.entity.DocTypeModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Query helpers over the bundled data.db; each call opens the copied database file through
 * openDatabase and closes it when done.
 */
public class DocDatabase {
    private final static String logTag = "p";

    private static void log(String logInfo) {
        Log.i(logTag, logInfo);
    }

    /**
     * 标题搜索
     *
     * @param keyWord 关键词
     */
    public static List<DocModel> searchByTitle(String keyWord) {
        Context context = App.getContext();
        DocDatabase database = new DocDatabase();
        SQLiteDatabase localDB = database.openDatabase(context);
        // Without the copied database there is nothing to list
        if (localDB == null) {
            return new ArrayList<>();
        }
        // The keyword is wrapped in % for a substring match, e.g. "tax" becomes "%tax%"; it is
        // bound as an argument rather than concatenated into the SQL, but % or _ typed in it still
        // act as wildcards.
        Cursor cursor = localDB.rawQuery("select * from doc_model where title like ?", new String[]{
                "%" + keyWord + "%"
        });
        List<DocModel> list = new ArrayList<>();
        // moveToFirst returns false for an empty result, so the loop is skipped and an empty list
        // is returned.
        if (cursor.moveToFirst()) {
            do {
                // Columns are looked up by name for each row, so doc_model must contain doc_id,
                // title, img_url and download_url.
                list.add(new DocModel(cursor.getInt(cursor.getColumnIndex("doc_id")),
                        cursor.getString(cursor.getColumnIndex("title")), cursor.getString(cursor.getColumnIndex
                        ("img_url")), cursor.getString(cursor.getColumnIndex("download_url"))));
            } while (cursor.moveToNext());
        }
        // The cursor is closed before its database, since it reads from that connection.
        cursor.close();
        localDB.close();
        return list;
    }

    /**
     * 按分类检索文档，分类id为0时随机返回20条
     *
     * @param typeId 分类id
     */
    public static List<DocModel> listByType(int typeId) {
        Context context = App.getContext();
        DocDatabase database = new DocDatabase();
        SQLiteDatabase localDB = database.openDatabase(context);
        // Without the copied database there is nothing to list
        if (localDB == null) {
            return new ArrayList<>();
        }
        Cursor cursor;
        // Id 0 is the synthetic first category that listTypes prepends; it picks 20 random rows
        // instead of filtering, so results differ between calls.
        if (typeId == 0) {
            cursor = localDB.rawQuery("select * from doc_model order by random() limit ?", new String[]{
                    20 + ""
            });
        } else {
            // Any other id filters by type_id; an id with no matching rows yields an empty list.
            cursor = localDB.rawQuery("select * from doc_model where type_id=?", new String[]{
                    typeId + ""
            });
        }
        List<DocModel> list = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                list.add(new DocModel(cursor.getInt(cursor.getColumnIndex("doc_id")),
                        cursor.getString(cursor.getColumnIndex("title")), cursor.getString(cursor.getColumnIndex
                        ("img_url")), cursor.getString(cursor.getColumnIndex("download_url"))));
            } while (cursor.moveToNext());
        }
        cursor.close();
        localDB.close();
        return list;
    }

    /**
     * 获取文档分类
     */
    public static List<DocTypeModel> listTypes() {
        Context context = App.getContext();
        DocDatabase database = new DocDatabase();
        SQLiteDatabase localDB = database.openDatabase(context);
        // Without the copied database there is nothing to list
        if (localDB == null) {
            return new ArrayList<>();
        }
        Cursor cursor = localDB.rawQuery("select * from type_model", null);
        List<DocTypeModel> list = new ArrayList<>();
        // Prepended before the table rows, so once the database opens the list always starts with
        // id 0, titled 热门, which listByType treats as its random branch.
        list.add(new DocTypeModel(0, "热门"));
        if (cursor.moveToFirst()) {
            do {
                list.add(new DocTypeModel(cursor.getInt(cursor.getColumnIndex("type_id")),
                        cursor.getString(cursor.getColumnIndex("type_title"))));
            } while (cursor.moveToNext());
        }
        cursor.close();
        localDB.close();
        return list;
    }

    /**
     * 将数据库文件复制到data/data/包名/databases/下面
     * 第一步，在data/data/包名/下面建立目录：databases
     * 第二步，获得assets/data.db的流
     * 第三步，创建data.db的文件
     * 第四步，交流流数据
     **/
    @SuppressLint("SdCardPath")
    public SQLiteDatabase openDatabase(Context context) {
        // getDatabasePath gives the app's database file location; its parent is the databases
        // directory, from which the full file path is rebuilt.
        String pathname = context.getDatabasePath("data.db").getParent();
        String filename = pathname + "/data.db"; // databases下面有文件data.db
        File file = new File(filename);
        // Only existence is checked, so once copied the file is reused as is on every later call,
        // without comparing it with the asset.
        if (file.exists()) {
            log("存在数据库");
            // A null cursor factory gives the default cursors; the file opens read-write.
            SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(file, null); // 打开本地data.db文件
            return database;
        } else {
            File pathStr = new File(pathname);
            log("pathStr=" + pathStr);
            // mkdir also returns false when the directory already exists, so a failure log here
            // does not stop the copy that follows.
            if (pathStr.mkdir()) {
                log("创建成功");
            } else {
                log("创建失败");
            }

            // try-with-resources closes both streams (关闭输入输出流) however the copy ends
            try (InputStream inputStream = context.getAssets().open("data.db"); // 得到data.db资源
                 FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                log("" + inputStream);
                byte[] buffer = new byte[1024];
                int count = 0;
                // read returns -1 at end of stream, ending the loop; each pass writes only the
                // count bytes actually read into the 1024-byte buffer.
                while ((count = inputStream.read(buffer)) > 0) {
                    fileOutputStream.write(buffer, 0, count);
                }
                fileOutputStream.flush();
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure while reading the asset or writing the file makes this method return
                // null; a partial copy is deleted so that the next call copies again.
                file.delete();
                return null;
            }
            // The file now exists, so this second call takes the open branch instead of copying
            // again.
            return openDatabase(context); // 此时，databases下面就有了data.db文件
        }
    }
}
