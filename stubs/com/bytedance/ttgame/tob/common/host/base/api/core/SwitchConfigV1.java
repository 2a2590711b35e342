// Stand-in for the host's server switch config returned by SdkConfig.getMSwitchConfigV1() (host SDK; the type's name is inferred).
package com.bytedance.ttgame.tob.common.host.base.api.core;

public class SwitchConfigV1 {
    /** 0 off, 1 on; any other value leaves the decision to the plug-in's own settings (the default, -1). */
    private int metasecEnable = -1;

    public int getMetasecEnable() {
        return metasecEnable;
    }

    public void setMetasecEnable(int metasecEnable) {
        this.metasecEnable = metasecEnable;
    }
}
