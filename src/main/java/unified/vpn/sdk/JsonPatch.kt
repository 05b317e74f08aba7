/*
 * Builds an ordered list of patch operations as a JSON array, each a JSONObject with an action
 * ("set", "array-add", "object-merge" or "remove"), a path, a key and, for all but remove, a
 * value. Each builder method appends one operation and returns the same instance for chaining.
 * find adds where-field and where-value to the most recently added operation, so it must come
 * after the operation it qualifies; build serializes the array.
 */
package unified.vpn.sdk

import org.json.JSONArray
import org.json.JSONObject

class JsonPatch {
    @JvmField
    val jsonArray : JSONArray = JSONArray()

    companion object {
        @JvmStatic
        fun create() = JsonPatch()
    }

    fun arrayAdd(
        path: String,
        key: String,
        anyObj: Any
    ): JsonPatch {
        val operation = JSONObject()
        operation.put("path", path)
        operation.put("key", key)
        operation.put("action", "array-add")
        operation.put("value", anyObj)
        jsonArray.put(operation)
        return this
    }

    fun build(): String =
        jsonArray.toString()

    fun find(
        whereKey: String,
        value: Any
    ): JsonPatch {
        // With no operation added yet, the index is -1 and getJSONObject throws a JSONException.
        val lastOperation = jsonArray.getJSONObject(jsonArray.length() - 1)
        lastOperation.put("where-field", whereKey)
        lastOperation.put("where-value", value)
        val array = jsonArray
        array.put(array.length() - 1, lastOperation)
        return this
    }

    fun merge(
        path: String,
        key: String,
        value: JSONObject
    ): JsonPatch {
        val operation = JSONObject()
        operation.put("path", path)
        operation.put("key", key)
        operation.put("action", "object-merge")
        operation.put("value", value)
        jsonArray.put(operation)
        return this
    }

    fun remove(
        path: String,
        key: String
    ): JsonPatch {
        val operation = JSONObject()
        operation.put("action", "remove")
        operation.put("path", path)
        operation.put("key", key)
        jsonArray.put(operation)
        return this
    }

    fun set(
        path: String,
        key: String,
        anyObj: Any
    ): JsonPatch {
        val operation = JSONObject()
        operation.put("path", path)
        operation.put("key", key)
        operation.put("action", "set")
        operation.put("value", anyObj)
        jsonArray.put(operation)
        return this
    }
}
