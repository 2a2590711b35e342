// Stand-in for the host's network settings (host SDK, framework.network.settings): the business domains.
package com.bytedance.ttgame.tob.common.host.framework.network.settings;

import java.util.ArrayList;
import java.util.List;

public class NetworkSettingsConfig {
    private static final NetworkSettingsConfig INSTANCE = new NetworkSettingsConfig();

    private volatile List<String> businessDomain = new ArrayList<>();

    public static NetworkSettingsConfig getInstance() {
        return INSTANCE;
    }

    /** URL prefixes of the business's own servers; empty unless a run sets some. */
    public List<String> getBusinessDomain() {
        return businessDomain;
    }

    public void setBusinessDomain(List<String> businessDomain) {
        this.businessDomain = businessDomain;
    }
}
