// Stand-in for the host's core data service interface (host SDK, base.api.core).
package com.bytedance.ttgame.tob.common.host.base.api.core;

import android.content.Context;
import android.util.Pair;

import org.json.JSONObject;

public interface ICoreDataService {
    Context getAppContext();

    /** The host SDK's version: (name, code). */
    Pair<String, Integer> getHostVersion();

    void sendLog(String eventName, JSONObject params);

    SdkConfig getConfig();

    String getEnv();

    boolean isRunningCloud();

    boolean isOmnichannel();

    int getIsCloudGameValue();

    String getOsdkType();

    String getDygameChannel();

    String getSettingsResponse();
}
