package com.evvitia.printing.paper.util;

import android.app.Activity;

import java.util.List;

import f.b.a.d_2;
import f.b.a.j_2;

/**
 * Asks for the given permissions and calls back only when all are granted.
 */
public class PermissionUtils {
    public interface PermissionCallback {
        void onStoragePermissionGranted();
    }

    public static void requestStoragePermission(Activity activity, final PermissionCallback callback, String... permissions) {
        j_2.m(activity).g(permissions).h(new d_2() {
            @Override
            public void a(List<String> granted, boolean all) {
                if (all) {
                    callback.onStoragePermissionGranted();
                }
            }

            @Override
            public void b(List<String> denied, boolean never) {
            }
        });
    }
}
