/*
 * Builds JSONArray instances from varargs or from any Iterable by first copying the elements into
 * a List.
 */
package jaldalix.common.plugin

import org.json.JSONArray

/**
 * JSONArray 构造工具类。
 */
object JsonArrayFactory {
    fun of(vararg elements: Any?): JSONArray {
        return JSONArray(elements.toList())
    }

    fun fromIterable(elements: Iterable<Any?>): JSONArray {
        return JSONArray(elements.toList())
    }
}
