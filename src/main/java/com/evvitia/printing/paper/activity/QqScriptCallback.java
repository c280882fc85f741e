/*
 * Shared no-op callback that ignores the result of the setQQ script that PrivacyActivity runs
 * after a page loads.
 */
package com.evvitia.printing.paper.activity;

import android.webkit.ValueCallback;

final class QqScriptCallback implements ValueCallback<String> {
    public static final QqScriptCallback INSTANCE = new QqScriptCallback();

    QqScriptCallback() {
    }

    @Override
    public final void onReceiveValue(String value) {
    }
}
