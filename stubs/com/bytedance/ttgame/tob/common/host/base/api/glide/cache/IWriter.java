// Stand-in for the host's disk cache writer interface (host SDK, base.api.glide.cache).
package com.bytedance.ttgame.tob.common.host.base.api.glide.cache;

import java.io.File;

public interface IWriter {
    boolean write(File file);
}
