/*
 * Continues or ends a chain of init interceptors. RealChannel.iterateInitInterceptor gives one
 * instance to each interceptor as its completion callback. When the interceptor reports success,
 * the same iterator, activity and final callback go back to the channel, so the next interceptor
 * starts. When it reports failure, the final callback gets false and the message, and no later
 * interceptor runs. The iterator is shared by every step, and each step advances it by one.
 */
package com.bytedance.ttgame.tob.common.plugin.main

import android.app.Activity

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.common.plugin.InitInterceptorWrapper

class InitChain(callback: Function2<Boolean, String?, Unit>, activity: Activity, iterator: Iterator<InitInterceptorWrapper>, channel: RealChannel) : Function2<Any?, Any?, Any?> {
    private val callback: Function2<Boolean, String?, Unit>
    private val activity: Activity
    private val iterator: Iterator<InitInterceptorWrapper>
    private val channel: RealChannel

    /**
     * Untyped entry point used when an interceptor calls this object as a Function2. p1 is read as
     * the Boolean outcome and p2 as the optional message, and Unit is returned afterwards.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val result = PatchProxy.proxy(arrayOf(p1, p2), this, changeQuickRedirect, false, "8d767d9bbd5feecc463d8ff7552f81e7")
        if (result != null) { return result.result }
        val result1 = PatchProxy.proxy(arrayOf(p1, p2), this, changeQuickRedirect, false, "8d767d9bbd5feecc463d8ff7552f81e7")
        if (result1 != null) { return ZeusTransformUtils.preCheckCast(result1.result, Any::class.java, "jaldalix.plugin.common") }
        onInterceptorDone(ZeusTransformUtils.preCheckCast(p1, Boolean::class.javaObjectType, "jaldalix.plugin.common") as Boolean,
                ZeusTransformUtils.preCheckCast(p2, String::class.java, "jaldalix.plugin.common") as String?)
        return Unit
    }

    fun onInterceptorDone(result: Boolean, message: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>(if (result) 1.toByte() else 0.toByte(), message), this, changeQuickRedirect, false, "5e7bbddfc3ff0ee07a5678a98aabfea5") != null) { return }
        if (PatchProxy.proxy(arrayOf<Any?>(if (result) 1.toByte() else 0.toByte(), message), this, changeQuickRedirect, false, "5e7bbddfc3ff0ee07a5678a98aabfea5") != null) { return }
        // Example with three interceptors: a true from the first re-enters iterateInitInterceptor,
        // which takes the second from the shared iterator. A false from the second goes straight
        // to callback, so the third never runs.
        if (result) {
            channel.iterateInitInterceptor(iterator, activity, callback)
        } else {
            callback.invoke(false, message)
        }

    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * The iterator, activity and callback pass through ZeusTransformUtils.wrapperContextForParams
     * before they are stored; channel is stored as given.
     */
    init {
        val iterator1 = ZeusTransformUtils.wrapperContextForParams(iterator, Iterator::class.java, "jaldalix.plugin.common") as Iterator<InitInterceptorWrapper>
        val activity1 = ZeusTransformUtils.wrapperContextForParams(activity, Activity::class.java, "jaldalix.plugin.common") as Activity
        val callback1 = ZeusTransformUtils.wrapperContextForParams(callback, Function2::class.java, "jaldalix.plugin.common") as Function2<Boolean, String?, Unit>
        this.channel = channel
        this.iterator = iterator1
        this.activity = activity1
        this.callback = callback1
    }
}
