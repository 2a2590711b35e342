/*
 * JSONObject subclass whose secondary constructor runs a receiver lambda on the new object,
 * letting callers fill keys with String.putValue.
 */
package jaldalix.common.plugin

import org.json.JSONObject

/**
 * 可在构造时通过 Lambda 填充字段的 JSONObject。
 *
 * 使用方式：
 *   JsonBuilder {
 *       "key_a".putValue(1)
 *       "key_b".putValue("value_b")
 *   }
 */
class JsonBuilder() : JSONObject() {
    constructor(jsonConstructor: JsonBuilder.() -> Unit) : this() {
        jsonConstructor(this)
    }

    fun <T> String.putValue(value: T) {
        put(this, value)
    }

    /**
     * Renamed because the extension putValue has the same JVM signature.
     */
    @JvmName("putKeyValue")
    fun putValue(key: String, value: Any?) {
        put(key, value)
    }
}
