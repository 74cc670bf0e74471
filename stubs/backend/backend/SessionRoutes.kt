// Stand-in back end (see StandInBackend.kt), session area: Facebook sign-in (api.SessionApi,
// api.LegacySessionApi), the signed-in user (user.UserApi) and the Facebook permissions to ask for.
package backend

import backend.Call.Companion.SESSION_COOKIE

object SessionRoutes {
    fun register(backend: StandInBackend) = with(backend) {
        // multipart form: access_token, user_fbid, device_type, device_token, name, email, lang; realm_id, a store
        // whose missing Facebook permissions this sign-in grants
        route("POST", "/session/mobile") { call ->
            val form = call.form()
            signIn(call, form["access_token"], form["user_fbid"], form["device_token"], form["lang"], form["realm_id"])
        }
        // JSON account3.PutAccountRequest: user_fbid, access_token, device_token, device_type
        route("PUT", "/session/mobile") { call ->
            val json = call.json()
            fun field(name: String) = json.get(name)?.takeIf { !it.isJsonNull }?.asString
            signIn(call, field("access_token"), field("user_fbid"), field("device_token"), null)
        }
        route("GET", "/session/mobile/facebook_permissions") { call ->
            Reply.ok(mapOf("version" to "v13.0", "read" to call.state.facebookPermissions, "publish" to emptyList<String>()))
        }
        route("GET", "/user.json") { call ->
            val user = call.user()
            Reply.ok(mapOf("id" to user.id, "fbid" to user.fbid, "name" to user.name, "email" to user.email, "lang" to user.lang))
        }
        route("PUT", "/user.json") { call ->
            val user = call.user()
            val json = call.json()
            json.get("lang")?.takeIf { !it.isJsonNull }?.let { user.lang = it.asString }
            json.get("email")?.takeIf { !it.isJsonNull }?.let { user.email = it.asString }
            Reply.ok(mapOf("success" to true))
        }
    }

    /**
     * A known Facebook access token (for the fbid sent, when one is) opens a session: status
     * "success" and the session cookie. Any other token is a "failure".
     */
    private fun signIn(call: Call, accessToken: String?, fbid: String?, deviceToken: String?, lang: String?, realmId: String? = null): Reply {
        val user = call.state.userOfToken(accessToken)
        if (user == null || (fbid != null && fbid != user.fbid)) return Reply.ok(mapOf("status" to "failure"))
        deviceToken?.let { user.deviceToken = it }
        lang?.let { user.lang = it }
        val session = call.state.openSession(user)
        realmId?.let { call.state.findStore(it) }?.takeIf { it.ownerFbid == user.fbid }?.missingPermissions?.clear()
        return Reply.ok(mapOf("status" to "success"), mapOf("Set-Cookie" to "$SESSION_COOKIE=$session; path=/; HttpOnly"))
    }
}
