/*
 * Declares how a Facebook user profile is loaded from an access token and an optional Graph
 * version.
 */
package facebook.usecase

import account3.UserProfile
import com.facebook.AccessToken

interface UserInfoFetcher {
    suspend fun fetchUserInfo(accessToken: AccessToken, graphVersion: String?) : UserProfile
}
