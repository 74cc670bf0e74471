package app.api.model

import app.api.json.JsonKey
import com.dralevia.page365.service.generic.Tag

/**
 * Tags may be absent from the JSON, leaving this null.
 */
class TagsPayload(
    @JsonKey("tags")
    val tags: List<Tag>? = null,
)
