// Stand-in for the host's executors (host SDK, framework.network): one background thread for network work.
package com.bytedance.ttgame.tob.common.host.framework.network;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppExecutors {
    private static final AppExecutors INSTANCE = new AppExecutors();

    private final ExecutorService networkIO = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "host-network-io");
        thread.setDaemon(true);
        return thread;
    });

    public static AppExecutors getInstance() {
        return INSTANCE;
    }

    public Executor networkIO() {
        return networkIO;
    }
}
