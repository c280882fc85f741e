/*
 * Entry screen that goes straight to LauncherActivity when no privacy dialog is needed, and
 * otherwise waits for the dialog's answer.
 */
package com.evvitia.printing.paper.activity;

import com.evvitia.printing.paper.R;
import com.evvitia.printing.paper.base.BaseActivity;
import com.evvitia.printing.paper.view.PrivacyDialog;

import kotlin.Pair;

import org.jetbrains.anko.internals.AnkoInternals;

public final class StartActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_start;
    }

    @Override
    protected void initView() {
        // Launch right away when the privacy dialog is not shown
        if (!PrivacyDialog.showPrivacy(this, new PrivacyDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                // Accepting starts the launcher and finishes this screen, so back does not return
                // to it.
                AnkoInternals.internalStartActivity(StartActivity.this, LauncherActivity.class, new Pair[0]);
                StartActivity.this.finish();
            }

            @Override
            public void onNegtiveClick() {
                // Declining only finishes this screen and never opens the launcher.
                StartActivity.this.finish();
            }
        })) {
            // showPrivacy returned false, so no dialog is waiting for an answer and the launcher
            // starts immediately.
            AnkoInternals.internalStartActivity(this, LauncherActivity.class, new Pair[0]);
            finish();
        }
    }
}
