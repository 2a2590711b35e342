// Stand-in for the network library's Retrofit access point (com.bytedance.ttnet.utils): one shared interceptor list.
package com.bytedance.ttnet.utils;

import com.bytedance.retrofit2.Retrofit;
import com.bytedance.retrofit2.intercept.Interceptor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RetrofitUtils {
    private static final List<Interceptor> INTERCEPTORS = new CopyOnWriteArrayList<>();

    public static void addInterceptor(Interceptor interceptor) {
        INTERCEPTORS.add(interceptor);
    }

    public static void removeInterceptor(Interceptor interceptor) {
        INTERCEPTORS.remove(interceptor);
    }

    /** A Retrofit for this base URL whose requests run the added interceptors in the order they were added. */
    public static Retrofit getSsRetrofit(String url) {
        return new Retrofit(url, INTERCEPTORS);
    }
}
