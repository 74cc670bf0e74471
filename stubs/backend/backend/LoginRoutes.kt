// Stand-in back end (see StandInBackend.kt), login and onboarding area: the store's LINE Official
// Account profile (co.galvilin.co.features.lorlevik.api.LorleVikApi), {pageId}/line_at.json.
package backend

object LoginRoutes {
    private val profileFields = listOf("user_id", "secret", "token", "webhook_url")

    fun register(backend: StandInBackend) = with(backend) {
        route("GET", "/{pageId}/line_at.json") { call -> Reply.ok(lineAt(call.store(call.params.getValue("pageId")))) }
        // JSON {"line_at": {user_id, secret, token, webhook_url}}: fields sent are set, others kept
        route("PUT", "/{pageId}/line_at.json") { call ->
            val store = call.store(call.params.getValue("pageId"))
            val sent = call.json().getAsJsonObject("line_at")
                ?: throw HttpError(422, "invalid", "No line_at given")
            // a registered profile gets the address the channel posts its events to, as a back end gives it
            val profile = store.lineAt ?: linkedMapOf<String, Any?>("id" to store.id, "status" to "registered",
                "webhook_url" to "${call.backend.url}line/${store.username}/webhook")
            for (field in profileFields) {
                sent.get(field)?.takeIf { !it.isJsonNull }?.let { profile[field] = it.asString }
            }
            store.lineAt = profile
            Reply.ok(lineAt(store))
        }
        route("DELETE", "/{pageId}/line_at.json") { call ->
            val store = call.store(call.params.getValue("pageId"))
            store.lineAt = null
            Reply.ok(lineAt(store))
        }
    }

    /** The LorleVikNetwork answer: the profile, or none yet. */
    private fun lineAt(store: BackendState.Store) = mapOf("line_at" to store.lineAt)
}
