/*
 * Shared no-op callback that ignores the value returned by the lowercase setqq script, which runs
 * only on the purchase notice page.
 */
package com.evvitia.printing.paper.activity;

import android.webkit.ValueCallback;

final class LowerQqScriptCallback implements ValueCallback<String> {
    public static final LowerQqScriptCallback INSTANCE = new LowerQqScriptCallback();

    LowerQqScriptCallback() {
    }

    @Override
    public final void onReceiveValue(String value) {
    }
}
