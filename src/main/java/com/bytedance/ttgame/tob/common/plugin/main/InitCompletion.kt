/*
 * Acts as the final callback of the complete-init interceptor chain that RealChannel.init starts.
 * It turns the chain's (Boolean, String?) outcome into the caller's onSuccess or onError. On
 * success it first dispatches the "init" lifecycle through ServiceManager, passing the activity as
 * Context, and then calls onSuccess. A failed chain or an exception along the way ends in onError
 * with code -1. invoke only adapts the untyped Function2 call to onInitFinished.
 */
package com.bytedance.ttgame.tob.common.plugin.main

import android.app.Activity
import android.content.Context

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.transform.ZeusTransformUtils

class InitCompletion(activity: Activity, onSuccess: Function0<Unit>, onError: Function2<Int, String, Unit>) : Function2<Any?, Any?, Any?> {
    
    private val activity: Activity
    private val onError: Function2<Int, String, Unit>
    private val onSuccess: Function0<Unit>

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val result = PatchProxy.proxy(arrayOf(p1, p2), this, changeQuickRedirect, false, "b79d1493f0d01813f6a53d53e12bc58e")
        if (result != null) { return result.result }
        val result1 = PatchProxy.proxy(arrayOf(p1, p2), this, changeQuickRedirect, false, "b79d1493f0d01813f6a53d53e12bc58e")
        if (result1 != null) { return ZeusTransformUtils.preCheckCast(result1.result, Any::class.java, "jaldalix.plugin.common") }
        onInitFinished(ZeusTransformUtils.preCheckCast(p1, Boolean::class.javaObjectType, "jaldalix.plugin.common") as Boolean,
                ZeusTransformUtils.preCheckCast(p2, String::class.java, "jaldalix.plugin.common") as String?)
        return Unit
    }

    /**
     * Examples: (false, null) gives onError(-1, ""), and (false, "timeout") gives onError(-1,
     * "timeout"). (true, anything) dispatches "init" and then calls onSuccess.
     */
    fun onInitFinished(result: Boolean, message: String?) {
        // A non-null PatchProxy result ends the method before it logs or calls either callback.
        if (PatchProxy.proxy(arrayOf<Any?>(if (result) 1.toByte() else 0.toByte(), message), this, changeQuickRedirect, false, "33082e00160119d0c0b513f8f4fde807") != null) { return }
        if (PatchProxy.proxy(arrayOf<Any?>(if (result) 1.toByte() else 0.toByte(), message), this, changeQuickRedirect, false, "33082e00160119d0c0b513f8f4fde807") != null) { return }

        ALogger.w(TAG, "[osdk_init]init after CompleteInitInterceptors, result: $result, message: $message")
        if (result) {
            // An exception from dispatchLifecycle or from onSuccess itself is logged and turned
            // into onError(-1, message), with "" when the exception has no message. If dispatch
            // throws, onSuccess is not called.
            try {
                ServiceManager.dispatchLifecycle(ZeusTransformUtils.preCheckCast(activity, Context::class.java, "jaldalix.plugin.common") as Context, "init")
                onSuccess.invoke()
            } catch (e: Exception) {
                ALogger.e(TAG, "[osdk_init]init failed", ZeusTransformUtils.preCheckCast(e, Throwable::class.java, "jaldalix.plugin.common") as Throwable)
                onError.invoke(-1, e.message ?: "")
            }
        } else {
            onError.invoke(-1, message ?: "")
        }
    }

    companion object {
        /**
         * Log lines use the same tag as RealChannel, so output from both classes appears under one
         * tag.
         */
        private val TAG: String = "RealChannel"
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Each constructor argument passes through ZeusTransformUtils.wrapperContextForParams before
     * it is kept for the later callback.
     */
    init {
        val activity1 = ZeusTransformUtils.wrapperContextForParams(activity, Activity::class.java, "jaldalix.plugin.common") as Activity
        val onSuccess1 = ZeusTransformUtils.wrapperContextForParams(onSuccess, Function0::class.java, "jaldalix.plugin.common") as Function0<Unit>
        val onError1 = ZeusTransformUtils.wrapperContextForParams(onError, Function2::class.java, "jaldalix.plugin.common") as Function2<Int, String, Unit>
        this.activity = activity1
        this.onSuccess = onSuccess1
        this.onError = onError1
    }
}
