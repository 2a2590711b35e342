// Stand-in for the host's channel interface that the plug-in implements (host SDK, plugin.api).
package com.bytedance.ttgame.tob.common.plugin.api;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;

import com.bytedance.ttgame.tob.common.host.base.api.core.IPluginContext;
import com.bytedance.ttgame.tob.common.host.base.api.core.InitInterceptor;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public interface IChannel {
    void onPrepareSuccess(Context context);

    void preInit(Activity activity, Function2<Boolean, String, Unit> callback);

    void init(Activity activity, Function0<Unit> onSuccess, Function2<Integer, String, Unit> onError);

    /** (version name, version code). */
    Pair<String, Integer> getChannelVersion();

    IPluginContext.NetUtils getNetUtils();

    void registerInitInterceptor(InitInterceptor interceptor);

    void registerInitInterceptorWithPriority(InitInterceptor interceptor, int priority);

    void registerInitInterceptorBeforeComplete(InitInterceptor interceptor, int priority);
}
