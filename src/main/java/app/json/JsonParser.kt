package app.json

import org.json.JSONObject

object JsonParser {
    /** The top-level members of a JSON object. */
    @JvmStatic
    fun toMap(json: String): Map<String, Any?> {
        val obj = JSONObject(json)
        return obj.keys().asSequence().associateWith { obj.opt(it) }
    }
}
