/*
 * Shared no-op callback that ignores the value returned by the setCompany script that
 * PrivacyActivity runs after a page finishes loading.
 */
package com.evvitia.printing.paper.activity;

import android.webkit.ValueCallback;

final class CompanyScriptCallback implements ValueCallback<String> {
    public static final CompanyScriptCallback INSTANCE = new CompanyScriptCallback();

    CompanyScriptCallback() {
    }

    @Override
    public final void onReceiveValue(String value) {
    }
}
