// Stand-in for the network library's stream helper (com.bytedance.frameworks.baselib.network.http.parser).
package com.bytedance.frameworks.baselib.network.http.parser;

import java.io.Closeable;
import java.io.IOException;

public class StreamParser {

    public static void safeClose(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
