/*
 * Shared no-op callback that ignores the value returned by the textModify script that
 * PrivacyActivity runs after a page finishes loading.
 */
package com.evvitia.printing.paper.activity;

import android.webkit.ValueCallback;

final class AppNameScriptCallback implements ValueCallback<String> {
    public static final AppNameScriptCallback INSTANCE = new AppNameScriptCallback();

    AppNameScriptCallback() {
    }

    @Override
    public final void onReceiveValue(String value) {
    }
}
