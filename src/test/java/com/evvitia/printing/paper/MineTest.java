/*
 * Tests the screens behind the mine tab (feedback, about and the PrivacyActivity web pages) and
 * the two links in the first-start privacy dialog. @Config installs ScriptWebView as the WebView
 * shadow, so every evaluateJavascript call lands in one static list. setUp clears that list.
 * assertPage clears it again just before firing onPageFinished, so the list then holds only the
 * calls that one page load made. assertPage also drives the progress callback and checks that each
 * called function is defined in the bundled HTML.
 */
package com.evvitia.printing.paper;

import static com.evvitia.printing.paper.AppTestSupport.awaitStarted;
import static com.evvitia.printing.paper.AppTestSupport.launchMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;


import com.evvitia.printing.paper.activity.AboutUsActivity;
import com.evvitia.printing.paper.activity.FeedbackActivity;
import com.evvitia.printing.paper.activity.MainActivity;
import com.evvitia.printing.paper.activity.PrivacyActivity;
import com.evvitia.printing.paper.activity.StartActivity;
import com.evvitia.printing.paper.fragment.MineFragment;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MineTest.ScriptWebView.class)
public class MineTest {
    /** Keeps every script a page is given, where ShadowWebView keeps the last. */
    @Implements(WebView.class)
    public static class ScriptWebView extends ShadowWebView {
        /**
         * Static, so tests can read it without holding the shadow instance; it outlives each test
         * and must be cleared.
         */
        static final List<String> scripts = new ArrayList<>();

        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            scripts.add(script);
            // Calling super keeps ShadowWebView's own record of the last script.
            super.evaluateJavascript(script, callback);
        }
    }

    private AppServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.startServer();
        // Clears scripts kept by the static list from an earlier test.
        ScriptWebView.scripts.clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static View mineTab(MainActivity main) {
        return main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MineFragment).findFirst().get().requireView();
    }

    private static String title(Activity screen, int topBar) {
        return ((QMUITopBarLayout) screen.findViewById(topBar)).getTopBar().getTitle().toString();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void feedbackThanksAndCloses() {
        View mine = mineTab(launchMain());
        mine.findViewById(R.id.qib_feedback).performClick();
        FeedbackActivity feedback = awaitStarted(FeedbackActivity.class);
        // The feedback screen's top bar id is R.id.topbar, unlike R.id.topBar on PrivacyActivity.
        assertEquals("给点建议", title(feedback, R.id.topbar));
        feedback.findViewById(R.id.tv_submit).performClick();
        // Submitting with nothing typed still shows the thanks toast and finishes the screen.
        assertEquals("谢谢您的宝贵建议~", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());

        mine.findViewById(R.id.qib_feedback).performClick();
        feedback = awaitStarted(FeedbackActivity.class);
        // The back arrow is QMUI's own top-bar item, so its id comes from the QMUI R class.
        feedback.findViewById(com.qmuiteam.qmui.R.id.qmui_topbar_item_left_back).performClick();
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void aboutShowsVersionServiceQqAndHours() {
        mineTab(launchMain()).findViewById(R.id.qib_about).performClick();
        AboutUsActivity about = awaitStarted(AboutUsActivity.class);
        assertEquals("V1.1", text(about, R.id.tv_app_version));
        assertEquals("客服QQ: 12345678", text(about, R.id.tv_customer_service));
        // Only checks that the hours appear somewhere in the description text.
        assertTrue(text(about, R.id.tv_service_des).contains("9:00-12:00,14:00-18:00"));
    }

    /** Checks the page shown, its progress bar, and the page functions called once it has loaded. */
    private static void assertPage(PrivacyActivity screen, String title, String page, String... scripts)
            throws IOException {
        assertEquals(title, title(screen, R.id.topBar));
        WebView web = screen.findViewById(R.id.webView);
        ShadowWebView shadow = shadowOf(web);
        // Pages load from the app's assets folder, not from the server.
        assertEquals("file:///android_asset/" + page, shadow.getLastLoadedUrl());
        // The progress bar is the web view's first child.
        ProgressBar progress = (ProgressBar) web.getChildAt(0);
        // Calls the chrome client directly: at 40 the bar shows 40, and at 100 it is hidden.
        shadow.getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(40, progress.getProgress());
        shadow.getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, progress.getVisibility());

        // Drops the scripts from the page's initial load so only onPageFinished's calls remain.
        ScriptWebView.scripts.clear();
        shadow.getWebViewClient().onPageFinished(web, shadow.getLastLoadedUrl());
        // Compares order and count, so an extra, missing or reordered call fails.
        assertEquals(List.of(scripts), ScriptWebView.scripts);
        String html;
        try (InputStream in = screen.getAssets().open(page)) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        for (String script : scripts) {
            // The function name is the text before the first '('. For setQQ('12345678') that is
            // setQQ, and the page must then contain "function setQQ(".
            String function = script.substring(0, script.indexOf('('));
            assertTrue(page + " defines " + function, html.contains("function " + function + "("));
        }
    }

    @Test
    public void privacyAgreementAndPurchasePagesGetCompanyAppAndQq() throws IOException {
        MainActivity main = launchMain();
        View mine = mineTab(main);
        // All three pages receive these same three calls, in this order.
        String[] filled = {"setCompany('示例科技有限公司')", "textModify('纸张打印')", "setQQ('12345678')"};
        mine.findViewById(R.id.qib_privacy).performClick();
        assertPage(awaitStarted(PrivacyActivity.class), "隐私政策", "privacy_policy.html", filled);
        mine.findViewById(R.id.qib_agreement).performClick();
        assertPage(awaitStarted(PrivacyActivity.class), "用户协议", "user_agreement.html", filled);
        // Type 2 opens the purchase page directly. It gets two more calls, and setqq there is a
        // different name from setQQ.
        PrivacyActivity.start(main, 2);
        assertPage(awaitStarted(PrivacyActivity.class), "购买须知", "vip.html", filled[0], filled[1], filled[2],
                "setVipContent('丰富打印模版，个性风格设置，轻松打印保存，无广告打扰')", "setqq('12345678')");
    }

    @Test
    public void firstStartPrivacyDialogLinksBothPages() {
        Robolectric.buildActivity(StartActivity.class).setup();
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.tv_privacy_content);
        // Spans come back in text order: the first opens the privacy page and the second the user
        // agreement.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        // Each link click starts a new PrivacyActivity, so it is awaited like any other started
        // screen.
        links[0].onClick(content);
        assertEquals("隐私政策", title(awaitStarted(PrivacyActivity.class), R.id.topBar));
        links[1].onClick(content);
        PrivacyActivity agreement = awaitStarted(PrivacyActivity.class);
        assertEquals("用户协议", title(agreement, R.id.topBar));
        assertEquals("file:///android_asset/user_agreement.html", shadowOf((WebView) agreement.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
