/*
 * Runs emulator detection during SDK initialization without letting it change the outcome.
 * intercept looks the detection service up through ServiceManager, skips detection if the lookup
 * gives null, and ignores any Throwable from detectAndReport. It then reports success to the
 * callback.
 */
package jaldalix.common.plugin

import android.app.Activity
import com.bytedance.ttgame.tob.common.host.base.api.core.InitInterceptor
import com.bytedance.ttgame.tob.common.plugin.emulator.IEmulatorDetectionService
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * 初始化时触发模拟器检测并上报，检测结果不影响初始化流程
 */
class EmulatorDetectionInterceptor : InitInterceptor {
    override fun intercept(activity: Activity, callback: (Boolean, String?) -> Unit) {
        // When the patch proxy returns non-null, the method returns at once and the callback is
        // not invoked here.
        if (PatchProxy.proxy(arrayOf(activity, callback), this, changeQuickRedirect, false, "6f48c91eca2ce41e1bccad7fff114f8c") != null) { return }
        try {
            (ServiceManager.getService(IEmulatorDetectionService::class.java))?.detectAndReport()
        } catch (t: Throwable) {
            // detection failures are ignored so initialization can continue
        }

        callback.invoke(true, null)
    }
    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
