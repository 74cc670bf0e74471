/*
 * Holds the status JSON that Gson decodes into nullable private fields, each left null when its
 * key is missing. Only the status object is reachable from outside, and its indicator and
 * description are read through getters; the page block has no accessors.
 */
package app.api.status

import com.google.gson.annotations.SerializedName

class StatusResponse {
    @SerializedName("page")
    private var page: PageInfo? = null

    @SerializedName("status")
    private var status: StatusInfo? = null

    fun getStatus(): StatusInfo? {
        return status
    }

    internal class PageInfo {
        @SerializedName("id")
        private var id: String? = null

        @SerializedName("name")
        private var name: String? = null

        @SerializedName("url")
        private var url: String? = null

        @SerializedName("updated_at")
        private var updatedAt: String? = null

    }

    class StatusInfo {
        @SerializedName("indicator")
        private var indicator: String? = null

        @SerializedName("description")
        private var description: String? = null

        fun getDescription(): String? {
            return description
        }

        fun getIndicator(): String? {
            return indicator
        }

        companion object {
            @JvmField
            val DEFAULT_SIZE: Int = 8
        }
    }

}
