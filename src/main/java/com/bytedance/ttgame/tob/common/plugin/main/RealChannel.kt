/*
 * Implements the plugin's IChannel lifecycle entry points: onPrepareSuccess, preInit and init.
 * Each prepares or initializes networking, dispatches ServiceManager lifecycle events or runs an
 * ordered list of init interceptors. Interceptors are registered into two lists held by
 * InitInterceptorWrapper: one is read by preInit and the other by init. Both lists are walked by
 * iterateInitInterceptor, which starts one interceptor and hands it an InitChain. That InitChain
 * calls back here for the next interceptor, so the walk moves one step per reported success and
 * stops at the first failure.
 */
package com.bytedance.ttgame.tob.common.plugin.main

import android.app.Activity
import android.content.Context
import android.util.Pair

import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService
import com.bytedance.ttgame.tob.common.host.base.api.core.IPluginContext
import com.bytedance.ttgame.tob.common.host.base.api.core.InitInterceptor
import com.bytedance.ttgame.tob.common.host.delegate.api.HostService
import com.bytedance.ttgame.tob.common.host.delegate.api.delegate.TTNetDelegate
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.common.plugin.api.IChannel
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.common.plugin.CommonInitializer
import jaldalix.common.plugin.NetworkInitializer
import jaldalix.common.plugin.EmulatorDetectionInterceptor
import jaldalix.common.plugin.PluginNetUtils
import jaldalix.common.plugin.InitInterceptorWrapper
import jaldalix.common.plugin.ContextInitializer

class RealChannel : IChannel {

    override fun onPrepareSuccess(context: Context) {
        // A non-null PatchProxy result ends the method before any of its work. The check is made
        // again after the argument is wrapped.
        if (PatchProxy.proxy(arrayOf<Any?>(context), this, changeQuickRedirect, false, "3c17483aa600d64f99a17e8dd6b7d482") != null) { return }
        val argObject = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.common") as Context
        if (PatchProxy.proxy(arrayOf<Any?>(argObject), this, changeQuickRedirect, false, "3c17483aa600d64f99a17e8dd6b7d482") != null) { return }

        ALogger.i(TAG, "[initSwitch]dispatchLifecycle prepare")

        // Host network preparation runs before any lifecycle event here, and the optional
        // "application_create" is sent before "prepare".
        networkPrepareCompCall(argObject)

        // 宿主版本在 [21600, 25100) 区间内时补发 application_create
        kotlin.runCatching {
            // The compared number is the second element of the pair returned by getHostVersion.
            val osdkVersion = ZeusTransformUtils.preCheckCast((ZeusTransformUtils.preCheckCast(ServiceManager.getService(ICoreDataService::class.java), ICoreDataService::class.java, "jaldalix.plugin.common") as ICoreDataService).getHostVersion().second, Int::class.javaObjectType, "jaldalix.plugin.common") as Int
            if (osdkVersion in LIFECYCLE_APPLICATION_CREATE_MIN_SUPPORT_VERSION until LIFECYCLE_APPLICATION_CREATE_MAX_SUPPORT_VERSION) {
                ServiceManager.dispatchLifecycle(argObject, "application_create", true)
                ALogger.i(TAG, "dispatchLifecycle LIFECYCLE_APPLICATION_CREATE success in lower version")
            }
        }

        ServiceManager.dispatchLifecycle(argObject, "prepare")
    }

    /**
     * 调用宿主接口初始化网络
     */
    private fun networkPrepareCompCall(context: Context) {
        if (PatchProxy.proxy(arrayOf<Any?>(context), this, changeQuickRedirect, false, "723d1f4f0469dbd3e2e0563ed1dfdbae") != null) { return }
        val argObject = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.common") as Context
        if (PatchProxy.proxy(arrayOf<Any?>(argObject), this, changeQuickRedirect, false, "723d1f4f0469dbd3e2e0563ed1dfdbae") != null) { return }
        // NetworkInitializer.prepare runs first, whatever happens with the host hook below.
        NetworkInitializer.prepare(argObject)
        // 调用宿主的网络初始化接口
        try {
            // The host hook runs only when HostService returns a delegate. Any Throwable from the
            // lookup or the call is logged and dropped, so onPrepareSuccess carries on.
            val ttNetDelegate: TTNetDelegate? = (ZeusTransformUtils.preCheckCast(ServiceManager.getService(HostService::class.java), HostService::class.java, "jaldalix.plugin.common") as HostService).getTTNetDelegate()
            ttNetDelegate?.callOutterHostPrepareNetwork()
            ALogger.i(TAG, "networkPrepareCompCall call")
        } catch (throwable: Throwable) {
            ALogger.e(TAG, "networkPrepareCompCall catch throwable=${throwable.message}")
        }
    }

    override fun preInit(activity: Activity, callback: Function2<Boolean, String?, Unit>) {
        if (PatchProxy.proxy(arrayOf<Any?>(activity, callback), this, changeQuickRedirect, false, "b4589c890aff2bc60568b7e25223fc06") != null) { return }
        val argObject = ZeusTransformUtils.wrapperContextForParams(activity, Activity::class.java, "jaldalix.plugin.common") as Activity
        val argObject1 = ZeusTransformUtils.wrapperContextForParams(callback, Function2::class.java, "jaldalix.plugin.common") as Function2<Boolean, String?, Unit>
        if (PatchProxy.proxy(arrayOf<Any?>(argObject, argObject1), this, changeQuickRedirect, false, "b4589c890aff2bc60568b7e25223fc06") != null) { return }
        ALogger.i(TAG, "[osdk_init]preInit $argObject")

        // Networking is set up before any pre-init interceptor runs. callback receives only the
        // chain's final outcome.
        networkInitCompCall(argObject)


        /**
         * 添加模拟器检测初始化拦截器
         */
        ALogger.i(TAG, "register EmulatorDetectionInitInterceptor")
        // The emulator-detection interceptor is registered before the sorted list is fetched, so
        // it takes part in this walk. It goes into the pre-init list with priority 49, while
        // registerInitInterceptor uses 50.
        val interceptor = ZeusTransformUtils.preCheckCast(EmulatorDetectionInterceptor(), InitInterceptor::class.java, "jaldalix.plugin.common")
        registerInitInterceptorWithPriority(interceptor as InitInterceptor, 49)

        // An empty pre-init list makes callback receive (true, null) at once.
        iterateInitInterceptor(InitInterceptorWrapper.getSortedPreInitInterceptors().iterator(), argObject, argObject1)


    }

    /**
     * 调用宿主接口初始化网络
     */
    private fun networkInitCompCall(activity: Activity) {
        if (PatchProxy.proxy(arrayOf<Any?>(activity), this, changeQuickRedirect, false, "644664c1a6117d3b56170c1338415fcf") != null) { return }
        val argObject = ZeusTransformUtils.wrapperContextForParams(activity, Activity::class.java, "jaldalix.plugin.common") as Activity
        if (PatchProxy.proxy(arrayOf<Any?>(argObject), this, changeQuickRedirect, false, "644664c1a6117d3b56170c1338415fcf") != null) { return }

        // Stays false unless a delegate exists and returns true. A null delegate or a thrown
        // Throwable leaves it false, and the plugin then initializes networking itself.
        var hasHostInitNetwork = false
        try {
            val ttNetDelegate: TTNetDelegate? = (ZeusTransformUtils.preCheckCast(ServiceManager.getService(HostService::class.java), HostService::class.java, "jaldalix.plugin.common") as HostService).getTTNetDelegate()
            hasHostInitNetwork = ttNetDelegate?.callOutterHostInitNetwork() == true
            ALogger.i(TAG, "hasHostInitNetwork=$hasHostInitNetwork")
        } catch (throwable: Throwable) {
            ALogger.e(TAG, "hasHostInitNetwork catch throwable=${throwable.message}")
        }
        /**
         * 若宿主初始化了网络库，这边就不需要初始化网络库，直接使用
         */
        if (!hasHostInitNetwork) {
            NetworkInitializer.init(ZeusTransformUtils.preCheckCast(argObject, Context::class.java, "jaldalix.plugin.common") as Context)
        }
    }

    override fun init(activity: Activity, onSuccess: Function0<Unit>, onError: Function2<Int, String, Unit>) {
        if (PatchProxy.proxy(arrayOf<Any?>(activity, onSuccess, onError), this, changeQuickRedirect, false, "2d4c5703f67e4527210de38757ccf012") != null) { return }
        val argObject = ZeusTransformUtils.wrapperContextForParams(activity, Activity::class.java, "jaldalix.plugin.common") as Activity
        val argObject1 = ZeusTransformUtils.wrapperContextForParams(onSuccess, Function0::class.java, "jaldalix.plugin.common") as Function0<Unit>
        val argObject2 = ZeusTransformUtils.wrapperContextForParams(onError, Function2::class.java, "jaldalix.plugin.common") as Function2<Int, String, Unit>
        if (PatchProxy.proxy(arrayOf<Any?>(argObject, argObject1, argObject2), this, changeQuickRedirect, false, "2d4c5703f67e4527210de38757ccf012") != null) { return }
        ALogger.i(TAG, "[osdk_init]init $argObject")

        // CommonInitializer and ContextInitializer run before any complete-init interceptor, so
        // the interceptors see both already set up.
        CommonInitializer.init()

        ContextInitializer.init(ZeusTransformUtils.preCheckCast(argObject, Context::class.java, "jaldalix.plugin.common") as Context)

        // InitCompletion is the walk's final callback, so onSuccess or onError is reached only
        // after the walk finishes or fails. With no registered interceptors it gets (true, null)
        // immediately.
        val initCompletion = InitCompletion(argObject, argObject1, argObject2)
        iterateInitInterceptor(InitInterceptorWrapper.getSortedCompleteInitInterceptors().iterator(), argObject,
                ZeusTransformUtils.preCheckCast(initCompletion, Function2::class.java, "jaldalix.plugin.common") as Function2<Boolean, String?, Unit>)
    }

    override fun getChannelVersion(): Pair<String, Int> {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "6e73c568a68a486aa114008a805074b6")
        if (result != null) {
            return result.result as Pair<String, Int>
        }
        val result1 = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "6e73c568a68a486aa114008a805074b6")
        if (result1 != null) {
            return ZeusTransformUtils.preCheckCast(result1.result, Pair::class.java, "jaldalix.plugin.common") as Pair<String, Int>
        }
        return Pair("2.6.1.1", 26101)
    }

    override fun getNetUtils(): IPluginContext.NetUtils {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "4b0a2806c3f67be04a60e6b907e4bfb1")
        if (result != null) {
            return result.result as IPluginContext.NetUtils
        }
        // Returns the shared PluginNetUtils object, not a new instance per call.
        return ZeusTransformUtils.preCheckCast(PluginNetUtils, IPluginContext.NetUtils::class.java, "jaldalix.plugin.common") as IPluginContext.NetUtils
    }

    /**
     * Interceptors registered without a priority get 50. They join the pre-init list walked by
     * preInit, not the list walked by init.
     */
    override fun registerInitInterceptor(interceptor: InitInterceptor) {
        if (PatchProxy.proxy(arrayOf<Any?>(interceptor), this, changeQuickRedirect, false, "a7e257a718622c5311f55517053f59a8") != null) { return }
        val registerObj = ZeusTransformUtils.wrapperContextForParams(interceptor, InitInterceptor::class.java, "jaldalix.plugin.common") as InitInterceptor
        if (PatchProxy.proxy(arrayOf<Any?>(registerObj), this, changeQuickRedirect, false, "a7e257a718622c5311f55517053f59a8") != null) { return }
        registerInitInterceptorWithPriority(registerObj, 50)
    }

    override fun registerInitInterceptorWithPriority(interceptor: InitInterceptor, priority: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(interceptor, priority), this, changeQuickRedirect, false, "9cc69df8ff869c0d1bba5d271290c7fc") != null) { return }
        val registerObj = ZeusTransformUtils.wrapperContextForParams(interceptor, InitInterceptor::class.java, "jaldalix.plugin.common") as InitInterceptor
        if (PatchProxy.proxy(arrayOf<Any?>(registerObj, priority), this, changeQuickRedirect, false, "9cc69df8ff869c0d1bba5d271290c7fc") != null) { return }
        InitInterceptorWrapper.registerPreInitInterceptor(registerObj, priority)
    }

    /**
     * Adds to the complete-init list that init walks before InitCompletion runs.
     */
    override fun registerInitInterceptorBeforeComplete(interceptor: InitInterceptor, priority: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(interceptor, priority), this, changeQuickRedirect, false, "3eae81db0dee7979c0a4bde078ff4e6b") != null) { return }
        val registerObj = ZeusTransformUtils.wrapperContextForParams(interceptor, InitInterceptor::class.java, "jaldalix.plugin.common") as InitInterceptor
        if (PatchProxy.proxy(arrayOf<Any?>(registerObj, priority), this, changeQuickRedirect, false, "3eae81db0dee7979c0a4bde078ff4e6b") != null) { return }
        InitInterceptorWrapper.registerCompleteInitInterceptor(registerObj, priority)
    }

    /**
     * Internal so that InitChain can re-enter it. Each call takes at most one element. If one
     * remains, its interceptor gets a new InitChain holding this iterator, activity, callback and
     * channel; otherwise callback receives (true, null). If an interceptor never invokes its
     * InitChain, the walk stops there and callback is never called. Interceptors that answer
     * synchronously nest one call deeper per step.
     */
    internal fun iterateInitInterceptor(iterator: Iterator<InitInterceptorWrapper>, activity: Activity, callback: Function2<Boolean, String?, Unit>) {
        if (PatchProxy.proxy(arrayOf<Any?>(iterator, activity, callback), this, changeQuickRedirect, false, "db0a2c60b7025567658a353e0de69522") != null) { return }
        val argObject = ZeusTransformUtils.wrapperContextForParams(iterator, Iterator::class.java, "jaldalix.plugin.common") as Iterator<InitInterceptorWrapper>
        val argObject1 = ZeusTransformUtils.wrapperContextForParams(activity, Activity::class.java, "jaldalix.plugin.common") as Activity
        val argObject2 = ZeusTransformUtils.wrapperContextForParams(callback, Function2::class.java, "jaldalix.plugin.common") as Function2<Boolean, String?, Unit>
        if (PatchProxy.proxy(arrayOf<Any?>(argObject, argObject1, argObject2), this, changeQuickRedirect, false, "db0a2c60b7025567658a353e0de69522") != null) { return }
        if (argObject.hasNext()) {
            val wrapperInitInterceptor = ZeusTransformUtils.preCheckCast(argObject.next(), InitInterceptorWrapper::class.java, "jaldalix.plugin.common") as InitInterceptorWrapper
            ALogger.d(TAG, "[osdk_init]iterateInitInterceptor ${wrapperInitInterceptor.interceptor}")
            wrapperInitInterceptor.interceptor.intercept(argObject1, ZeusTransformUtils.preCheckCast(InitChain(argObject2, argObject1, argObject, this), Function2::class.java, "jaldalix.plugin.common") as Function2<Boolean, String?, Unit>)
        } else {
            argObject2.invoke(true, null)
        }

    }

    companion object {
        /**
         * Shared by every RealChannel instance and passed to each PatchProxy.proxy call in this
         * class.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private val TAG: String

        init {
            TAG = "RealChannel"
        }

        /**
         * Bounds for the application_create resend in onPrepareSuccess: the lower one is inclusive
         * and the upper one exclusive, as used with until.
         */
        private val LIFECYCLE_APPLICATION_CREATE_MIN_SUPPORT_VERSION: Int
        private val LIFECYCLE_APPLICATION_CREATE_MAX_SUPPORT_VERSION: Int

        init {
            LIFECYCLE_APPLICATION_CREATE_MIN_SUPPORT_VERSION = 21600
            LIFECYCLE_APPLICATION_CREATE_MAX_SUPPORT_VERSION = 25100
        }
    }
}
