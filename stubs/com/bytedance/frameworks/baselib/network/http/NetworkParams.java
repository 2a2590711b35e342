// Stand-in for the network library's parameters (com.bytedance.frameworks.baselib.network.http): the security-factor callback.
package com.bytedance.frameworks.baselib.network.http;

import java.util.List;
import java.util.Map;

public class NetworkParams {
    private static volatile AddSecurityFactorProcessCallback addSecurityFactorProcessCallback;

    public interface AddSecurityFactorProcessCallback {
        /** Given the URL and the request headers, answers the headers to add to the request. */
        Map<String, String> onCallToAddSecurityFactor(String url, Map<String, List<String>> headers);
    }

    public static void setAddSecurityFactorProcessCallback(AddSecurityFactorProcessCallback callback) {
        addSecurityFactorProcessCallback = callback;
    }

    /** Read by the stand-in's request path (com.bytedance.retrofit2.Retrofit) before each request goes out. */
    public static AddSecurityFactorProcessCallback getAddSecurityFactorProcessCallback() {
        return addSecurityFactorProcessCallback;
    }
}
