// Stand-in for XXPermissions (not served): checks and requests Android runtime permissions.
package f.b.a;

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

public final class j_2 {
    private static boolean debugMode;
    private static int requestCount;
    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private j_2(Context context) {
        this.context = context;
    }

    /** setCheckMode */
    public static void i(boolean debug) {
        debugMode = debug;
    }

    /** with */
    public static j_2 m(Context ctx) {
        return new j_2(ctx);
    }

    /** permission */
    public j_2 g(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    /** request: answers at once when all are granted, otherwise asks the system. */
    public void h(d_2 callback) {
        String[] requested = permissions.toArray(new String[0]);
        if (d(context, requested)) {
            callback.a(new ArrayList<>(permissions), true);
            return;
        }
        ComponentActivity activity = (ComponentActivity) context;
        ActivityResultLauncher<?>[] launcher = new ActivityResultLauncher<?>[1];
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
                        callback.a(granted, true);
                        return;
                    }
                    boolean never = true;
                    for (String p : denied) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, p)) {
                            never = false;
                        }
                    }
                    if (!granted.isEmpty()) {
                        callback.a(granted, false);
                    }
                    callback.b(denied, never);
                });
        launcher[0] = l;
        l.launch(requested);
    }

    /** isGranted */
    public static boolean d(Context ctx, String... permissions) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(ctx, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** startPermissionActivity: the app's system settings page, answered with request code 1025. */
    public static void l(Activity activity, String... permissions) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, 1025);
    }
}
