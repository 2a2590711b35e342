// Stand-in for the host's plug-in context interface (host SDK, base.api.core): only its NetUtils is used.
package com.bytedance.ttgame.tob.common.host.base.api.core;

import java.util.HashMap;
import java.util.Map;

public interface IPluginContext {

    interface NetUtils {
        void setCronetEnableState(boolean enable);

        void addCommonParamsHandler(ICommonParamsHandler handler);

        String addCommonParams(String url, boolean isApi, Map<String, String> sdkParams);

        String getCustomParams();

        String getUrlAfterHandle(String rawUrl, boolean isApi, HashMap<String, String> sdkParams);

        interface ICommonParamsHandler {
            Map<String, String> getCommonParams();
        }
    }
}
