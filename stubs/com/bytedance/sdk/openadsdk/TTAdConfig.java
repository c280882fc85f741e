// Plain stand-in for the ad SDK's TTAdConfig: the stand-in SDK fills no ad.
package com.bytedance.sdk.openadsdk;

/**
 * Settings the SDK is initialised with.
 */
public class TTAdConfig {
    private String appId;
    private String appName;
    private boolean debug;

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder debug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public TTAdConfig build() {
            return config;
        }
    }
}
