/*
 * Tests the print-record tab: records are stored directly through PrintRecordModel, each page a
 * tiny single-colour bitmap in Base64, and the tab of a freshly launched main activity is then
 * checked for order, texts and images. Further tests open a record's page and delete a record
 * through its confirmation dialog. A server from AppTestSupport runs for each test.
 */
package com.evvitia.printing.paper;

import static com.evvitia.printing.paper.AppTestSupport.awaitStarted;
import static com.evvitia.printing.paper.AppTestSupport.findText;
import static com.evvitia.printing.paper.AppTestSupport.fragment;
import static com.evvitia.printing.paper.AppTestSupport.holder;
import static com.evvitia.printing.paper.AppTestSupport.launchMain;
import static com.evvitia.printing.paper.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvitia.printing.paper.activity.PaperRecordActivity;
import com.evvitia.printing.paper.adapter.PrintRecordAdapter;
import com.evvitia.printing.paper.entity.PrintRecordModel;
import com.evvitia.printing.paper.fragment.PrintFragment;
import com.evvitia.printing.paper.util.ImageUtils;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class PrintRecordTest {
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
    public void listShowsStoredRecordsNewestFirstAcrossARestart() {
        RecyclerView list = records();
        // The list's parent holds the top bar titled 文档打印.
        assertEquals("文档打印", ((QMUITopBarLayout) ((View) list.getParent()).findViewById(R.id.topbar)).getTopBar().getTitle().toString());
        // With no records, the list shows one placeholder item whose first child is an ImageView
        // with the empty-list image.
        ImageView empty = (ImageView) ((ViewGroup) holder(list, 0).itemView).getChildAt(0);
        assertTrue(drawn(empty).sameAs(BitmapFactory.decodeResource(empty.getResources(), R.mipmap.ic_print_empty)));

        store("回米格", Color.RED);
        store("方格", Color.BLUE);
        // A new process opens the same database again
        LitePal.initialize(RuntimeEnvironment.getApplication());
        list = records();
        List<PrintRecordModel> stored = PrintRecordModel.loadAll();
        // Newest first: 方格, stored second, is row 0.
        assertEquals(2, list.getAdapter().getItemCount());
        for (int i = 0; i < 2; i++) {
            View item = holder(list, i).itemView;
            assertEquals(i == 0 ? "方格" : "回米格", text(item, R.id.tv_item1));
            // The shown time matches loadAll at the same index, so loadAll returns the records
            // newest first too.
            assertEquals(stored.get(i).getTime(), text(item, R.id.tv_item2));
            // Pixel (1, 1) lies inside the 4x6 page, which is a single colour throughout.
            assertEquals(i == 0 ? Color.BLUE : Color.RED, drawn(item.findViewById(R.id.iv_item)).getPixel(1, 1));
        }
    }

    @Test
    public void tappingARecordOpensItsPage() {
        store("回米格", Color.RED);
        // Tapping the only record opens its page, titled with the record's title.
        holder(records(), 0).itemView.performClick();
        PaperRecordActivity record = awaitStarted(PaperRecordActivity.class);
        assertEquals("回米格", ((QMUITopBarLayout) record.findViewById(R.id.topBar)).getTopBar().getTitle().toString());
        assertEquals(Color.RED, drawn(record.findViewById(R.id.photoView)).getPixel(2, 3));

        // Built with no intent extras, the record activity is already finishing right after setup.
        assertTrue(Robolectric.buildActivity(PaperRecordActivity.class).setup().get().isFinishing());
    }

    @Test
    public void deleteAsksThenRemovesTheRecord() {
        store("回米格", Color.RED);
        PrintRecordModel record = PrintRecordModel.loadAll().get(0);
        RecyclerView list = records();
        holder(list, 0).itemView.findViewById(R.id.qib_item).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The confirmation names the record's time and title.
        assertNotNull(findText(dialog, "确定删除" + record.getTime() + "打印回米格记录？"));
        findText(dialog, "取消").performClick();
        // Cancel dismisses the dialog and keeps both the stored row and the list item.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, PrintRecordModel.loadAll().size());
        assertEquals("回米格", text(holder(list, 0).itemView, R.id.tv_item1));

        holder(list, 0).itemView.findViewById(R.id.qib_item).performClick();
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        // Confirming empties both the adapter data and the database.
        waitFor(() -> ((PrintRecordAdapter) list.getAdapter()).getData().isEmpty());
        assertTrue(PrintRecordModel.loadAll().isEmpty());
    }

    @Test
    public void aRecordStoredWhileTheTabIsOpenComesFirst() {
        store("回米格", Color.RED);
        RecyclerView list = records();
        // Stored after the tab is open; the list must pick it up without a relaunch.
        store("方格", Color.BLUE);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("方格", text(holder(list, 0).itemView, R.id.tv_item1));
        // The new record is shown with a non-empty time.
        assertFalse(((PrintRecordAdapter) list.getAdapter()).getData().get(0).getTime().isEmpty());
    }

    // The 打印 tab's list of a freshly launched app
    private static RecyclerView records() {
        // Launches a new main activity on each call, so the list reflects what is stored at that
        // moment.
        return fragment(launchMain(), PrintFragment.class).requireView().findViewById(R.id.recycler_print);
    }

    // Stores a record as printing does, its page a 4x6 image of one colour
    private static void store(String title, int color) {
        // A 4x6 ARGB page filled with one colour, so any pixel tells the colour.
        Bitmap page = Bitmap.createBitmap(4, 6, Bitmap.Config.ARGB_8888);
        page.eraseColor(color);
        // Saved through the companion's save with the title and the page as Base64.
        PrintRecordModel.Companion.save(title, ImageUtils.toBase64(page));
    }

    private static String text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    private static Bitmap drawn(View image) {
        return ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap();
    }
}
