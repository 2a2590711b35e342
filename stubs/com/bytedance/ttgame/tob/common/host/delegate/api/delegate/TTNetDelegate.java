// Stand-in for the host's network delegate interface (host SDK, delegate.api.delegate).
package com.bytedance.ttgame.tob.common.host.delegate.api.delegate;

public interface TTNetDelegate {
    void callOutterHostPrepareNetwork();

    /** True when the host initialised the network itself. */
    boolean callOutterHostInitNetwork();
}
