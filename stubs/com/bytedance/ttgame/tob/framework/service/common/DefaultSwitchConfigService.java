// Stand-in host's switch config service (the host's ISwitchConfigService implementation): both switches on unless a run sets them.
package com.bytedance.ttgame.tob.framework.service.common;

import com.bytedance.ttgame.tob.common.host.base.api.config.ISwitchConfigService;

public class DefaultSwitchConfigService implements ISwitchConfigService {
    private volatile boolean signatureEnable = true;
    private volatile boolean didEnable = true;

    @Override
    public boolean metasecSignatureEnable() {
        return signatureEnable;
    }

    public void setSignatureEnable(boolean signatureEnable) {
        this.signatureEnable = signatureEnable;
    }

    @Override
    public boolean metasecDidEnable() {
        return didEnable;
    }

    public void setDidEnable(boolean didEnable) {
        this.didEnable = didEnable;
    }
}
