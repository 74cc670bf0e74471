/*
 * Gson-mapped body holding an optional tag list under the "tags" key.
 */
package app.api.model

import com.google.gson.annotations.SerializedName as JsonKey
import com.dralevia.page365.service.generic.Tag

class TagsPayload(
    @JsonKey("tags")
    val tags: List<Tag>? = null,
)
