// Stand-in for XXPermissions (not served): checks and requests Android runtime permissions.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * checkMode is stored but never read in this stub, so none of the checks that XXPermissions runs
 * in check mode take place.
 */
public final class XXPermissions {
    /** Request code of the app's settings page that startPermissionActivity opens. */
    public static final int REQUEST_CODE = 1024 + 1;
    private static boolean checkMode;
    private static int requestCount;
    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static void setCheckMode(boolean checkMode) {
        XXPermissions.checkMode = checkMode;
    }

    public static XXPermissions with(Context ctx) {
        return new XXPermissions(ctx);
    }

    public XXPermissions permission(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    /** Answers at once when all are granted, otherwise asks the system. */
    public void request(OnPermissionCallback callback) {
        String[] requested = permissions.toArray(new String[0]);
        if (isGranted(context, requested)) {
            callback.onGranted(new ArrayList<>(permissions), true);
            return;
        }
        ComponentActivity activity = (ComponentActivity) context;
        ActivityResultLauncher<?>[] launcher = new ActivityResultLauncher<?>[1];
        // Every permission goes through the runtime permission dialog here, including special ones
        // such as overlay or all-files access, which XXPermissions instead grants through their
        // own settings pages.
        ActivityResultLauncher<String[]> l = activity.getActivityResultRegistry().register(
                "XXPermissions#" + requestCount++,
                new ActivityResultContracts.RequestMultiplePermissions(),
                (Map<String, Boolean> result) -> {
                    launcher[0].unregister();
                    List<String> granted = new ArrayList<>();
                    List<String> denied = new ArrayList<>();
                    for (String p : requested) {
                        if (Boolean.TRUE.equals(result.get(p))) {
                            granted.add(p);
                        } else {
                            denied.add(p);
                        }
                    }
                    if (denied.isEmpty()) {
                        callback.onGranted(granted, true);
                        return;
                    }
                    boolean never = true;
                    for (String p : denied) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, p)) {
                            never = false;
                        }
                    }
                    if (!granted.isEmpty()) {
                        callback.onGranted(granted, false);
                    }
                    callback.onDenied(denied, never);
                });
        launcher[0] = l;
        l.launch(requested);
    }

    public static boolean isGranted(Context ctx, String... permissions) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(ctx, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Opens the app's system settings page, answered with REQUEST_CODE. */
    public static void startPermissionActivity(Activity activity, String... permissions) {
        // The permissions argument is ignored and the app details page always opens, whereas
        // XXPermissions picks a settings page that suits the permissions passed.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
