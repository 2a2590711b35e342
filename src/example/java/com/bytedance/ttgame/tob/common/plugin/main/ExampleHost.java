/*
 * Drives a channel through the host-side sequence inside a Robolectric activity. It sets up the
 * shared core data service and can override the host version. It then prepares the channel,
 * registers one init interceptor, calls preInit and init, and prints each callback. The core data
 * service and ServiceManager.LIFECYCLE_EVENTS are process-wide, so the prints before and after
 * each step show what that step added. The calls run in the fixed order prepare, register,
 * preInit, init.
 */
package com.bytedance.ttgame.tob.common.plugin.main;

import android.app.Activity;
import android.util.Pair;

import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService;
import com.bytedance.ttgame.tob.framework.service.common.DefaultCoreDataService;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import kotlin.Unit;

/**
 * Plays the host's part: loads the channel, prepares, pre-inits and inits it, and prints what comes
 * back. Not a test (asserts nothing, matches no test name pattern); run it with
 * {@code mvn -q test -Dtest=ExampleHost [-Dexample.priority=N] [-Dexample.hostVersion=N]}.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {

    @Test
    public void run() {
        // Priority falls back to 50 when the example.priority property is absent or not a valid
        // integer.
        int priority = Integer.getInteger("example.priority", 50);
        // Null unless example.hostVersion is set; when it is set, only the second element of the
        // host-version pair is replaced below.
        Integer hostVersion = Integer.getInteger("example.hostVersion");

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The cast assumes the registered ICoreDataService is a DefaultCoreDataService; any other
        // implementation ends the run with a ClassCastException.
        DefaultCoreDataService core = (DefaultCoreDataService) ServiceManager.getService(ICoreDataService.class);
        core.setAppContext(activity.getApplicationContext());
        if (hostVersion != null) {
            // Keeps the first element and swaps in the override, e.g. with -Dexample.hostVersion=7
            // a pair (a, b) becomes (a, 7).
            core.setHostVersion(new Pair<>(core.getHostVersion().first, hostVersion));
        }
        System.out.println("host version: " + core.getHostVersion());

        RealChannel channel = new RealChannel();
        System.out.println("channel version: " + channel.getChannelVersion());
        channel.onPrepareSuccess(activity.getApplicationContext());
        System.out.println("after prepare, lifecycle events: " + ServiceManager.LIFECYCLE_EVENTS);

        // The interceptor always reports success with a null message, so it never holds init back;
        // its priority comes from the property read above.
        channel.registerInitInterceptorWithPriority((act, callback) -> {
            System.out.println("host interceptor (priority " + priority + ") runs");
            callback.invoke(true, null);
        }, priority);

        // Both callbacks return Unit.INSTANCE because they implement Kotlin function types.
        channel.preInit(activity, (ok, message) -> {
            System.out.println("preInit callback: success=" + ok + ", message=" + message);
            return Unit.INSTANCE;
        });
        channel.init(activity, () -> {
            System.out.println("init onSuccess");
            return Unit.INSTANCE;
        }, (code, message) -> {
            System.out.println("init onError: code=" + code + ", message=" + message);
            return Unit.INSTANCE;
        });
        System.out.println("lifecycle events: " + ServiceManager.LIFECYCLE_EVENTS);
    }
}
