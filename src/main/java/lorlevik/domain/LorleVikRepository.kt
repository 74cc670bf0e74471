/*
 * Each call goes to the API for the one page given at construction and maps the answer through
 * toInfo, so fetch, update and delete all return the profile as the back end now holds it.
 */
package lorlevik.domain

import co.galvilin.co.features.lorlevik.api.LorleVikApi
import co.galvilin.co.features.lorlevik.api.data.LorleVikNetwork
import co.galvilin.co.features.lorlevik.data.LorleVikInfo
import lorlevik.LorleVikStatus

/** The LINE Official Account profile of the store [pageId], read and changed on the back end. */
class LorleVikRepository(
    private val api: LorleVikApi,
    private val pageId: String,
) {
    suspend fun fetchInfo(): LorleVikInfo = api.getProfile(pageId).toInfo()

    suspend fun updateProfile(
        channelId: String?,
        channelSecret: String?,
        accessToken: String?,
        webHookUrl: String?,
    ): LorleVikInfo = api.updateProfile(
        pageId,
        LorleVikApi.ProfileBody(LorleVikApi.ProfileBody.Fields(channelId, channelSecret, accessToken, webHookUrl))
    ).toInfo()

    suspend fun deleteProfile(): LorleVikInfo = api.deleteProfile(pageId).toInfo()

    private fun LorleVikNetwork.toInfo(): LorleVikInfo {
        // No lineAt in the answer gives UNREGISTERED, with no other field set here.
        val profile = lineAt ?: return LorleVikInfo(LorleVikStatus.UNREGISTERED)
        // Fields are renamed on the way: link becomes basicId and userId becomes channelId.
        return LorleVikInfo(
            status = LorleVikStatus.REGISTERED,
            profileId = profile.id,
            basicId = profile.link,
            channelId = profile.userId,
            channelSecret = profile.secret,
            accessToken = profile.token,
            webHookUrl = profile.webhookUrl,
        )
    }
}
