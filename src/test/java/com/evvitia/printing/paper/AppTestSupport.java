package com.evvitia.printing.paper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evvitia.printing.paper.activity.LauncherActivity;
import com.evvitia.printing.paper.activity.MainActivity;
import com.evvitia.printing.paper.ad.AdActivity;
import com.evvitia.printing.paper.ad.AdConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import rxhttp.wrapper.param.RxHttp;
import server.AppServer;

/**
 * Shared steps of the tests: the server replacement on this machine, waiting on the main looper,
 * and following the screens the app starts.
 */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    /**
     * Starts the server with an ad config that leaves ads on, points the app at it and resets the
     * ad switches a launch sets.
     */
    public static AppServer startServer() {
        AppServer server = AppServer.start();
        server.putConfig(AdConfig.getConfigKey(), config("status", "1", "official", "1.0"), 0, 0);
        RxHttp.setDomain(server.baseUrl());
        AdConfig.closeAd = false;
        AdActivity.adInterval = 2 * 60 * 1000;
        return server;
    }

    public static Map<String, String> config(String... keyValues) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /**
     * Runs the main looper (its clock too) until cond holds, for at most ten seconds.
     */
    public static void waitFor(BooleanSupplier cond) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (cond.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not met in time");
    }

    /**
     * Waits until the app starts a screen, checks it is cls and starts it as Android would.
     */
    public static <T extends Activity> T awaitStarted(Class<T> cls) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(cls.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(cls, next[0]).setup().get();
    }

    /**
     * The launch after the privacy dialog: LauncherActivity asks the server, then MainActivity.
     */
    public static MainActivity launchMain() {
        Robolectric.buildActivity(LauncherActivity.class).setup();
        return awaitStarted(MainActivity.class);
    }

    /**
     * Waits until the activity holds a fragment of cls with its view created.
     */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> cls) {
        Fragment[] found = new Fragment[1];
        waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                found[0] = cls.isInstance(f) && f.getView() != null ? f : found[0];
            }
            return found[0] != null;
        });
        return cls.cast(found[0]);
    }

    /**
     * Waits until the list has laid out the row at position.
     */
    public static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position);
    }

    /**
     * The shown TextView under view whose text is text, or null.
     */
    public static View findText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
