/*
 * Gson wrapper for a JSON key field; createCcBlocked returns a fresh instance each call.
 */
package app.gson

import com.google.gson.annotations.SerializedName as c_2

data class KeyStringGson(
    @c_2("key")
    var key: String? = null) {
    companion object {
        fun createCcBlocked(): KeyStringGson {
            return KeyStringGson(key = "cc_blocked")
        }
    }
}
