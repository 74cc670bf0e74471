/*
 * Gson model of three notification toggles; each is nullable, so a field missing from the JSON
 * stays null.
 */
package app.prefs

import com.google.gson.annotations.SerializedName as c_2

data class NotificationPreferenceNetwork(
    @c_2("conversation_enabled") val conversationEnabled: Boolean? = null,
    @c_2("daily_order_summary_enabled") val dailyOrderSummaryEnabled: Boolean? = null,
    @c_2("order_update_enabled") val orderUpdateEnabled: Boolean? = null,
)
