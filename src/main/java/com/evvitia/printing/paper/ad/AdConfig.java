package com.evvitia.printing.paper.ad;

/**
 * Ad switches, ids and counters. LauncherActivity fills the switches from the remote config.
 */
public class AdConfig {
    /**
     * Ad platform ids of this app and the key of its ad config on the app's server.
     */
    public static final String APP_ID = "5000001";
    private static final String CONFIG_KEY = "paper_ad_config";
    private static final String SPLASH_CODE_ID = "887000001";
    public static final String BANNER_CODE_ID = "946000001";
    public static final String INTERSTITIAL_CODE_ID = "946000002";

    public static boolean closeAd = false;
    public static boolean isAdShown = false;
    public static int vacation = 0;
    public static int meizu = 0;
    public static int baidu = 0;
    public static int adShowCount = 0;
    public static int adClickCount = 0;
    private static String appName;
    private static String huawei;
    private static String vivo;
    private static String xiaomi;
    private static String oppo;

    public static String getConfigKey() {
        return CONFIG_KEY;
    }

    public static String getSplashCodeId() {
        return SPLASH_CODE_ID;
    }

    public static void setAppName(String appName) {
        AdConfig.appName = appName;
    }

    public static void setHuawei(String huawei) {
        AdConfig.huawei = huawei;
    }

    public static void setVivo(String vivo) {
        AdConfig.vivo = vivo;
    }

    public static void setXiaomi(String xiaomi) {
        AdConfig.xiaomi = xiaomi;
    }

    public static void setOppo(String oppo) {
        AdConfig.oppo = oppo;
    }
}
