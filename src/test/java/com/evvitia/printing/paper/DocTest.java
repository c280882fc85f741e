/*
 * Drives the document tab under Robolectric against the local AppServer. Each test launches
 * MainActivity through AppTestSupport, finds the DocListFragment view, then taps, searches and
 * opens details screens, with waitFor running the main looper until lists fill, tips show or
 * downloads end. setUp serves eight thumbnails and one document body, and puts the public folders
 * inside external storage. tearDown clears Glide and stops the server, so each test starts with
 * its own image loader and request counts. The tests check row titles, the exact bytes written to
 * the download folder, the view intent, the permission request, and how often each file was
 * fetched.
 */
package com.evvitia.printing.paper;

import static com.evvitia.printing.paper.AppTestSupport.awaitStarted;
import static com.evvitia.printing.paper.AppTestSupport.launchMain;
import static com.evvitia.printing.paper.AppTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.evvitia.printing.paper.activity.DocDetailsActivity;
import com.evvitia.printing.paper.activity.DocSearchActivity;
import com.evvitia.printing.paper.activity.MainActivity;
import com.evvitia.printing.paper.entity.DocModel;
import com.evvitia.printing.paper.fragment.DocListFragment;
import com.evvitia.printing.paper.view.DocImageView;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class DocTest {
    /**
     * Body served for files/doc1.docx and later for files/doc3; each download check compares the
     * saved file against exactly these bytes.
     */
    private static final byte[] DOCX = {'P', 'K', 3, 4, 1, 2};
    private AppServer server;

    @Before
    public void setUp() throws IOException {
        server = AppTestSupport.startServer();
        // Thumbnails 10x100, unlike the 120x170 ic_doc placeholder
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(10, 100, BufferedImage.TYPE_INT_RGB), "png", png);
        // Serves doc1.png through doc8.png, one thumbnail for each of the eight documents in the
        // first type's list.
        for (int i = 1; i <= 8; i++) {
            server.putFile("files/doc" + i + ".png", png.toByteArray());
        }
        // Only doc1.docx gets a body, so a download of doc2.docx finds nothing on the server,
        // which the failure test relies on.
        server.putFile("files/doc1.docx", DOCX);
        // As on a device, the public folders lie in the external storage that FileProvider shares
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
    }

    @After
    public void tearDown() {
        // Glide.tearDown drops Glide's singleton, so the next test builds a fresh loader instead
        // of reusing this test's caches and requests.
        Glide.tearDown();
        server.stop();
    }

    /**
     * Reads R.id.tv_item from each attached child in child order, so it returns only the rows laid
     * out on screen, not the adapter's full contents.
     */
    private static List<String> shownTitles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_item)).getText().toString());
        }
        return titles;
    }

    private static void tap(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so callers
        // tap only rows already shown; the wait lets the list lay out the data the click changed.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        waitFor(() -> !list.isLayoutRequested());
    }

    private static View docTab(MainActivity main) {
        // findFirst().get() throws if no DocListFragment is attached, and requireView throws if
        // its view is not created yet.
        return main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DocListFragment).findFirst().get().requireView();
    }

    private static boolean tipShows(String text) {
        // Only the newest dialog is inspected; with no dialog, or a hidden one, found stays empty
        // and the result is false.
        Dialog tip = ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<>();
        if (tip != null && tip.isShowing()) {
            // FIND_VIEWS_WITH_TEXT matches views whose text contains the given text, ignoring
            // case, so a tip with extra words around it still matches.
            tip.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        }
        return !found.isEmpty();
    }

    private static File downloaded(String name) {
        return new File(App.getContext().getDownloadDir(), name);
    }

    @Test
    public void browseListsTypesAndTheirDocumentsWithServerThumbnails() {
        View tab = docTab(launchMain());
        RecyclerView types = tab.findViewById(R.id.recycler_doc_type);
        RecyclerView docs = tab.findViewById(R.id.recycler_doc);
        // Types and documents arrive from the server asynchronously, so the test waits for the
        // first document row before reading any titles.
        waitFor(() -> docs.getChildCount() > 0);
        assertEquals(List.of("热门", "简历", "合同", "通知"), shownTitles(types));
        // Uses the adapter count rather than the shown rows, because not all eight rows need fit
        // on screen.
        assertEquals(8, docs.getAdapter().getItemCount());
        ImageView thumb = docs.getChildAt(0).findViewById(R.id.iv_item);
        // Glide swaps the placeholder for the served image later. The served 10x100 image passes,
        // since 100 > 5*10 = 50. The 120x170 placeholder fails, since 170 < 600.
        waitFor(() -> {
            Drawable d = thumb.getDrawable();
            return d != null && d.getIntrinsicHeight() > 5 * d.getIntrinsicWidth();
        });

        // Position 2 is the third type, and its list holds exactly three contracts.
        tap(types, 2);
        assertEquals(List.of("租房合同", "劳动合同", "采购合同"), shownTitles(docs));
        tap(types, 0);
        assertEquals(8, docs.getAdapter().getItemCount());
    }

    @Test
    public void searchListsTitlesContainingTheWordsAndOpensDetails() {
        docTab(launchMain()).findViewById(R.id.tv_search).performClick();
        DocSearchActivity search = awaitStarted(DocSearchActivity.class);
        EditText box = search.findViewById(R.id.et_content);
        RecyclerView results = search.findViewById(R.id.recycler_doc);
        box.setText("简历");
        // Sends a down then an up event, as a keyboard would. The empty-text case below sends only
        // the up event and still gets its toast.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // Waits for exactly three rows: the titles that contain the searched word.
        waitFor(() -> results.getChildCount() == 3);
        assertEquals(List.of("个人简历", "应届生简历", "求职简历"), shownTitles(results));

        box.setText("");
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // An empty query shows this toast and leaves the three earlier results in place.
        assertEquals("输入关键词", ShadowToast.getTextOfLatestToast());
        assertEquals(3, results.getAdapter().getItemCount());

        tap(results, 1);
        // The details title shows which row's document was passed on by the second-result tap.
        DocDetailsActivity details = awaitStarted(DocDetailsActivity.class);
        assertEquals("应届生简历", ((QMUITopBarLayout) details.findViewById(R.id.topBarLayout)).getTopBar().getTitle().toString());
    }

    @Test
    public void detailsPreviewsDownloadsAndOpensTheDocumentAndSaveAsksForStorage() throws IOException {
        View tab = docTab(launchMain());
        RecyclerView types = tab.findViewById(R.id.recycler_doc_type);
        RecyclerView docs = tab.findViewById(R.id.recycler_doc);
        waitFor(() -> types.getChildCount() > 0);
        // Type position 1 lists the résumé first, and that résumé is the document the details page
        // must name and download.
        tap(types, 1);
        tap(docs, 0);
        DocDetailsActivity details = awaitStarted(DocDetailsActivity.class);
        assertEquals("个人简历", ((QMUITopBarLayout) details.findViewById(R.id.topBarLayout)).getTopBar().getTitle().toString());
        // Opening the details page starts the download by itself; this tip marks it done.
        waitFor(() -> tipShows("下载成功~"));
        assertArrayEquals(DOCX, Files.readAllBytes(downloaded("个人简历.docx").toPath()));
        // After the download the page starts a viewer for the file, addressed by a content URI
        // whose path ends in the saved name.
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content", view.getData().getScheme());
        assertTrue(view.getData().getPath().endsWith("/个人简历.docx"));
        // The preview is the served 10-pixel-wide image, zoomable to 5 times the screen width
        SubsamplingScaleImageView preview = details.findViewById(R.id.iv_doc);
        // getSWidth is the decoded source width, 0 until the image has loaded, so this waits for
        // the served 10-pixel image.
        waitFor(() -> preview.getSWidth() == 10);
        // With screen width W, the expected max scale is 5W/10, so the 10-pixel image can grow to
        // 5W; W = 320 gives 160.
        assertEquals(5 * QMUIDisplayHelper.getScreenWidth(details) / 10f, preview.getMaxScale(), 0.01f);

        // Save: asks for storage, then downloads again as the details page does
        assertTrue(downloaded("个人简历.docx").delete());
        details.findViewById(R.id.top_bar_right_image).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(details).getLastRequestedPermission();
        // Save asks only for MANAGE_EXTERNAL_STORAGE and writes nothing until that is granted, as
        // the next check shows.
        assertArrayEquals(new String[]{Manifest.permission.MANAGE_EXTERNAL_STORAGE}, request.requestedPermissions);
        assertFalse(downloaded("个人简历.docx").exists());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        // Robolectric does not answer permission requests, so the test grants the permission and
        // delivers the result itself.
        details.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor(() -> tipShows("下载成功~"));
        assertTrue(downloaded("个人简历.docx").exists());
        // Two fetches: one from opening the page, one from the save after the grant.
        assertEquals(2, server.requestCount("files/doc1.docx"));
        // Waits for the tip to close, so the next tipShows cannot match this dialog.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        // The name takes the extension of the address's file name: a full address with a dotted
        // host, then a file name with none
        server.putFile("files/doc3", DOCX);
        // The title plus the extension of doc1.docx, taken from the end of the full address, gives
        // 租房合同.docx.
        DocDetailsActivity.Companion.start(details, new DocModel(3, "租房合同", "files/doc3.png", server.baseUrl() + "files/doc1.docx"));
        awaitStarted(DocDetailsActivity.class);
        waitFor(() -> tipShows("下载成功~"));
        assertArrayEquals(DOCX, Files.readAllBytes(downloaded("租房合同.docx").toPath()));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // files/doc3 has no extension, so the file is saved under the bare title 劳动合同.
        DocDetailsActivity.Companion.start(details, new DocModel(4, "劳动合同", "files/doc4.png", "files/doc3"));
        awaitStarted(DocDetailsActivity.class);
        waitFor(() -> tipShows("下载成功~"));
        assertArrayEquals(DOCX, Files.readAllBytes(downloaded("劳动合同").toPath()));
    }

    @Test
    public void docImageViewScalesItsImageToTheWidthAtTheTopLeft() {
        DocImageView image = new DocImageView(RuntimeEnvironment.getApplication());
        image.setImageBitmap(Bitmap.createBitmap(10, 20, Bitmap.Config.ARGB_8888));
        image.layout(0, 0, 100, 300);
        image.draw(new Canvas(Bitmap.createBitmap(100, 300, Bitmap.Config.ARGB_8888)));
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        // For a 10x20 bitmap in a 100x300 view: scale 100/10 = 10 on both axes and zero
        // translation, so the image is 100x200 at the top left, with the bottom 100 pixels empty.
        assertArrayEquals(new float[]{10, 0, 0, 0, 10, 0, 0, 0, 1}, values, 0f);
    }

    @Test
    public void downloadSkipsAnExistingFileAndFailsWithoutLeavingOneOrOnATitleOutsideTheFolder() throws IOException {
        MainActivity main = launchMain();
        // Puts a one-byte file where the résumé would be saved, before its details page opens.
        Files.write(downloaded("个人简历.docx").toPath(), new byte[]{1});
        DocDetailsActivity.Companion.start(main, new DocModel(1, "个人简历", "files/doc1.png", "files/doc1.docx"));
        awaitStarted(DocDetailsActivity.class);
        waitFor(() -> tipShows("文档已下载~"));
        // With the file already present the page shows the already-downloaded tip and never asks
        // the server.
        assertEquals(0, server.requestCount("files/doc1.docx"));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        DocDetailsActivity.Companion.start(main, new DocModel(2, "应届生简历", "files/doc2.png", "files/doc2.docx"));
        awaitStarted(DocDetailsActivity.class);
        waitFor(() -> tipShows("下载失败！"));
        // One fetch of doc2.docx is made, it fails, and no partial file is left in the folder.
        assertEquals(1, server.requestCount("files/doc2.docx"));
        assertFalse(downloaded("应届生简历.docx").exists());
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        // A title starting with ../ would name a path outside the download folder; the page
        // reports failure before any fetch.
        DocDetailsActivity.Companion.start(main, new DocModel(9, "../个人简历", "files/doc1.png", "files/doc1.docx"));
        awaitStarted(DocDetailsActivity.class);
        waitFor(() -> tipShows("下载失败！"));
        // doc1.docx was never fetched in this test, so 0 shows the ../ title made no request
        // either.
        assertEquals(0, server.requestCount("files/doc1.docx"));
        assertFalse(downloaded("../个人简历.docx").exists());
    }
}
