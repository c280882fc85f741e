/*
 * ButterKnife binding for LauncherActivity. The constructor finds splash_container in the given
 * root view and assigns it to the target's field; unbind clears that field and drops the target
 * reference.
 */
package com.evvitia.printing.paper.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvitia.printing.paper.R;

public class LauncherActivity_ViewBinding implements Unbinder {
    private LauncherActivity target;

    public LauncherActivity_ViewBinding(LauncherActivity target, View source) {
        this.target = target;
        // Throws if the id is missing or the view is not a FrameLayout; the quoted field name is
        // used in that error message.
        target.mSplashContainer = Utils.findRequiredViewAsType(source, R.id.splash_container, "field 'mSplashContainer'", FrameLayout.class);
    }

    /**
     * Clears the bound field and drops the target.
     */
    @Override
    public void unbind() {
        // After this the splash callbacks see a null container and take their fallback path.
        target.mSplashContainer = null;
        target = null;
    }
}
