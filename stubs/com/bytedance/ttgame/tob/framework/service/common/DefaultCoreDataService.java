// Stand-in host's core data service (the host's ICoreDataService implementation): plain values a run may set.
package com.bytedance.ttgame.tob.framework.service.common;

import android.content.Context;
import android.util.Pair;

import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService;
import com.bytedance.ttgame.tob.common.host.base.api.core.SdkConfig;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DefaultCoreDataService implements ICoreDataService {
    /** Each sendLog call as (event name, params), in order. */
    public final List<Pair<String, JSONObject>> sentLogs = new CopyOnWriteArrayList<>();

    private volatile Context appContext;
    /** 25100 is the first host version outside both version windows the plug-in checks. */
    private volatile Pair<String, Integer> hostVersion = new Pair<>("2.5.1.0", 25100);
    private volatile SdkConfig config = new SdkConfig();
    private volatile String env = "osdk";
    private volatile boolean runningCloud;
    private volatile boolean omnichannel;
    private volatile int isCloudGameValue;
    private volatile String osdkType = "Android";
    private volatile String dygameChannel = "osdk";
    private volatile String settingsResponse;

    /** Null until a run sets it. */
    @Override
    public Context getAppContext() {
        return appContext;
    }

    public void setAppContext(Context appContext) {
        this.appContext = appContext;
    }

    @Override
    public Pair<String, Integer> getHostVersion() {
        return hostVersion;
    }

    public void setHostVersion(Pair<String, Integer> hostVersion) {
        this.hostVersion = hostVersion;
    }

    @Override
    public void sendLog(String eventName, JSONObject params) {
        sentLogs.add(new Pair<>(eventName, params));
    }

    @Override
    public SdkConfig getConfig() {
        return config;
    }

    public void setConfig(SdkConfig config) {
        this.config = config;
    }

    @Override
    public String getEnv() {
        return env;
    }

    public void setEnv(String env) {
        this.env = env;
    }

    @Override
    public boolean isRunningCloud() {
        return runningCloud;
    }

    public void setRunningCloud(boolean runningCloud) {
        this.runningCloud = runningCloud;
    }

    @Override
    public boolean isOmnichannel() {
        return omnichannel;
    }

    public void setOmnichannel(boolean omnichannel) {
        this.omnichannel = omnichannel;
    }

    @Override
    public int getIsCloudGameValue() {
        return isCloudGameValue;
    }

    public void setIsCloudGameValue(int isCloudGameValue) {
        this.isCloudGameValue = isCloudGameValue;
    }

    @Override
    public String getOsdkType() {
        return osdkType;
    }

    public void setOsdkType(String osdkType) {
        this.osdkType = osdkType;
    }

    @Override
    public String getDygameChannel() {
        return dygameChannel;
    }

    public void setDygameChannel(String dygameChannel) {
        this.dygameChannel = dygameChannel;
    }

    /** The host's settings response JSON; null (none) until a run sets it. */
    @Override
    public String getSettingsResponse() {
        return settingsResponse;
    }

    public void setSettingsResponse(String settingsResponse) {
        this.settingsResponse = settingsResponse;
    }
}
