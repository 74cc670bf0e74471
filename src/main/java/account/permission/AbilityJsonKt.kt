/*
 * Wraps a permission's params key and flag as {"ability": {key: flag}} JSON.
 */
package account.permission

import com.google.gson.JsonObject

fun Permission.toAbilityJson(isEnabled: Boolean): JsonObject = JsonObject().apply {
    add("ability", JsonObject().apply {
        addProperty(params, isEnabled)
    })
}
