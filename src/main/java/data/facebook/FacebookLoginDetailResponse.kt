/*
 * Holds the Facebook Graph API version and permission lists. Gson reads them from JSON through the
 * field names version, read and publish, and a built-in fallback is also provided.
 */
package data.facebook

import com.google.gson.annotations.SerializedName as c_2

data class FacebookLoginDetailResponse(
    @field:c_2("version")
    var version:String = "",
    @field:c_2("read")
    var readPermissions:List<String> = arrayListOf(),
    @field:c_2("publish")
    var publishPermissions: List<String> = arrayListOf()

) {

    companion object {

        /**
         * The fallback requests read permissions only; its publish list is empty.
         */
        private val defaultInstance = FacebookLoginDetailResponse(
            version = "v10.0",
            readPermissions = listOf(
                "email",
                "public_profile",
                "pages_manage_cta",
                "pages_messaging",
                "page_events",
                "pages_manage_engagement",
                "pages_manage_metadata",
                "pages_read_engagement",
                "pages_show_list",
                "pages_read_user_content",
                "pages_manage_posts",
                "pages_manage_engagement",
                "pages_manage_ads",
                "instagram_basic",
                "instagram_manage_comments",
                "instagram_manage_messages",

            ),
            publishPermissions = listOf<String>()
        )


        /**
         * Every call returns the same shared instance, and its properties are var, so a change
         * made through default is seen by all later callers.
         */
        @JvmStatic
        val default: FacebookLoginDetailResponse
            get() = defaultInstance

    }

}
