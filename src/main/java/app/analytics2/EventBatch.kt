/*
 * Gson model for a batch of analytics events: a nullable list of events, each with a tracker, a
 * name and nested params holding status, currency, value and content details. Every field is a
 * nullable val that starts as null, so any key missing from the JSON stays null.
 */
package app.analytics2

import com.google.gson.annotations.SerializedName as c_2

class EventBatch {

    @c_2("events")
    val events: ArrayList<Event>? = null

    companion object

    inner class Event {
        @c_2("tracker")
        val tracker: String? = null

        @c_2("name")
        val name: String? = null

        @c_2("params")
        val params: EventParams? = null

        inner class EventParams {
            @c_2("status")
            val status: String? = null

            @c_2("currency")
            val currency: String? = null

            /**
             * Declared as Double? so a missing amount stays null instead of reading as zero.
             */
            @c_2("value")
            val value: Double? = null

            @c_2("content_category")
            val contentCategory: String? = null

            @c_2("content_name")
            val contentName: String? = null

            @c_2("content_ids")
            val contentIds: List<String>? = null
        }
    }
}
