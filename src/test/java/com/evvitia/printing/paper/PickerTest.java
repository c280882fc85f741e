/*
 * Tests the media picker: launching it through PickerMediaContract from a host activity, the
 * selection limits and preselection, and the storage-permission flow. Media rows are inserted into
 * Robolectric's media store, which reports a file path for each, and those paths identify the grid
 * rows. The picker activity is built from the contract's intent; helpers then wait for its grid,
 * tap rows by path, read which boxes are ticked, and gather the texts of the shown views or of the
 * latest dialog.
 */
package com.evvitia.printing.paper;

import static com.evvitia.printing.paper.AppTestSupport.findText;
import static com.evvitia.printing.paper.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evvitia.printing.paper.activity.PickerMediaActivity;
import com.evvitia.printing.paper.adapter.MediaAdapter;
import com.evvitia.printing.paper.entity.MediaModel;
import com.evvitia.printing.paper.entity.PickerMediaParameter;
import com.evvitia.printing.paper.entity.PickerMediaResult;
import com.evvitia.printing.paper.view.PickerMediaContract;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class PickerTest {
    /**
     * The storage permission the picker asks for; granted before a test whenever the grid should
     * load straight away.
     */
    private static final String STORAGE = "android.permission.MANAGE_EXTERNAL_STORAGE";

    @Test
    public void pickedVideosComeBackThroughTheContract() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // Two videos of 65 s and 5 s; the returned paths identify their rows later.
        List<String> videos = media(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "a.mp4", 65000L, "b.mp4", 5000L);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PickerMediaResult[] got = new PickerMediaResult[1];
        // Registering on the host's result registry and launching records the picker intent on the
        // host instead of running it.
        host.getActivityResultRegistry().register("pick", new PickerMediaContract(), r -> got[0] = r)
                .launch(new PickerMediaParameter().video().max(2).requestCode(7));
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        // The recorded intent carries the parameter, so building the picker from it reproduces the
        // launch.
        PickerMediaActivity picker = Robolectric.buildActivity(PickerMediaActivity.class, started.intent).setup().get();
        assertEquals("选择视频", ((QMUITopBarLayout) picker.findViewById(R.id.top_bar_layout)).getTopBar().getTitle().toString());

        RecyclerView grid = grid(picker, 2);
        // 65000 ms is shown as 01:05.
        assertEquals("01:05", ((TextView) row(grid, videos.get(0)).findViewById(R.id.tv_item)).getText().toString());
        // Tapping a, b, then a again leaves only b ticked: a second tap clears a box, and max 2
        // lets both be ticked in between.
        tap(grid, videos.get(0));
        tap(grid, videos.get(1));
        tap(grid, videos.get(0));
        assertEquals(Set.of(videos.get(1)), checked(grid));
        confirm(picker);
        // The picker finishes with result code 1000, which is handed back to the host unchanged.
        assertEquals(1000, shadowOf(picker).getResultCode());
        // Delivers the picker's result to the host as the system would, so the contract's callback
        // receives the parsed result.
        shadowOf(host).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The request code set on the parameter comes back with the result.
        assertEquals(7, got[0].getRequestCode());
        assertEquals(1, got[0].getResultData().size());
        MediaModel picked = got[0].getResultData().get(0);
        // 5000 ms becomes 00:05, and video results carry flag 2 (audio results carry 1 in the next
        // test).
        assertEquals(Arrays.asList(videos.get(1), "00:05", 2), Arrays.asList(picked.getPath(), picked.getDuration(), picked.getFlag()));
    }

    @Test
    public void selectionKeepsToMinMaxAndPreselection() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // Three audio rows of 1, 2 and 3 seconds.
        List<String> audio = media(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "a.mp3", 1000L, "b.mp3", 2000L, "c.mp3", 3000L);
        // Preselected by path: b must appear ticked as soon as the grid opens.
        List<MediaModel> chosen = List.of(new MediaModel(audio.get(1), "00:02", 1));
        PickerMediaActivity picker = open(new PickerMediaParameter().audio().min(2).max(2).pickerData(chosen));
        RecyclerView grid = grid(picker, 3);
        assertEquals(Set.of(audio.get(1)), checked(grid));
        // Only one ticked with min 2, so confirming shows the 最少2个音频 tip.
        confirm(picker);
        assertEquals("最少2个音频", tip());
        tap(grid, audio.get(0));
        // With a and b ticked, a third tap exceeds max 2: the 最多2个音频 tip shows and c stays
        // unticked.
        tap(grid, audio.get(2));
        assertEquals("最多2个音频", tip());
        assertEquals(Set.of(audio.get(0), audio.get(1)), checked(grid));
        // Unticking both leaves none, and confirming then shows 请选择音频.
        tap(grid, audio.get(0));
        tap(grid, audio.get(1));
        confirm(picker);
        assertEquals("请选择音频", tip());

        // With the default parameter, tapping a then c leaves only c, so each new tap replaces the
        // earlier choice.
        picker = open(new PickerMediaParameter().audio());
        grid = grid(picker, 3);
        tap(grid, audio.get(0));
        tap(grid, audio.get(2));
        assertEquals(Set.of(audio.get(2)), checked(grid));
        confirm(picker);
        // Read straight from the picker's result intent under the PickerMediaOptions key, since no
        // host is involved here.
        ArrayList<MediaModel> result = shadowOf(picker).getResultIntent().getParcelableArrayListExtra("PickerMediaOptions");
        assertEquals(Arrays.asList(audio.get(2), "00:03", 1), Arrays.asList(result.get(0).getPath(), result.get(0).getDuration(), result.get(0).getFlag()));
    }

    @Test
    public void refusedPermissionOffersSettingsAndLoadsOnReturn() {
        // No permission is granted in this test, so opening the picker asks for storage access.
        PickerMediaActivity picker = open(new PickerMediaParameter().picture());
        ShadowActivity.PermissionsRequest request = shadowOf(picker).getLastRequestedPermission();
        assertEquals(List.of(STORAGE), Arrays.asList(request.requestedPermissions));
        // A denial leaves the empty view showing a reason and a 去授权 button.
        picker.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        View empty = picker.findViewById(R.id.empty_view);
        assertEquals(List.of("未授予访问存储权限，无法访问本地图片！", "去授权"), texts(empty));

        findText(empty, "去授权").performClick();
        // The button opens this app's settings page for a result, with request code 1025.
        ShadowActivity.IntentForResult settings = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(1025, settings.requestCode);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        // Granting before the return lets the picker load; with no images inserted it shows 暂无图片.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        shadowOf(picker).receiveResult(settings.intent, 0, null);
        waitFor(() -> texts(empty).equals(List.of("暂无图片")));
    }

    /** Adds files (name, duration or null) to the media store; returns the paths it gave them. */
    private static List<String> media(Uri uri, Object... files) {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        List<String> paths = new ArrayList<>();
        // files holds name and duration pairs, so the index steps by two.
        for (int i = 0; i < files.length; i += 2) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, (String) files[i]);
            // A null duration is stored as a null column value.
            values.put(MediaStore.MediaColumns.DURATION, (Long) files[i + 1]);
            // The inserted row is queried back to read the DATA path the store assigned to it.
            try (Cursor row = resolver.query(resolver.insert(uri, values), null, null, null, null)) {
                row.moveToFirst();
                paths.add(row.getString(row.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
            }
        }
        return paths;
    }

    /**
     * Builds the picker straight from the contract's intent, as a launch would.
     */
    private static PickerMediaActivity open(PickerMediaParameter parameter) {
        Intent intent = new PickerMediaContract().createIntent(RuntimeEnvironment.getApplication(), parameter);
        return Robolectric.buildActivity(PickerMediaActivity.class, intent).setup().get();
    }

    /** The grid once it shows count items. */
    private static RecyclerView grid(PickerMediaActivity picker, int count) {
        RecyclerView grid = picker.findViewById(R.id.recycler_picker_media);
        // Counting attached children matches the item count only when every item fits on screen,
        // which checked also relies on.
        waitFor(() -> grid.getChildCount() == count);
        return grid;
    }

    private static View row(RecyclerView grid, String path) {
        MediaAdapter adapter = (MediaAdapter) grid.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItem(i).getPath().equals(path)) {
                return grid.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        throw new AssertionError("not shown: " + path);
    }

    private static void tap(RecyclerView grid, String path) {
        row(grid, path).performClick();
        // The condition is always true, so waitFor returns at its first check.
        waitFor(() -> true);
    }

    /** The paths whose box is ticked. */
    private static Set<String> checked(RecyclerView grid) {
        Set<String> checked = new HashSet<>();
        // Only attached children are looked at, so rows off screen would not be counted.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((CheckBox) grid.getChildAt(i).findViewById(R.id.cb_item)).isChecked()) {
                // Maps the child back to its adapter position to get the item's path.
                checked.add(((MediaAdapter) grid.getAdapter()).getItem(grid.getChildAdapterPosition(grid.getChildAt(i))).getPath());
            }
        }
        return checked;
    }

    private static void confirm(PickerMediaActivity picker) {
        picker.findViewById(R.id.top_bar_right_text).performClick();
    }

    private static String tip() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Joins every shown text of the latest dialog into one string.
        return String.join("", texts(dialog.getWindow().getDecorView()));
    }

    /** The texts of the shown TextViews under view. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Hidden subtrees contribute nothing, so texts of views that are not visible drop out.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // TextViews with empty text are skipped.
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
