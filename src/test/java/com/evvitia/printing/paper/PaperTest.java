/*
 * Drives the paper screens end to end under Robolectric: each test launches the main activity
 * through AppTestSupport, walks from the paper tabs into PaperSettingActivity, and checks list
 * contents, the rendered preview, saving to the pictures folder, printing and the print-record
 * list. A server from AppTestSupport is started before every test and stopped after it. The
 * private helpers find views inside ViewPager pages, popup windows and nested RecyclerViews, and
 * read the preview bitmap. One helper reaches the activity's innermost ContextImpl, so a test can
 * replace or remove the print system service before printing is tried.
 */
package com.evvitia.printing.paper;

import static com.evvitia.printing.paper.AppTestSupport.awaitStarted;
import static com.evvitia.printing.paper.AppTestSupport.findText;
import static com.evvitia.printing.paper.AppTestSupport.fragment;
import static com.evvitia.printing.paper.AppTestSupport.holder;
import static com.evvitia.printing.paper.AppTestSupport.launchMain;
import static com.evvitia.printing.paper.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.print.IPrintManager;
import android.print.PrintManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evvitia.printing.paper.activity.MainActivity;
import com.evvitia.printing.paper.activity.PaperSettingActivity;
import com.evvitia.printing.paper.adapter.CategoryAdapter;
import com.evvitia.printing.paper.adapter.ColorAdapter;
import com.evvitia.printing.paper.adapter.FragmentAdapter;
import com.evvitia.printing.paper.adapter.PrintRecordAdapter;
import com.evvitia.printing.paper.entity.PaperAllModel;
import com.evvitia.printing.paper.entity.PrintRecordModel;
import com.evvitia.printing.paper.fragment.PaperAllFragment;
import com.evvitia.printing.paper.fragment.PaperFragment;
import com.evvitia.printing.paper.fragment.PrintFragment;
import com.evvitia.printing.paper.util.ColorPalette;
import com.evvitia.printing.paper.util.ImageUtils;
import com.evvitia.printing.paper.view.OpacityBar;
import com.google.android.material.tabs.TabLayout;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class PaperTest {
    /**
     * Started fresh in setUp and stopped in tearDown, so no two tests share one server.
     */
    private AppServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void tabsListPapersAndATapOpensItsSettings() {
        // fragment looks the PaperFragment up in the launched main activity; its TabLayout gives
        // the tab labels in order.
        PaperFragment paper = fragment(launchMain(), PaperFragment.class);
        TabLayout tabs = paper.requireView().findViewById(R.id.tab_paper);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTabAt(i).getText().toString());
        }
        // Six tabs: 全部 followed by the five categories, whose names the 全部 rows must repeat in the
        // same order.
        assertEquals(List.of("全部", "学习", "工作", "设计", "生活", "其他"), titles);
        // Paper counts for the five categories in tab order; they are checked against both the 全部
        // rows and each category tab, e.g. 工作 has 4.
        int[] counts = {10, 6, 4, 6, 3};

        // 全部: one row per category, its papers in a horizontal list
        RecyclerView all = page(paper, 0).findViewById(R.id.recycler_paper_all);
        // CategoryAdapter holds one PaperAllModel per category, so row i must carry the title
        // titles[i + 1] and counts[i] papers.
        List<PaperAllModel> rows = ((CategoryAdapter) all.getAdapter()).getData();
        for (int i = 0; i < 5; i++) {
            assertEquals(titles.get(i + 1), rows.get(i).getTitle());
            assertEquals(counts[i], rows.get(i).getData().size());
        }
        // holder returns the bound ViewHolder at an adapter position; row 1 of 全部 is the 工作
        // category.
        View row = holder(all, 1).itemView;
        assertEquals("工作", ((TextView) row.findViewById(R.id.tv_item)).getText().toString());
        // Rows bound again keep the same gap between their papers
        int gap = gap(row);
        // Forces every row to bind again; waiting until no layout is requested lets the rebound
        // row be measured before its gap is compared.
        all.getAdapter().notifyDataSetChanged();
        waitFor(() -> !all.isLayoutRequested());
        row = holder(all, 1).itemView;
        assertEquals(gap, gap(row));
        // Taps the third paper of the 工作 row; its settings screen shows 记账纸, the same paper the 工作
        // tab's third item opens below (thirds[1]).
        holder(row.findViewById(R.id.recycler_item), 2).itemView.performClick();
        assertEquals("记账纸", title(awaitStarted(PaperSettingActivity.class)));

        // Each other tab: its category two to a row
        String[] thirds = {"埃森哲网络笔记", "记账纸", "LOGO设计", "虚横线", "分镜纸"};
        // Tabs 1 to 5 map to counts[i - 1] and thirds[i - 1], since index 0 of both arrays belongs
        // to 学习.
        for (int i = 1; i < 6; i++) {
            tabs.getTabAt(i).select();
            // Copied into an effectively final local so the lambda below can capture it.
            int tab = i;
            // page returns null until the pager has created the selected page's view, so the
            // lookup below waits for that first.
            waitFor(() -> page(paper, tab) != null);
            RecyclerView list = page(paper, i).findViewById(R.id.recycler_paper);
            assertEquals(counts[i - 1], list.getAdapter().getItemCount());
            // A span count of 2 is what puts the category's papers two to a row.
            assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
            holder(list, 2).itemView.performClick();
            assertEquals(thirds[i - 1], title(awaitStarted(PaperSettingActivity.class)));
        }
    }

    @Test
    public void aRecreatedScreenStillOpensTappedPapers() {
        // setup() brings the activity to resumed; recreate then destroys and rebuilds it as a
        // configuration change would, so PaperFragment and its pages are restored from saved
        // state.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Looks up the first instance's PaperFragment before recreating; the result is not kept.
        fragment(main.get(), PaperFragment.class);
        main.recreate();
        PaperFragment paper = fragment(main.get(), PaperFragment.class);
        // Proceeds once the restored child fragment manager holds two page fragments, each of
        // which is then tapped.
        waitFor(() -> paper.getChildFragmentManager().getFragments().size() == 2);
        for (Fragment page : paper.getChildFragmentManager().getFragments()) {
            // A 全部 page nests a horizontal list inside each row, so its first paper sits one list
            // deeper than a category page's first item.
            RecyclerView list = page.requireView().findViewById(page instanceof PaperAllFragment ? R.id.recycler_paper_all : R.id.recycler_paper);
            View item = holder(list, 0).itemView;
            (page instanceof PaperAllFragment ? holder(item.findViewById(R.id.recycler_item), 0).itemView : item).performClick();
            // Each tap must start PaperSettingActivity, showing the restored pages still have
            // working click handlers.
            awaitStarted(PaperSettingActivity.class);
        }
    }

    @Test
    public void backgroundAndLineColoursRepaintThePreview() throws Exception {
        // openFirstPaper returns only once the preview ImageView has a drawable.
        PaperSettingActivity setting = openFirstPaper(launchMain());
        // Kept by reference: a repaint shows up as the ImageView holding a different Bitmap
        // instance.
        Bitmap start = preview(setting);
        assertTrue(painted(start, Color.WHITE));

        setting.findViewById(R.id.bgBTN).performClick();
        // The background swatches open in a popup window, so popup searches the window roots
        // rather than the activity's own views.
        RecyclerView bg = popup(setting, R.id.recycler_bg);
        // Waits until all 120 palette colours are bound before comparing the adapter data with
        // ColorPalette.
        waitFor(() -> bg.getAdapter().getItemCount() == 120);
        assertEquals(ColorPalette.getColors(), ((ColorAdapter) bg.getAdapter()).getData());
        // Swatch 36's colour; painted then checks the new bitmap was filled with exactly this
        // value.
        int bgColor = ColorPalette.getColors().get(36);
        holder(bg, 36).itemView.performClick();
        waitFor(() -> preview(setting) != start);
        Bitmap withBg = preview(setting);
        assertTrue(painted(withBg, bgColor));
        // Re-tapping the selected swatch renders nothing new
        holder(bg, 36).itemView.performClick();
        settle();
        assertSame(withBg, preview(setting));

        setting.findViewById(R.id.lineBTN).performClick();
        RecyclerView line = popup(setting, R.id.recycler_line);
        // The line popup carries both the swatch list and the OpacityBar.
        OpacityBar bar = popup(setting, R.id.ob_color);
        int lineColor = ColorPalette.getColors().get(29);
        // Tapping swatch 29 loads its colour into the bar, as the next line checks.
        holder(line, 29).itemView.performClick();
        assertEquals(lineColor, bar.getColor());
        assertSame("a swatch only sets the bar", withBg, preview(setting));
        // The bar has no width until laid out, and the touch below uses that width as its x.
        waitFor(() -> bar.getWidth() > 0);
        // An ACTION_UP at x = width, y = 1, the right end of the bar, is what makes the preview
        // render again, as the wait below shows.
        bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, bar.getWidth(), 1, 0));
        waitFor(() -> preview(setting) != withBg);
        // The background colour picked earlier survives the line colour change.
        assertTrue(painted(preview(setting), bgColor));
    }

    @Test
    public void saveWritesThePageIntoThePicturesFolder() throws Exception {
        PaperSettingActivity setting = openFirstPaper(launchMain());
        // Granted up front, so the save click goes straight to writing instead of asking for the
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        // The count check below expects this folder to hold exactly the one file written by this
        // save.
        File dir = new File(App.getContext().getPicturesDir());
        setting.findViewById(R.id.top_bar_right_image).performClick();
        // The 保存成功 dialog is the signal that the write has finished.
        waitFor(() -> findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "保存成功") != null);
        File[] files = dir.listFiles();
        assertEquals(1, files.length);
        byte[] png = Files.readAllBytes(files[0].toPath());
        // The decoded file must match the preview bitmap through sameAs.
        assertTrue(BitmapFactory.decodeByteArray(png, 0, png.length).sameAs(preview(setting)));
    }

    @Test
    public void printHandsThePageToThePrintServiceAndListsARecord() {
        MainActivity main = launchMain();
        PaperSettingActivity setting = openFirstPaper(main);
        List<String> jobs = new ArrayList<>();
        // A dynamic proxy stands in for the print system service: it records the job name passed
        // as the first argument of print and returns null from every call.
        IPrintManager service = (IPrintManager) Proxy.newProxyInstance(IPrintManager.class.getClassLoader(),
                new Class<?>[]{IPrintManager.class}, (proxy, method, args) -> {
                    if (method.getName().equals("print")) {
                        jobs.add((String) args[0]);
                    }
                    return null;
                });
        // Installs a PrintManager wrapping the proxy on the innermost ContextImpl, so the
        // activity's service lookup for PRINT_SERVICE resolves to it.
        contextImpl(setting).setSystemService(Context.PRINT_SERVICE, new PrintManager(setting, service, 0, 0));
        setting.findViewById(R.id.okButton).performClick();
        waitFor(() -> !jobs.isEmpty());
        // One job, named 打印 followed by the paper title 十六田格.
        assertEquals(List.of("打印十六田格"), jobs);

        // The print tab of the same main activity must now list the record that printing stored.
        RecyclerView records = fragment(main, PrintFragment.class).requireView().findViewById(R.id.recycler_print);
        List<PrintRecordModel> listed = ((PrintRecordAdapter) records.getAdapter()).getData();
        // The record arrives asynchronously, so the adapter's list is polled until it holds one.
        waitFor(() -> listed.size() == 1);
        PrintRecordModel record = listed.get(0);
        assertTrue("stored, so it has its row's id", record.getId() > 0);
        assertEquals("十六田格", record.getTitle());
        // The stored content decodes back to the printed preview.
        assertTrue(ImageUtils.decodeBitmap(record.getContent()).sameAs(preview(setting)));
        View item = holder(records, 0).itemView;
        assertEquals("十六田格", ((TextView) item.findViewById(R.id.tv_item1)).getText().toString());
        // The second text line shows the record's time string unchanged.
        assertEquals(record.getTime(), ((TextView) item.findViewById(R.id.tv_item2)).getText().toString());
    }

    @Test
    public void refusedPermissionOrMissingPrinterLeaveNothing() throws Exception {
        PaperSettingActivity setting = openFirstPaper(launchMain());
        // With no permission granted, the save click asks for it; the shadow records that request
        // and its code.
        setting.findViewById(R.id.top_bar_right_image).performClick();
        int code = shadowOf(setting).getLastRequestedPermission().requestCode;
        // Feeds a denial back under the same request code, which must abort the save.
        setting.onRequestPermissionsResult(code, new String[]{Manifest.permission.MANAGE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        // settle gives a save time to show a dialog or file, so the absence checks below mean
        // something.
        settle();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, new File(App.getContext().getPicturesDir()).listFiles().length);

        // With no print service registered, clicking print must show the 未检测到打印设备 dialog and store
        // no record.
        contextImpl(setting).removeSystemService(Context.PRINT_SERVICE);
        setting.findViewById(R.id.okButton).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "未检测到打印设备"));
        assertTrue(PrintRecordModel.loadAll().isEmpty());
    }

    // Gives a render that should not come the time to come
    private static void settle() throws InterruptedException {
        // Half a second for background work, then every task queued on the main looper runs.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the first paper of the first 全部 row and waits until its preview is shown.
     */
    private static PaperSettingActivity openFirstPaper(MainActivity main) {
        RecyclerView all = page(fragment(main, PaperFragment.class), 0).findViewById(R.id.recycler_paper_all);
        holder(holder(all, 0).itemView.findViewById(R.id.recycler_item), 0).itemView.performClick();
        PaperSettingActivity setting = awaitStarted(PaperSettingActivity.class);
        waitFor(() -> ((ImageView) setting.findViewById(R.id.photoView)).getDrawable() != null);
        return setting;
    }

    private static View page(PaperFragment paper, int index) {
        ViewPager pager = paper.requireView().findViewById(R.id.vp_papre);
        // FragmentAdapter.getItem gives the page's fragment; its getView is null until that page
        // has been created.
        return ((FragmentAdapter) pager.getAdapter()).getItem(index).getView();
    }

    // Space between the first two papers of a 全部 row
    private static int gap(View row) {
        RecyclerView papers = row.findViewById(R.id.recycler_item);
        // Left edge of the second item minus right edge of the first, e.g. 130 - 120 gives a 10 px
        // gap.
        return holder(papers, 1).itemView.getLeft() - holder(papers, 0).itemView.getRight();
    }

    private static String title(Activity activity) {
        return ((QMUITopBarLayout) activity.findViewById(R.id.topBar)).getTopBar().getTitle().toString();
    }

    private static Bitmap preview(Activity activity) {
        // The preview drawable is cast to BitmapDrawable; tests compare the returned Bitmap by
        // identity and by sameAs.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.photoView)).getDrawable()).getBitmap();
    }

    // The host's canvas records what it paints, not the pixels: the page was filled with color
    private static boolean painted(Bitmap page, int color) {
        // The colour integer must be followed by a newline, so one colour cannot match as a prefix
        // of a longer one.
        return shadowOf(page).getDescription().contains("draw color " + color + "\n");
    }

    private static <T extends View> T popup(Activity activity, int id) {
        // Popups are added as separate window roots, which the window manager shadow lists.
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
        for (View root : windows.getViews()) {
            if (root.findViewById(id) != null) {
                return root.findViewById(id);
            }
        }
        throw new AssertionError("no popup with view " + id);
    }

    private static ShadowContextImpl contextImpl(Activity activity) {
        // An activity's base context may be wrapped several times; the loop peels every
        // ContextWrapper layer down to the ContextImpl.
        Context base = activity.getBaseContext();
        while (base instanceof ContextWrapper) {
            base = ((ContextWrapper) base).getBaseContext();
        }
        // Shadow of the bare ContextImpl, whose system-service table setSystemService and
        // removeSystemService edit.
        return Shadow.extract(base);
    }
}
