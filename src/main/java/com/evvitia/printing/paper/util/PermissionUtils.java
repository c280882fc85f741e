/*
 * Wraps XXPermissions for exactly the permissions passed in. The callback runs only when every one
 * is granted. A partial grant or a denial calls nothing back, so the caller's action is simply not
 * taken.
 */
package com.evvitia.printing.paper.util;

import android.app.Activity;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.List;

/**
 * Asks for the given permissions and calls back only when all are granted.
 */
public class PermissionUtils {
    public interface PermissionCallback {
        void onStoragePermissionGranted();
    }

    public static void requestStoragePermission(Activity activity, final PermissionCallback callback, String... permissions) {
        XXPermissions.with(activity).permission(permissions).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> granted, boolean all) {
                if (all) {
                    callback.onStoragePermissionGranted();
                }
            }

            @Override
            public void onDenied(List<String> denied, boolean never) {
            }
        });
    }
}
