// Stand-in for the network library's request (com.bytedance.retrofit2.client).
package com.bytedance.retrofit2.client;

import com.bytedance.retrofit2.mime.TypedOutput;

import java.util.List;

public class Request {
    private final String method;
    private final String url;
    private final List<Header> headers;
    private final TypedOutput body;

    public Request(String method, String url, List<Header> headers, TypedOutput body) {
        this.method = method;
        this.url = url;
        this.headers = headers;
        this.body = body;
    }

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public List<Header> getHeaders() {
        return headers;
    }

    /** The first header with this name (names compare case-insensitively, as in HTTP), else null. */
    public Header getFirstHeader(String name) {
        for (Header header : headers) {
            if (header.getName() != null && header.getName().equalsIgnoreCase(name)) {
                return header;
            }
        }
        return null;
    }

    public TypedOutput getBody() {
        return body;
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    public static class Builder {
        private final String method;
        private final String url;
        private List<Header> headers;
        private final TypedOutput body;

        Builder(Request request) {
            this.method = request.method;
            this.url = request.url;
            this.headers = request.headers;
            this.body = request.body;
        }

        public Builder headers(List<Header> headers) {
            this.headers = headers;
            return this;
        }

        public Request build() {
            return new Request(method, url, headers, body);
        }
    }
}
