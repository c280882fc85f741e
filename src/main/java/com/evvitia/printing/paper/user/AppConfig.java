package com.evvitia.printing.paper.user;

import com.evvitia.printing.paper.App;
import com.evvitia.printing.paper.R;

/**
 * App-wide contact settings, read from resources by init at launch.
 */
public class AppConfig {
    public static String serviceQq = "";

    public static void init() {
        serviceQq = App.getContext().getString(R.string.service_qq);
    }
}
