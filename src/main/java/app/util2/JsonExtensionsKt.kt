/*
 * Converts between org.json values and Kotlin lists and nullable numbers, treating a null array as
 * empty and skipping array entries that are not objects.
 */
package app.util2

import json.JsonWrapper
import org.json.JSONArray
import org.json.JSONObject

/**
 * optDouble yields NaN for a missing or non-numeric value, which becomes null here.
 */
internal fun JSONObject.optFloat(name: String): Float? {
    val double = optDouble(name)
    return if (double.isNaN()) null else double.toFloat()
}

/**
 * Goes through the Float, so 3.9 truncates to 3.
 */
internal fun JSONObject.optLong(name: String): Long? = optFloat(name)?.toLong()

internal fun JSONObject.optStringOrNull(name: String): String? = optString(name, null)

/**
 * JsonWrapper items are unwrapped before being put; anything else is put as it is.
 */
internal fun <T> List<T>.toJsonArray(): JSONArray = JSONArray().also { jsonArray ->
    forEach { item ->
        val json = when (item) {
            is JsonWrapper -> item.unwrap()
            else -> item
        }
        jsonArray.put(json)
    }
}

internal fun JSONArray?.toJsonObjectList(): List<JSONObject> {
    if (this == null) return emptyList()
    val objects = mutableListOf<JSONObject>()
    for (index in 0 until length()) {
        val item = optJSONObject(index) ?: continue
        objects += item
    }
    return objects
}

internal inline fun <T> mapJsonObjects(array: JSONArray?, transform: (JSONObject) -> T): List<T> =
    array.toJsonObjectList().map(transform)

internal inline fun <T> mapJsonObjectsToList(array: JSONArray?, transform: (JSONObject) -> T): List<T> =
    array.toJsonObjectList()
        .mapTo(mutableListOf(), transform)
        .toList()

/**
 * Entries whose transform returns null are dropped from the result.
 */
internal inline fun <T> mapJsonObjectsNotNull(array: JSONArray?, transform: (JSONObject) -> T?): List<T> =
    array.toJsonObjectList()
        .mapNotNullTo(mutableListOf(), transform)
        .toList()

/**
 * A null array gives an empty list; each index is read through optString.
 */
internal fun JSONArray?.toStringList(): List<String> {
    if (this == null) return emptyList()
    val list = mutableListOf<String>()
    for (index in 0 until length()) {
        val item = optString(index) ?: continue
        list += item
    }
    return list
}
