// Stand-in for the host's service registry (host framework): serves a plain stand-in of each host service and records lifecycle events.
package com.bytedance.ttgame.tob.framework.service.common;

import android.content.Context;

import com.bytedance.ttgame.tob.common.host.base.api.applog.IAppLogService;
import com.bytedance.ttgame.tob.common.host.base.api.config.ISwitchConfigService;
import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService;
import com.bytedance.ttgame.tob.common.host.delegate.api.HostService;
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService;
import com.bytedance.ttgame.tob.common.plugin.emulator.IEmulatorDetectionService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ServiceManager {
    /** Names of the lifecycle events dispatched so far, in order; a run may read and clear it. */
    public static final List<String> LIFECYCLE_EVENTS = new CopyOnWriteArrayList<>();

    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();

    /** The registered implementation, else the plain stand-in for a known host service (made once), else null. */
    @SuppressWarnings("unchecked")
    public static synchronized <T> T getService(Class<T> cls) {
        if (!SERVICES.containsKey(cls)) {
            Object service = null;
            if (cls == ICoreDataService.class) {
                service = new DefaultCoreDataService();
            } else if (cls == HostService.class) {
                service = new DefaultHostService();
            } else if (cls == IAppLogService.class) {
                service = new DefaultAppLogService();
            } else if (cls == ISwitchConfigService.class) {
                service = new DefaultSwitchConfigService();
            } else if (cls == IRetrofitService.class) {
                service = new DefaultRetrofitService();
            } else if (cls == IEmulatorDetectionService.class) {
                service = new DefaultEmulatorDetectionService();
            }
            if (service == null) {
                return null;
            }
            SERVICES.put(cls, service);
        }
        return (T) SERVICES.get(cls);
    }

    /** Replaces the service served for cls; null makes the host lack that service. */
    public static synchronized <T> void register(Class<T> cls, T impl) {
        SERVICES.put(cls, impl);
    }

    public static void dispatchLifecycle(Context context, String event) {
        LIFECYCLE_EVENTS.add(event);
    }

    public static void dispatchLifecycle(Context context, String event, boolean flag) {
        LIFECYCLE_EVENTS.add(event);
    }
}
