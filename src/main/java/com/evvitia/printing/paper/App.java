/*
 * Sets up the process-wide Application. attachBaseContext installs MultiDex first. onCreate then
 * stores the instance for the static getter and starts, in order, the permission checker, the
 * swipe-back manager, AppInitializer, the LitePal database and the Umeng pre-init with the channel
 * string. The two directory helpers each build a folder named after the app under a public storage
 * directory, ask PathUtils to create it, print the result and return the path.
 */
package com.evvitia.printing.paper;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.evvitia.printing.paper.util.AppInitializer;
import com.evvitia.printing.paper.util.PathUtils;
import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.arch.QMUISwipeBackActivityManager;
import com.umeng.commonsdk.UMConfigure;

import org.litepal.LitePal;

public class App extends Application {
    private static App instance;

    /**
     * Returns null until onCreate has run, because instance is only assigned there.
     */
    public static App getContext() {
        return instance;
    }

    public String getDownloadDir() {
        String path = android.os.Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/" + getText(R.string.app_name);
        System.out.println(PathUtils.createDir(path));
        return path;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        androidx.multidex.MultiDex.install(this);
    }

    public String getPicturesDir() {
        String path = android.os.Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/" + getText(R.string.app_name);
        System.out.println(PathUtils.createDir(path));
        return path;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the initializers below run, so getContext is already non-null for
        // anything those calls reach.
        instance = this;
        XXPermissions.setCheckMode(true);
        QMUISwipeBackActivityManager.init(this);
        AppInitializer.init(this);
        LitePal.initialize(this);
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", getString(R.string.channel));
    }
}
