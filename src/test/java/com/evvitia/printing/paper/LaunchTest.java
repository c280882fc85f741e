/*
 * Covers the startup chain: StartActivity with its privacy dialog, then LauncherActivity, then
 * MainActivity. Also covers how the ad config fetched during a launch sets AdConfig.closeAd,
 * AdActivity.adInterval and AdConfig.vacation. startServer resets closeAd and the interval for
 * each test. Within one test these static fields carry over from one launch to the next.
 */
package com.evvitia.printing.paper;

import static com.evvitia.printing.paper.AppTestSupport.awaitStarted;
import static com.evvitia.printing.paper.AppTestSupport.config;
import static com.evvitia.printing.paper.AppTestSupport.launchMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.evvitia.printing.paper.activity.LauncherActivity;
import com.evvitia.printing.paper.activity.MainActivity;
import com.evvitia.printing.paper.activity.StartActivity;
import com.evvitia.printing.paper.ad.AdActivity;
import com.evvitia.printing.paper.ad.AdConfig;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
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
    public void firstStartShowsPrivacyThenMainTabs() {
        // On a first start no choice is saved, so setup shows the privacy dialog.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        System.out.println("screen: StartActivity (privacy dialog shown)");
        dialog.findViewById(R.id.btn_privacy_agree).performClick();
        // Agreeing finishes StartActivity and starts LauncherActivity, which asks the server and
        // then starts MainActivity.
        assertTrue(start.isFinishing());
        awaitStarted(LauncherActivity.class);
        System.out.println("screen: LauncherActivity");
        MainActivity main = awaitStarted(MainActivity.class);
        QMUITabSegment tabs = main.findViewById(R.id.tabSegment);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTab(i).getText().toString());
        }
        System.out.println("screen: MainActivity tabs " + titles);
        assertEquals(List.of("纸张", "打印", "word模板", "我的"), titles);
        // A successful launch makes exactly one config request.
        assertEquals(1, server.requestCount("api/queryConfigByKey"));

        // The choice is kept: a second start goes straight on
        Robolectric.buildActivity(StartActivity.class).setup();
        // The newest dialog is still the first one, so the second start showed none.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        awaitStarted(LauncherActivity.class);
    }

    @Test
    public void decliningPrivacyClosesTheApp() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_privacy_disagree).performClick();
        assertTrue(start.isFinishing());
        // Declining finishes the screen without starting any other.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void failedConfigIsRetriedThreeTimesThenLaunchGoesOn() {
        // The next ten config requests fail, yet the launch stops after three tries and still
        // reaches MainActivity.
        server.failNext("api/queryConfigByKey", 10);
        launchMain();
        assertEquals(3, server.requestCount("api/queryConfigByKey"));
    }

    @Test
    public void closeAdAndIntervalFollowStatusChannelAndVacation() {
        // With status 0 and official 1.1, closeAd ends true, the interval stays at the 120000 set
        // by startServer, and vacation is 0.
        server.putConfig(AdConfig.getConfigKey(), config("status", "0", "official", "1.1"), 0, 2);
        launchMain();
        assertTrue(AdConfig.closeAd);
        assertEquals(120000, AdActivity.adInterval);
        assertEquals(0, AdConfig.vacation);

        // Status 1 and official 1.0 give closeAd false and a 60000 interval.
        server.putConfig(AdConfig.getConfigKey(), config("status", "1", "official", "1.0"), 1, 1);
        launchMain();
        assertFalse("only huawei and vivo follow the response's closeAd", AdConfig.closeAd);
        assertEquals(60000, AdActivity.adInterval);

        // The first config again now yields 30000, not 120000, so the interval depends on state
        // left by earlier launches in this test, not only on the response.
        server.putConfig(AdConfig.getConfigKey(), config("status", "1", "official", "1.1"), 0, 2);
        launchMain();
        assertTrue(AdConfig.closeAd);
        assertEquals(30000, AdActivity.adInterval);
    }
}
