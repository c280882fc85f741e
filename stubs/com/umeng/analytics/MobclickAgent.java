// Plain stand-in for the analytics SDK's MobclickAgent: records nothing.
package com.umeng.analytics;

/**
 * Page analytics; the stand-in accepts the calls and records nothing.
 */
public class MobclickAgent {
    public enum PageMode {
        AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL
    }

    public static void setPageCollectionMode(PageMode mode) {
    }
}
