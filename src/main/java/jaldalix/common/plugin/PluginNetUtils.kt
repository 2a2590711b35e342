/*
 * Implements the plugin network helper by handing common-parameter work to CommonParamsHelper.
 * getUrlAfterHandle writes the SDK version and app id into the caller's map and then runs the same
 * delegation that addCommonParams performs. Each method defers to the patch proxy first.
 */
package jaldalix.common.plugin

import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService
import com.bytedance.ttgame.tob.common.host.base.api.core.IPluginContext
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object PluginNetUtils : IPluginContext.NetUtils {
    var changeQuickRedirect: ChangeQuickRedirect? = null

    override fun setCronetEnableState(enable: Boolean) {}

    override fun addCommonParamsHandler(handler: IPluginContext.NetUtils.ICommonParamsHandler) {
        if (PatchProxy.proxy(
                arrayOf(handler),
                this,
                changeQuickRedirect,
                false,
                "9ad432405830c54a7bd2a6bd30898eb4"
            ) != null
        ) {
            return
        }
        // Nothing is kept here; the handler goes straight to CommonParamsHelper.
        CommonParamsHelper.addCommonParamsHandler(handler)
    }

    /**
     * The Boolean is handed to the proxy as a byte, 1 for true and 0 for false.
     */
    override fun addCommonParams(url: String, isApi: Boolean, sdkParams: Map<String, String>?): String = PatchProxy.proxy(arrayOf(url, (if (isApi) 1 else 0).toByte(), sdkParams), this, changeQuickRedirect, false, "a2644a036f18a43942e7ae06106fbdd1").run {
        if (this != null) {
            return@run result as String
        }
        return@run CommonParamsHelper.addCommonParams(url, isApi, sdkParams)
    }

    override fun getCustomParams(): String = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "39ab9ae2608eed19a0aa2717969e498f").run {
        if (this != null) {
            return@run result as String
        }
        return@run CommonParamsHelper.getCustomParams()
    }

    override fun getUrlAfterHandle(
        rawUrl: String,
        isApi: Boolean,
        sdkParams: HashMap<String, String>
    ): String = PatchProxy.proxy(arrayOf(rawUrl, (if (isApi) 1 else 0).toByte(), sdkParams), this, changeQuickRedirect, false, "7523fb040336ac521c8dd8873519a4f8").run {
        if (this != null) {
            return@run result as String
        }
        // Writes into the caller's map. Any existing sdk_version is replaced with the first
        // component of the host version reported by ICoreDataService.
        sdkParams["sdk_version"] = ServiceManager.getService(ICoreDataService::class.java).hostVersion.first
        // sdk_app_id is likewise overwritten with a fixed string, so a value supplied by the
        // caller does not survive.
        sdkParams["sdk_app_id"] = "YOUR_SDK_APP_ID"
        return@run CommonParamsHelper.addCommonParams(rawUrl, isApi, sdkParams)
    }
}
