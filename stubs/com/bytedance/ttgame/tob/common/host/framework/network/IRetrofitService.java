// Stand-in for the host's Retrofit service interface (host SDK, framework.network).
package com.bytedance.ttgame.tob.common.host.framework.network;

import com.bytedance.retrofit2.intercept.Interceptor;

import kotlin.jvm.functions.Function0;

public interface IRetrofitService {
    void addInterceptor(Function0<Interceptor> provider);

    void addInterceptor(Function0<Interceptor> provider, boolean flag);
}
