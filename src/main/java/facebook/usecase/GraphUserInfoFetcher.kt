/*
 * Implements UserInfoFetcher with a Graph "me" request for accounts, email and name, parsing the
 * JSON reply into a UserProfile with the injected Gson.
 */
package facebook.usecase

import account3.UserProfile
import androidx.core.os.bundleOf
import com.facebook.AccessToken
import com.facebook.GraphRequest
import com.google.gson.Gson

internal class GraphUserInfoFetcher(
    private val gson: Gson
) : UserInfoFetcher {
    override suspend fun fetchUserInfo(accessToken: AccessToken, graphVersion: String?): UserProfile {
        // executeAndWait runs the request synchronously on the calling thread; a null graphVersion
        // leaves the SDK default version.
        val response = GraphRequest(
            accessToken,
            "me",
            bundleOf("fields" to "accounts, email, name"),
            null,
            null,
            graphVersion
        ).executeAndWait()

        // A missing JSON body is treated as failure and thrown with the Graph error message, which
        // may itself be null.
        val data = response.jsonObject
            ?: throw IllegalStateException("Graph request failed: ${response.error?.errorMessage}")

        return gson.fromJson(data.toString(), UserProfile::class.java)
    }
}
