/*
 * Shared no-op callback that ignores the result of the setVipContent script on the purchase notice
 * page.
 */
package com.evvitia.printing.paper.activity;

import android.webkit.ValueCallback;

final class VipScriptCallback implements ValueCallback<String> {
    public static final VipScriptCallback INSTANCE = new VipScriptCallback();

    VipScriptCallback() {
    }

    @Override
    public final void onReceiveValue(String value) {
    }
}
