/*
 * Splash entry screen. initView resets the ad counters, initializes app and user config, then
 * fetches remote config with one of two POST requests to the same endpoint. Each loader maps the
 * reply onto the static AdConfig flags and AdActivity.adInterval, retries on failure, and then
 * calls scheduleAdInit. One second later on the main-thread handler, initAdAndShow either opens
 * MainActivity at once when ads are off, or initializes the ad SDK and loads a splash ad. An
 * error, timeout, skip or time-over of that ad leads on to MainActivity, and onDestroy cancels any
 * pending delayed step.
 */
package com.evvitia.printing.paper.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.evvitia.printing.paper.R;
import com.evvitia.printing.paper.ad.AdActivity;
import com.evvitia.printing.paper.ad.AdConfig;
import com.evvitia.printing.paper.ad.AdManager2;
import com.evvitia.printing.paper.ad.ScreenUtils;
import com.evvitia.printing.paper.base.BaseActivity;
import com.evvitia.printing.paper.loginAndVip.model.AdConfigModel;
import com.evvitia.printing.paper.user.AppConfig;
import com.evvitia.printing.paper.user.UserManager;
import com.rxjava.rxlife.RxLife;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.Map;

import rxhttp.wrapper.param.RxHttp;

public class LauncherActivity extends BaseActivity {
    /**
     * 开屏容器
     */
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.splash_container)
    FrameLayout mSplashContainer;
    //配置请求的次数
    private int retryCount = 1;
    //开屏广告是否按4/5的高度请求
    private boolean shrinkSplash = false;
    //延时任务的Handler，退出时取消
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * overridePendingTransition(0, 0) right after super.finish turns off the exit animation, so
     * leaving the splash has no transition.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launcher;
    }

    /**
     * Reached from several callbacks: SDK init failure, ad error, timeout, a missing view, skip
     * and time-over. Each call starts MainActivity and closes this screen.
     */
    private void openMainActivity() {
        startActivity(new Intent(context, MainActivity.class));
        LauncherActivity.this.finish();
    }

    /**
     * Posts the channel's config key and turns the reply into the ad-off flag, two integer
     * settings and the ad interval before moving on.
     */
    private void loadAdConfig() {
        RxHttp.postForm("api/queryConfigByKey").add("key", AdConfig.getConfigKey())
                .asClass(AdConfigModel.class).to(RxLife.toMain(this)).subscribe(new io.reactivex.rxjava3.observers.DefaultObserver<AdConfigModel>() {
            @Override
            public void onNext(AdConfigModel data) {
                // A non-success code, or a success with no obj map, falls back to the server's
                // closeAd value alone: 1 turns ads off, and anything else turns them on.
                if (data.getCode() == AdConfigModel.SUCCESSCODE) {
                    Map<String, String> extra = data.getObj();
                    if (extra != null) {
                        String value = extra.get("status");
                        // Status "0" together with the channel's map entry equal to "1.1" turns
                        // ads off without looking at closeAd.
                        if ("0".equals(value) && "1.1".equalsIgnoreCase(extra.get(getString(R.string.channel)))) {
                            AdConfig.closeAd = true;
                        } else {
                            String channel=getString(R.string.channel);
                            // The channel's map entry decides when closeAd is -1 or the channel
                            // matches neither of the two names tested here. For example, closeAd
                            // -1 with an entry of "1.1" in any case turns ads off. Otherwise
                            // closeAd alone decides, and only 1 turns ads off.
                            if (data.getCloseAd() == -1 || (!"huawei".equals(channel) && !"vivo".equals(channel))  ) {
                                AdConfig.closeAd = "1.1".equalsIgnoreCase(extra.get(getString(R.string.channel)));
                            } else {
                                AdConfig.closeAd = data.getCloseAd() == 1;
                            }
                        }
                        // A missing or empty value is skipped. A value that is not a number prints
                        // the exception and leaves the earlier AdConfig value in place.
                        String meizu = extra.get("meizu");
                        if (!TextUtils.isEmpty(meizu)) {
                            try {
                                AdConfig.meizu = Integer.parseInt(meizu);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        String baidu = extra.get("baidu");
                        if (!TextUtils.isEmpty(baidu)) {
                            try {
                                AdConfig.baidu = Integer.parseInt(baidu);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        // Interval mapping: status "0" gives 120000 ms and forces vacation to 0.
                        // Otherwise vacation 0 gives 120000, 1 gives 60000 and 2 gives 30000. Any
                        // other vacation leaves adInterval as it was.
                        AdConfig.vacation = data.getVacation();
                        if ("0".equals(value)) {
                            AdActivity.adInterval = 2 * 60 * 1000;
                            AdConfig.vacation = 0;
                        } else {
                            if (AdConfig.vacation == 0) {
                                AdActivity.adInterval = 2 * 60 * 1000;
                            } else if (AdConfig.vacation == 1) {
                                AdActivity.adInterval = 60 * 1000;
                            } else if (AdConfig.vacation == 2) {
                                AdActivity.adInterval = 30 * 1000;
                            }
                        }

                    } else {
                        AdConfig.closeAd = data.getCloseAd() == 1;
                    }
                } else {
                    AdConfig.closeAd = data.getCloseAd() == 1;
                }
                // Runs after every successful reply, whichever branch set the flags, so the launch
                // always continues once a response arrives.
                LauncherActivity.this.scheduleAdInit();
            }

            @Override
            public void onError(Throwable e) {
                //请求失败时重试，超过次数后继续
                if (retryCount > 2) {
                    LauncherActivity.this.scheduleAdInit();
                } else {
                    retryCount++;
                    loadAdConfig();
                }
            }

            @Override
            public void onComplete() {

            }
        });


    }


    /**
     * Full Umeng init happens only on the ads-on path in initAdAndShow; App.onCreate only
     * pre-initializes. Page collection is then set to automatic mode.
     */
    private void initUmeng() {
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", getString(R.string.channel), 1, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);


    }

    /**
     * Reads AdConfig.closeAd as left by the config loader and by scheduleAdInit. When it is true,
     * only openMainActivity runs.
     */
    private void initAdAndShow() {
        if (!AdConfig.closeAd) {
            initUmeng();

            Log.i("广告TAG", "开始初始化");
            // If the SDK already reports a successful init, the splash loads at once. Otherwise
            // AdManager2.init is asked, and its callback either loads the splash or goes on
            // without ads.
            if (TTAdSdk.isInitSuccess()) {
                Log.i("广告TAG", "初始化成功1");
                loadSplashAd2();
            } else {
                AdManager2.init(new TTAdSdk.InitCallback() {
                    @Override
                    public void fail(int i, String s) {
                        Log.i("广告TAG", "初始化失败");
                        // Marks ads as off in the shared flag before going on, so AdConfig reads
                        // as closed after a failed SDK init.
                        AdConfig.closeAd = true;
                        openMainActivity();
                    }

                    @Override
                    public void success() {
                        Log.i("广告TAG", "初始化成功");
                        loadSplashAd2();
                    }
                });

            }
        } else {
            openMainActivity();
        }
    }

    /**
     * 加载开屏广告
     */
    private void loadSplashAd2() {

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        // The express size is given in dp and the image size in px, so both the width and the
        // height are taken in each unit.
        float scaleWidth = ScreenUtils.getScreenWidthDp(this);
        int screenWidth = ScreenUtils.getScreenWidth(this);
        int screenHeight = ScreenUtils.getScreenHeight(this);
        float screenHeightScale = ScreenUtils.pxToDp(this,screenHeight);
        // When shrinking, both heights use four fifths of the screen. For example, 2000 px becomes
        // 1600 px, and the px value is truncated to an int.
        if(shrinkSplash) {
            screenHeightScale =screenHeightScale*4f/5f;
            screenHeight=(int)(screenHeight*4/5f);
        }


        // In the slot built below, the download type is 0 when vacation is 2 and 1 for any other
        // value.
        TTAdNative mTTAdNative = AdManager2.get().createAdNative(this);
        //创建开屏广告请求参数AdSlot,具体参数含义参考文档
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getSplashCodeId())
                .setExpressViewAcceptedSize(scaleWidth,screenHeightScale)
                .setImageAcceptedSize(screenWidth,screenHeight)
                .setDownloadType(AdConfig.vacation==2?0:1)
                .build();
        // The last argument, 3000, is the load timeout in milliseconds for this SDK call;
        // onTimeout follows when it runs out.
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("广告TAG", String.valueOf(message));
                openMainActivity();
            }

            @Override
            public void onTimeout() {
                openMainActivity();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                Log.d("广告TAG", "开屏广告请求成功");
                if (ad == null) {
                    return;
                }
                View view = ad.getSplashView();
                // The view is attached only while the activity is not finishing and the container
                // is still bound; otherwise the flow goes straight to MainActivity.
                if (view != null && mSplashContainer != null && !isFinishing()) {
                    mSplashContainer.removeAllViews();
                    mSplashContainer.addView(view);
                    mSplashContainer.setVisibility(View.VISIBLE);
                    // If closeAd is true by now, the ad is still shown but both the container and
                    // the ad view ignore taps.
                    if (AdConfig.closeAd) {
                        //不可点击
                        mSplashContainer.setClickable(false);
                        mSplashContainer.setEnabled(false);
                        view.setClickable(false);
                        view.setEnabled(false);
                    }
                } else {
                    openMainActivity();
                }
                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d("广告TAG", "onAdClicked");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d("广告TAG", "onAdShow");
                    }

                    @Override
                    public void onAdSkip() {
                        // Skip and time-over are the two ways out of a displayed splash; clicks
                        // and shows are only logged.
                        Log.d("广告TAG", "onAdSkip");
                        openMainActivity();
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d("广告TAG", "onAdTimeOver");
                        openMainActivity();
                    }
                });

                // The download listener is attached only when the interaction type is 4. Its
                // hasShow flag turns true on the first onDownloadActive call and then stays true.
                if (ad.getInteractionType() == 4) {
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        boolean hasShow = false;

                        @Override
                        public void onIdle() {
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!hasShow) {
                                hasShow = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {

                        }
                    });
                }
            }
        }, 3000);
    }


    /**
     * Uses the same endpoint as loadAdConfig but keys the request with the package name. It also
     * copies five named values into AdConfig setters. It has no status "0" shortcut for closeAd:
     * the channel entry or closeAd decides, by the same rule as in loadAdConfig.
     */
    private void loadAppConfig() {
        RxHttp.postForm("api/queryConfigByKey").add("key", "com.evvitia.printing.paper")
                .asClass(AdConfigModel.class).to(RxLife.toMain(this)).subscribe(new io.reactivex.rxjava3.observers.DefaultObserver<AdConfigModel>() {
            @Override
            public void onNext(AdConfigModel data) {
                if (data.getCode() == AdConfigModel.SUCCESSCODE) {
                    Map<String, String> extra = data.getObj();
                    if (extra != null) {
                        AdConfig.setAppName(extra.get("appName"));
                        AdConfig.setHuawei(extra.get("huawei"));
                        AdConfig.setVivo(extra.get("vivo"));
                        AdConfig.setXiaomi(extra.get("xiaomi"));
                        AdConfig.setOppo(extra.get("oppo"));

                        String channel=getString(R.string.channel);
                        // closeAd -1, or a channel matching neither tested name, lets the channel
                        // entry decide ("1.1" turns ads off). Otherwise closeAd 1 turns ads off.
                        if (data.getCloseAd() == -1 || (!"huawei".equals(channel) && !"vivo".equals(channel))) {
                            AdConfig.closeAd = "1.1".equalsIgnoreCase(extra.get(getString(R.string.channel)));
                        } else {
                            AdConfig.closeAd = data.getCloseAd() == 1;
                        }
                        // Same interval mapping as in loadAdConfig: status "0" gives 120000 ms
                        // with vacation 0, and vacation values 0, 1 and 2 give 120000, 60000 and
                        // 30000.
                        AdConfig.vacation = data.getVacation();
                        String value = extra.get("status");
                        if ("0".equals(value)) {
                            AdActivity.adInterval = 2 * 60 * 1000;
                            AdConfig.vacation = 0;
                        } else {

                            if (AdConfig.vacation == 0) {
                                AdActivity.adInterval = 2 * 60 * 1000;
                            } else if (AdConfig.vacation == 1) {
                                AdActivity.adInterval = 60 * 1000;
                            } else if (AdConfig.vacation == 2) {
                                AdActivity.adInterval = 30 * 1000;
                            }
                        }
                        String meizu = extra.get("meizu");
                        if (!TextUtils.isEmpty(meizu)) {
                            try {
                                AdConfig.meizu = Integer.parseInt(meizu);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        String baidu = extra.get("baidu");
                        if (!TextUtils.isEmpty(baidu)) {
                            try {
                                AdConfig.baidu = Integer.parseInt(baidu);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }

                    } else {
                        AdConfig.closeAd = data.getCloseAd() == 1;
                    }

                } else {
                    AdConfig.closeAd = data.getCloseAd() == 1;
                }
                // Runs after every successful reply, so the launch goes on whichever branch set
                // the flags.
                LauncherActivity.this.scheduleAdInit();
            }

            @Override
            public void onError(Throwable e) {
                //请求失败时重试，超过次数后继续
                if (retryCount > 2) {
                    // This counter is shared with loadAdConfig, and initView starts only one of
                    // the two loaders per launch.
                    LauncherActivity.this.scheduleAdInit();
                } else {
                    retryCount++;
                    loadAppConfig();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * An empty splash code id turns ads off before the delay, so initAdAndShow then goes straight
     * to MainActivity.
     */
    private void scheduleAdInit() {
        if(TextUtils.isEmpty(AdConfig.getSplashCodeId())) AdConfig.closeAd=true;
        // The one-second step is posted on the shared handler, which onDestroy clears.
        handler.postDelayed(this::initAdAndShow, 1000);
    }

    @Override
    protected void initView() {
        // When the system brings an existing task to the front and delivers this activity with
        // that flag, the new instance closes at once, so config loading and ads do not run a
        // second time.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // The show and click counters start from zero on each fresh launch.
        AdConfig.adShowCount = 0;
        AdConfig.adClickCount = 0;
        AppConfig.init();
        UserManager.getInstance().init();
        // Picks the loader: a config key of "1" or an empty splash code id uses loadAppConfig, and
        // anything else uses loadAdConfig.
        String channel = AdConfig.getConfigKey();
        String adKey = AdConfig.getSplashCodeId();
        if ("1".equals(channel) || TextUtils.isEmpty(adKey)) {
            loadAppConfig();
        } else {
            loadAdConfig();
        }
    }

    @Override
    protected void onDestroy() {
        // A screen left during the delay does not go on to MainActivity.
        handler.removeCallbacksAndMessages(null);
        // Takes the splash ad view out of the container before the activity is torn down.
        if (null != mSplashContainer) {
            mSplashContainer.removeAllViews();
        }
        super.onDestroy();
    }
}
