// Stand-in for the host's SDK config returned by ICoreDataService.getConfig() (host SDK; the type's name is inferred).
package com.bytedance.ttgame.tob.common.host.base.api.core;

public class SdkConfig {
    private int osdkPkgType;
    private String appId = "100000";
    private SwitchConfigV1 mSwitchConfigV1 = new SwitchConfigV1();

    public int getOsdkPkgType() {
        return osdkPkgType;
    }

    public void setOsdkPkgType(int osdkPkgType) {
        this.osdkPkgType = osdkPkgType;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public SwitchConfigV1 getMSwitchConfigV1() {
        return mSwitchConfigV1;
    }

    public void setMSwitchConfigV1(SwitchConfigV1 switchConfigV1) {
        this.mSwitchConfigV1 = switchConfigV1;
    }
}
