/*
 * Parses the JSON once into a mutable root that every read and edit shares, so later lookups and
 * patches see earlier changes. patched serializes the current tree, and paths are split on
 * backslashes and walked key by key from the root.
 */
package unified.vpn.sdk

import org.json.JSONArray
import org.json.JSONObject

// Patches a JSON document at backslash-separated paths ("modules\\tranceport\\hash").
class JsonPatchHelper(json: String) {
    private val root = JSONObject(json)

    val patched: String
        get() = root.toString()

    /**
     * Missing or non-object intermediate keys are replaced by new empty objects, so path a\b\c on
     * {} yields {"a":{"b":{"c":value}}}. A null value is stored as JSONObject.NULL.
     */
    fun patch(path: String, value: Any?) {
        val keys = path.split("\\")
        var node = root
        for (key in keys.dropLast(1)) {
            node = node.optJSONObject(key) ?: JSONObject().also { node.put(key, it) }
        }
        node.put(keys.last(), value ?: JSONObject.NULL)
    }

    /**
     * Returns null as soon as a key is missing or an intermediate step is not an object.
     */
    fun getPath(path: String): Any? {
        var node: Any? = root
        for (key in path.split("\\")) {
            node = (node as? JSONObject)?.opt(key) ?: return null
        }
        return node
    }

    fun findArray(path: String): JSONArray? = getPath(path) as? JSONArray

    // Applies the operations built by JsonPatch: set, remove, array-add, object-merge, optionally on the array element matching where-field/where-value
    fun patch(operations: JSONArray) {
        for (i in 0 until operations.length()) {
            val op = operations.getJSONObject(i)
            val path = op.optString("path")
            // An absent or empty path targets the root.
            var target: Any? = if (path.isEmpty()) root else getPath(path)
            if (op.has("where-field") && target is JSONArray) {
                val field = op.getString("where-field")
                // Matching compares string forms, so a where-value of 5 selects an element whose
                // field holds "5".
                val expected = op.opt("where-value").toString()
                val array: JSONArray = target
                target = (0 until array.length()).map { array.opt(it) }
                    .firstOrNull { it is JSONObject && it.opt(field)?.toString() == expected }
            }
            // A missing target, an array without where-field, an unmatched element or an unknown
            // action leaves the document unchanged.
            val node = target as? JSONObject ?: continue
            val key = op.getString("key")
            when (op.getString("action")) {
                "set" -> node.put(key, op.opt("value"))
                "remove" -> node.remove(key)
                "array-add" -> (node.optJSONArray(key) ?: JSONArray().also { node.put(key, it) }).put(op.opt("value"))
                "object-merge" -> {
                    // Top-level keys overwrite existing ones. Nested objects are replaced, not
                    // merged.
                    val merged = node.optJSONObject(key) ?: JSONObject().also { node.put(key, it) }
                    val value = op.getJSONObject("value")
                    for (name in value.keys()) {
                        merged.put(name, value.get(name))
                    }
                }
            }
        }
    }
}
