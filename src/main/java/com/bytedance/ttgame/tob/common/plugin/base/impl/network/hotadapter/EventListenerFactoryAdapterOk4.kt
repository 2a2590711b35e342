package com.bytedance.ttgame.tob.common.plugin.base.impl.network.hotadapter

import okhttp3.Call
import okhttp3.EventListener

/**
 * Event listener factory installed by [TTNetHotAdapterOk4] in place of one that rejects a null
 * call: any call, null included, gets OkHttp's no-op listener.
 */
class EventListenerFactoryAdapterOk4 : EventListener.Factory {

    // Nullable on purpose: a non-null parameter would get Kotlin's null check, the rejection this
    // factory replaces.
    @Suppress("WRONG_NULLABILITY_FOR_JAVA_OVERRIDE")
    override fun create(call: Call?): EventListener = EventListener.NONE
}
