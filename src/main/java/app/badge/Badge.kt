/*
 * Holds one optional string serialized under the JSON key "badge"; create() returns an instance
 * with a fixed value.
 */
package app.badge

import com.google.gson.annotations.SerializedName as JsonKey

class Badge(
    @JsonKey("badge") private val badge: String? = null
) {
    companion object {
        fun create() = Badge(badge = "OrdersBadgeQuest")
    }
}
