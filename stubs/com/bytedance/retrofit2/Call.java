// Stand-in for the network library's call (com.bytedance.retrofit2).
package com.bytedance.retrofit2;

public interface Call<T> {
    SsResponse<T> execute() throws Exception;

    void cancel();
}
