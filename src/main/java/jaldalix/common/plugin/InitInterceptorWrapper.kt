/*
 * Keeps two process-wide registries of init interceptors, each entry pairing an interceptor with
 * its priority: one list for before SDK initialization and one for after it completes. Registering
 * appends to the companion's list. Each getter sorts that same list in place by descending
 * priority and returns it, so entries registered later show up in later calls. Every method first
 * offers the call to PatchProxy and returns early, or uses the proxy's result, when that result is
 * non-null.
 */
package jaldalix.common.plugin

import com.bytedance.ttgame.tob.common.host.base.api.core.InitInterceptor
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * SDK 初始化拦截器的包装类，记录业务注册的拦截器，同时携带优先级
 *
 * 规则：
 * 1. 优先级可以相同（排序后保持注册顺序）
 * 2. 优先级高的排在前面
 */
class InitInterceptorWrapper(interceptor: InitInterceptor, val priority: Int) {
    val interceptor = interceptor
    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val TAG = "InitInterceptorWrapper"

        // 初始化前的拦截器（包装类）列表
        private val preInitInterceptors = mutableListOf<InitInterceptorWrapper>()

        // 初始化完成的拦截器（包装类）列表
        private val completeInitInterceptors = mutableListOf<InitInterceptorWrapper>()

        fun registerPreInitInterceptor(interceptor: InitInterceptor, priority: Int) {
            if (PatchProxy.proxy(arrayOf(interceptor, priority), this, changeQuickRedirect, false, "136f86c4a1a587aa1521ddb3506dad7a") != null) {
                return
            }
            ALogger.d(TAG, "[osdk_init]registerPreInitInterceptors $interceptor, priority = $priority")
            // Appends with no deduplication, so registering the same interceptor twice gives two
            // entries.
            preInitInterceptors.add(InitInterceptorWrapper(interceptor, priority))
        }

        /**
         * Returns the backing list itself, not a copy, after a stable in-place sort. For example,
         * registrations A(1), B(5), C(5) come back as B, C, A, with B before C because equal
         * priorities keep registration order.
         */
        fun getSortedPreInitInterceptors(): List<InitInterceptorWrapper> = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "251b3945464d37d5c17139c54bc87152").run {
            if (this != null) {
                return@run result as List<InitInterceptorWrapper>
            }

            return@run preInitInterceptors.apply {
                // A list of zero or one entry is already ordered, so the sort is skipped.
                if (size > 1) {
                    sortWith(PreInitComparator())
                }
            }
        }

        /**
         * 业务注册初始化完成的拦截器
         */
        fun registerCompleteInitInterceptor(interceptor: InitInterceptor, priority: Int) {
            if (PatchProxy.proxy(arrayOf(interceptor, priority), this, changeQuickRedirect, false, "07a64df7ec597d5d4cc46376deec98ea") != null) {
                return
            }
            ALogger.d(TAG, "[osdk_init]registerCompleteInitInterceptor $interceptor, priority = $priority")
            completeInitInterceptors.add(InitInterceptorWrapper(interceptor, priority))
        }

        fun getSortedCompleteInitInterceptors(): List<InitInterceptorWrapper> = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "d1668f63c719f3cff427914a7441265a").run {
            if (this != null) {
                return@run result as List<InitInterceptorWrapper>
            }

            // Same in-place sort and return of the shared list as the pre-init getter, applied to
            // the completion list.
            return@run completeInitInterceptors.apply {
                if (size > 1) {
                    sortWith(CompleteInitComparator())
                }
            }
        }

        // 按优先级降序排列
        class PreInitComparator<T> : Comparator<T> {
            companion object {
                var changeQuickRedirect: ChangeQuickRedirect? = null
            }

            override fun compare(a: T, b: T): Int = PatchProxy.proxy(arrayOf<Any?>(a, b), this, changeQuickRedirect, false, "99ae608ef1991886c8b1c3694de5bb7a").run {
                if (this != null) {
                    return@run result as Int
                }
                // Passing b before a reverses the natural Int order, so the higher priority sorts
                // first. For example, a with priority 2 and b with priority 7 gives compare(7, 2)
                // > 0, which places a after b. Both arguments must be InitInterceptorWrapper, or
                // the casts throw.
                return@run compareValuesBy(b as InitInterceptorWrapper, a as InitInterceptorWrapper) {
                    it.priority
                }
            }
        }

        // 按优先级降序排列
        class CompleteInitComparator<T> : Comparator<T> {
            companion object {
                var changeQuickRedirect: ChangeQuickRedirect? = null
            }

            override fun compare(a: T, b: T): Int = PatchProxy.proxy(arrayOf<Any?>(a, b), this, changeQuickRedirect, false, "5db694e16191ea4de1d7e23b7d997f1a").run {
                if (this != null) {
                    return@run result as Int
                }
                // Same descending rule as PreInitComparator, used for the completion list.
                return@run compareValuesBy(b as InitInterceptorWrapper, a as InitInterceptorWrapper) {
                    it.priority
                }
            }
        }
    }
}
