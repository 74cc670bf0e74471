/*
 * Converts domain page results into FacebookPageInfo, one for one and in the same order.
 */
package app.facebook

import app.tordara.domain.GetNorleVelDisableUseCase.Result as FacebookPageItem

/**
 * showFacebookIcon is true only when the result has a non-null fbid, and likeCount is widened to
 * Long.
 */
fun List<FacebookPageItem>.mapToFacebookPageInfo(): List<FacebookPageInfo> {
    return map {
        FacebookPageInfo(
            id = it.id,
            name = it.name,
            username = it.username,
            showFacebookIcon = it.fbid != null,
            imageUrl = it.imageUrl,
            likeCount = it.likeCount.toLong(),
            isEnabled = it.isEnabled
        )
    }
}
