// Stand-in back end (see StandInBackend.kt), account area: what the app changes on a store
// (account.permission.AccountApi, app.account.ShareApi): check_username.json, new_account.json,
// PUT/POST {key}.json (JSON or multipart account fields, store images), {accountId}/storefront/details.json,
// {username}/quests/award.json, {username}/alerts/{alertId}.json, {username}/reactivate.json, and the
// device token removal of DELETE session/mobile.
package backend

import com.google.gson.JsonElement

object AccountSettingsRoutes {
    fun register(backend: StandInBackend) = with(backend) {
        route("PUT", "/check_username.json") { call ->
            val username = call.json().get("username")?.takeIf { !it.isJsonNull }?.asString.orEmpty()
            Reply.ok(mapOf("available" to available(call, username), "username" to username))
        }
        // JSON account.network.AccountBody: {"account": {username, name, about, email, ...}}
        route("PUT", "/new_account.json") { call ->
            val user = call.user()
            val fields = accountFields(call)
            val username = fields["username"] as? String ?: ""
            if (!available(call, username)) throw HttpError(422, "username_taken", "The store URL $username is taken")
            val store = call.state.addStore(user.fbid, username, fields["name"] as? String ?: username)
            store.settings["lang"] = user.lang
            store.settings += fields - setOf("username", "name", "username_available")
            Reply.ok(mapOf("account" to AccountRoutes.account(store, call)))
        }
        // patchAccount (JSON), uploadAccountImages and ShareApi.updateAccount/changePhone (multipart)
        route("PUT", "/{key}.json") { call ->
            update(call.store(call.params.getValue("key")), call)
            Reply.ok(mapOf("success" to true, "errors" to emptyList<String>()))
        }
        // AccountApi.updateAccount: sets up the store of a Facebook page (enabled null) as well
        route("POST", "/{username}.json") { call ->
            val store = call.store(call.params.getValue("username"))
            update(store, call)
            if (store.enabled == null) store.enabled = true
            Reply.ok(emptyMap<String, Any>())
        }
        route("GET", "/{accountId}/storefront/details.json") { call ->
            val store = call.store(call.params.getValue("accountId"))
            fun image(key: String) = (store.settings[key] as? String).let { mapOf("missing" to (it == null), "url" to it) }
            Reply.ok(mapOf("logo" to image("storefront_logo"), "cover" to image("storefront_cover"), "about" to store.settings["about"],
                "details" to mapOf("merchant_pixel_tracker" to store.settings["merchant_pixel_tracker"],
                    "merchant_ga_tracker" to store.settings["merchant_ga_tracker"])))
        }
        // JSON app.badge.Badge: {"badge": quest type}
        route("PUT", "/{username}/quests/award.json") { call ->
            val store = call.store(call.params.getValue("username"))
            val badge = call.json().get("badge")?.takeIf { !it.isJsonNull }?.asString
                ?: throw HttpError(422, "invalid", "No badge given")
            store.awards += badge
            Reply.ok(emptyMap<String, Any>())
        }
        route("DELETE", "/{username}/alerts/{alertId}.json") { call ->
            val store = call.store(call.params.getValue("username"))
            val id = call.params.getValue("alertId")
            if (!store.alerts.removeIf { it["id"].toString().substringBefore('.') == id }) {
                throw HttpError(404, "not_found", "No alert $id")
            }
            Reply.ok(emptyMap<String, Any>())
        }
        route("PUT", "/{username}/reactivate.json") { call ->
            val store = call.store(call.params.getValue("username"))
            store.enabled = true
            call.query("device_token")?.let { call.user().deviceToken = it }
            Reply.ok(AccountRoutes.account(store, call))
        }
        // app.account.ShareApi.deleteDeviceToken: no more pushes for this device
        route("DELETE", "/session/mobile") { call ->
            val user = call.user()
            if (user.deviceToken == call.query("device_token")) user.deviceToken = null
            Reply.ok(mapOf("success" to true))
        }
    }

    private fun available(call: Call, username: String) = username.isNotBlank() && call.state.findStore(username) == null

    /** The "account" object of a JSON body: strings as text, other values as sent; nulls are left out. */
    private fun accountFields(call: Call): Map<String, Any?> {
        val account = call.json().getAsJsonObject("account") ?: return emptyMap()
        return account.entrySet().filter { !it.value.isJsonNull }.associate { (key, value: JsonElement) ->
            key to (if (value.isJsonPrimitive && value.asJsonPrimitive.isString) value.asString else value)
        }
    }

    /** Applies a JSON account body or multipart "account[field]" parts to the store. */
    private fun update(store: BackendState.Store, call: Call) {
        val fields = if (call.header("Content-Type").orEmpty().startsWith("multipart/")) {
            call.form().mapKeys { (name, _) -> name.removePrefix("account[").removeSuffix("]") }
                .mapValues { (name, value) -> if (name.startsWith("storefront_")) "${call.backend.url}uploads/${store.username}/$name" else value }
        } else accountFields(call)
        fields["name"]?.let { store.name = it.toString() }
        store.settings += fields - setOf("id", "username", "name")
    }
}
