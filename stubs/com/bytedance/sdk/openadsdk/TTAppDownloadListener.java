// Plain stand-in for the ad SDK's TTAppDownloadListener: the stand-in SDK fills no ad.
package com.bytedance.sdk.openadsdk;

/**
 * Progress of an app download started from an ad.
 */
public interface TTAppDownloadListener {
    void onIdle();

    void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFinished(long totalBytes, String fileName, String appName);

    void onInstalled(String fileName, String appName);
}
