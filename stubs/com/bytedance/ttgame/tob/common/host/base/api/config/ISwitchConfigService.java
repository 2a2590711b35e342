// Stand-in for the host's switch config service interface (host SDK, base.api.config).
package com.bytedance.ttgame.tob.common.host.base.api.config;

public interface ISwitchConfigService {
    boolean metasecSignatureEnable();

    boolean metasecDidEnable();
}
