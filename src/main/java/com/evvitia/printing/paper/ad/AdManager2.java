/*
 * Builds the SDK config from AdConfig.APP_ID and the app_name string and starts the SDK with the
 * application context. AdManager calls init when the SDK reports no successful init, and calls get
 * to obtain the manager that creates ad loaders.
 */
package com.evvitia.printing.paper.ad;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.evvitia.printing.paper.App;
import com.evvitia.printing.paper.R;

/**
 * Initialises the ad SDK with this app's id and hands out its manager.
 */
public class AdManager2 {
    public static void init(TTAdSdk.InitCallback callback) {
        TTAdConfig config = new TTAdConfig.Builder()
                .appId(AdConfig.APP_ID)
                .appName(App.getContext().getString(R.string.app_name))
                .build();
        TTAdSdk.init(App.getContext(), config, callback);
    }

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }
}
