// Stand-in for the network library's Retrofit (com.bytedance.retrofit2): a small working replacement over HttpURLConnection.
package com.bytedance.retrofit2;

import com.bytedance.frameworks.baselib.network.http.NetworkParams;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.client.Request;
import com.bytedance.retrofit2.intercept.Interceptor;
import com.bytedance.retrofit2.mime.TypedByteArray;
import com.bytedance.retrofit2.mime.TypedInput;
import com.bytedance.retrofit2.mime.TypedOutput;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Retrofit {
    private final String baseUrl;
    private final List<Interceptor> interceptors;

    /** Requests resolve their URL against baseUrl and go through the live interceptor list, in order. */
    public Retrofit(String baseUrl, List<Interceptor> interceptors) {
        this.baseUrl = baseUrl;
        this.interceptors = interceptors;
    }

    /**
     * Serves an API interface whose methods take (String url, List&lt;Header&gt; headers[, TypedOutput body])
     * and return Call&lt;TypedInput&gt;: GET without a body argument, POST with one.
     */
    @SuppressWarnings("unchecked")
    public <T> T create(Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(this, args);
            }
            // Unlike the library's Retrofit, which builds each request from the method's
            // annotations, this stub picks GET or POST from the argument count alone.
            boolean post = args.length > 2;
            return new HttpCall(new Request(post ? "POST" : "GET", (String) args[0], (List<Header>) args[1],
                    post ? (TypedOutput) args[2] : null));
        });
    }

    private final class HttpCall implements Call<TypedInput> {
        private final Request request;
        private volatile HttpURLConnection connection;

        HttpCall(Request request) {
            this.request = request;
        }

        @Override
        @SuppressWarnings("unchecked")
        public SsResponse<TypedInput> execute() throws Exception {
            return (SsResponse<TypedInput>) new RealChain(new ArrayList<>(interceptors), 0, request).proceed(request);
        }

        @Override
        public void cancel() {
            HttpURLConnection c = connection;
            if (c != null) {
                c.disconnect();
            }
        }

        private final class RealChain implements Interceptor.Chain {
            private final List<Interceptor> chain;
            private final int index;
            private final Request current;

            RealChain(List<Interceptor> chain, int index, Request current) {
                this.chain = chain;
                this.index = index;
                this.current = current;
            }

            @Override
            public Request request() {
                return current;
            }

            @Override
            public SsResponse<?> proceed(Request next) throws Exception {
                if (index < chain.size()) {
                    return chain.get(index).intercept(new RealChain(chain, index + 1, next));
                }
                return send(next);
            }
        }

        /** The network step: security-factor headers from NetworkParams' callback, then real HTTP. */
        private SsResponse<TypedInput> send(Request req) throws Exception {
            List<Header> headers = new ArrayList<>();
            if (req.getHeaders() != null) {
                headers.addAll(req.getHeaders());
            }
            NetworkParams.AddSecurityFactorProcessCallback callback = NetworkParams.getAddSecurityFactorProcessCallback();
            if (callback != null) {
                Map<String, List<String>> asMap = new LinkedHashMap<>();
                for (Header header : headers) {
                    asMap.computeIfAbsent(header.getName(), k -> new ArrayList<>()).add(header.getValue());
                }
                Map<String, String> factors = callback.onCallToAddSecurityFactor(req.getUrl(), asMap);
                if (factors != null) {
                    for (Map.Entry<String, String> factor : factors.entrySet()) {
                        headers.add(new Header(factor.getKey(), factor.getValue()));
                    }
                }
            }

            URL url = baseUrl == null ? new URL(req.getUrl()) : new URL(new URL(baseUrl), req.getUrl());
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            connection = conn;
            conn.setRequestMethod(req.getMethod());
            for (Header header : headers) {
                // A header with an empty name cannot go on the wire.
                if (header.getName() != null && !header.getName().isEmpty()) {
                    conn.addRequestProperty(header.getName(), header.getValue());
                }
            }
            TypedOutput body = req.getBody();
            if (body != null) {
                String mimeType = body.mimeType();
                if (mimeType != null && !mimeType.isEmpty() && conn.getRequestProperty("Content-Type") == null) {
                    conn.setRequestProperty("Content-Type", mimeType);
                }
                conn.setDoOutput(true);
                try (OutputStream out = conn.getOutputStream()) {
                    body.writeTo(out);
                }
            }

            int code = conn.getResponseCode();
            List<Header> responseHeaders = new ArrayList<>();
            for (Map.Entry<String, List<String>> field : conn.getHeaderFields().entrySet()) {
                if (field.getKey() == null) {
                    continue; // the status line
                }
                for (String value : field.getValue()) {
                    responseHeaders.add(new Header(field.getKey(), value));
                }
            }
            byte[] bytes = new byte[0];
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    bytes = stream.readAllBytes();
                }
            }
            return new SsResponse<>(code, responseHeaders, new TypedByteArray(conn.getContentType(), bytes));
        }
    }
}
