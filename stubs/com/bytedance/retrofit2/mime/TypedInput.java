// Stand-in for the network library's response body (com.bytedance.retrofit2.mime).
package com.bytedance.retrofit2.mime;

import java.io.IOException;
import java.io.InputStream;

public interface TypedInput {
    InputStream in() throws IOException;
}
