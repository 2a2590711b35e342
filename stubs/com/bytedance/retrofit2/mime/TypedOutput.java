// Stand-in for the network library's request body (com.bytedance.retrofit2.mime).
package com.bytedance.retrofit2.mime;

import java.io.IOException;
import java.io.OutputStream;

public interface TypedOutput {
    /** The body's content type; the stand-in's HTTP path sends it as Content-Type when it is not empty. */
    String mimeType();

    void writeTo(OutputStream out) throws IOException;
}
