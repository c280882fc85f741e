package com.evvitia.printing.paper.util;

import android.app.Application;

import com.evvitia.printing.paper.R;

import rxhttp.wrapper.param.RxHttp;

/**
 * Points the HTTP client at the app's server: the base address is the system property
 * "app.base.url" when set, else the base_url resource.
 */
public class AppInitializer {
    public static void init(Application app) {
        RxHttp.setDomain(System.getProperty("app.base.url", app.getString(R.string.base_url)));
    }
}
