// Stand-in for the network library's OkHttp client builder (com.bytedance.frameworks.baselib.network.http.ok3.impl): keeps the builder hook.
package com.bytedance.frameworks.baselib.network.http.ok3.impl;

import okhttp3.OkHttpClient;

public class OkHttp3Builder {
    /** Read by name through reflection by the plug-in, so the name stays as it is. */
    private static volatile IOkHttpClientBuilderHook sOkHttpClientBuilderHook;

    public interface IOkHttpClientBuilderHook {
        void addBuilderConfig(OkHttpClient.Builder builder);
    }

    public static void setOkHttpClientBuilderHook(IOkHttpClientBuilderHook hook) {
        sOkHttpClientBuilderHook = hook;
    }
}
