// Stand-in host's Retrofit service (the host's IRetrofitService implementation): keeps the interceptor providers it is given.
package com.bytedance.ttgame.tob.framework.service.common;

import com.bytedance.retrofit2.intercept.Interceptor;
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.jvm.functions.Function0;

public class DefaultRetrofitService implements IRetrofitService {
    /** Each provider given to addInterceptor, in order. */
    public final List<Function0<Interceptor>> interceptorProviders = new CopyOnWriteArrayList<>();

    @Override
    public void addInterceptor(Function0<Interceptor> provider) {
        interceptorProviders.add(provider);
    }

    @Override
    public void addInterceptor(Function0<Interceptor> provider, boolean flag) {
        interceptorProviders.add(provider);
    }
}
