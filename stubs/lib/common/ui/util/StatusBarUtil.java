// Stand-in for lib.common.ui.util.StatusBarUtil from the maker's common library (not served).
package lib.common.ui.util;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Switches an activity between a transparent status bar drawn over its layout and the theme's
 * default status bar.
 */
public class StatusBarUtil {
    /** Makes the status bar transparent and lays the content out beneath it. */
    public static void setImmersiveStatusBar(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /** Restores the theme's status bar colour with the content laid out below the bar. */
    public static void setDefaultStatusBar(Activity activity) {
        Window window = activity.getWindow();
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        TypedArray a = activity.obtainStyledAttributes(new int[]{android.R.attr.statusBarColor});
        window.setStatusBarColor(a.getColor(0, Color.BLACK));
        a.recycle();
    }
}
