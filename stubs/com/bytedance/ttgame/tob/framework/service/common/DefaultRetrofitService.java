// Stand-in host's Retrofit service (the host's IRetrofitService implementation): puts each interceptor it is given on the host's network client, the network-library stand-in.
package com.bytedance.ttgame.tob.framework.service.common;

import com.bytedance.retrofit2.intercept.Interceptor;
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService;
import com.bytedance.ttnet.utils.RetrofitUtils;

import kotlin.jvm.functions.Function0;

public class DefaultRetrofitService implements IRetrofitService {
    @Override
    public void addInterceptor(Function0<Interceptor> provider) {
        RetrofitUtils.addInterceptor(provider.invoke());
    }

    @Override
    public void addInterceptor(Function0<Interceptor> provider, boolean flag) {
        addInterceptor(provider);
    }
}
