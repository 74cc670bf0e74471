// Stand-in back end (see StandInBackend.kt), settings area (app.bank.SettingsApi,
// app.settings.api.SettingsApi, app.instagram.InstagramProfileApi):
// {pageId}/settings/notification_preferences.json, mailer.json, away.json, questioners.json,
// auto_messages.json, auto_messages/{id}.json, buy_keyword_messages.json, buy_keyword_messages/{key}.json,
// sms_profile.json, sms_profile/refill.json, tags.json and instagram_business_account.json.
package backend

import com.google.gson.JsonObject

object SettingsRoutes {
    fun register(backend: StandInBackend) = with(backend) {
        // JSON NotificationPreferenceNetwork; a field left out keeps its value
        route("GET", "/{pageId}/settings/notification_preferences.json") { call -> Reply.ok(settings(call).notifications) }
        route("POST", "/{pageId}/settings/notification_preferences.json") { call ->
            val store = settings(call)
            synchronized(store) { call.json().entrySet().filter { !it.value.isJsonNull }.forEach { (k, v) -> store.notifications[k] = v.asBoolean } }
            Reply.ok(emptyMap<String, Any>())
        }
        route("GET", "/{pageId}/settings/mailer.json") { call -> Reply.ok(mailer(settings(call))) }
        // JSON mailer.UpdateMailerBody: {"mailer": {id, lifecycle, analytics, conversations}}
        route("PUT", "/{pageId}/settings/mailer.json") { call ->
            val store = settings(call)
            val body = call.json().getAsJsonObject("mailer") ?: throw HttpError(422, "invalid", "No mailer given")
            synchronized(store) { listOf("lifecycle", "analytics", "conversations").forEach { k -> body.bool(k)?.let { store.mailer[k] = it } } }
            Reply.ok(mapOf("status" to "ok"))
        }

        route("GET", "/{pageId}/settings/away.json") { call -> Reply.ok(settings(call).away) }
        // multipart "away[field]" parts (RequestBodyFactory.awaySettingParts)
        route("PUT", "/{pageId}/settings/away.json") { call ->
            val store = settings(call)
            synchronized(store) {
                call.form().forEach { (name, value) ->
                    val field = name.removePrefix("away[").removeSuffix("]")
                    if (field != "id") store.away[field] = value.toBooleanStrictOrNull() ?: value.takeIf { it != "null" }
                }
            }
            Reply.ok(mapOf("success" to true))
        }
        route("GET", "/{pageId}/settings/questioners.json") { call -> Reply.ok(settings(call).questioners.map(::questioner)) }
        // multipart "questioners[id][field]" parts (RequestBodyFactory.questionerParts)
        route("PUT", "/{pageId}/settings/questioners.json") { call ->
            val store = settings(call)
            val changed = synchronized(store) {
                call.form().entries.groupBy { it.key.substringAfter("questioners[").substringBefore(']') }.map { (id, parts) ->
                    val q = store.questioners.firstOrNull { it.id.toString() == id } ?: throw HttpError(404, "not_found", "No questioner $id")
                    parts.forEach { (name, value) ->
                        when (name.substringAfterLast('[').removeSuffix("]")) {
                            "question" -> q.question = value
                            "answer" -> q.answer = value
                            "enabled" -> q.enabled = value.toBoolean()
                        }
                    }
                    q
                }
            }
            Reply.ok(mapOf("success" to true, "questioners" to changed.map(::questioner)))
        }

        route("GET", "/{pageId}/settings/auto_messages.json") { call ->
            Reply.ok(mapOf("auto_messages" to settings(call).autoMessages.map(::message)))
        }
        // JSON AutoMessageResponse: {"auto_message": {message, enabled, ...}}
        route("PUT", "/{pageId}/settings/auto_messages/{messageId}.json") { call ->
            val store = settings(call)
            val id = call.params.getValue("messageId")
            val body = call.json().getAsJsonObject("auto_message") ?: throw HttpError(422, "invalid", "No auto message given")
            val message = store.autoMessages.firstOrNull { it.id.toString() == id } ?: throw HttpError(404, "not_found", "No auto message $id")
            synchronized(store) { update(message, body) }
            Reply.ok(mapOf("auto_message" to message(message)))
        }
        route("GET", "/{pageId}/settings/buy_keyword_messages.json") { call ->
            Reply.ok(settings(call).keywordMessages.associate { it.key to message(it) })
        }
        // JSON app.welrelor.WelreLorMessageBody: {"buy_keyword_message": {enabled?, message?}}
        route("PUT", "/{pageId}/settings/buy_keyword_messages/{key}.json") { call ->
            val store = settings(call)
            val key = call.params.getValue("key")
            val message = store.keywordMessages.firstOrNull { it.key == key } ?: throw HttpError(404, "not_found", "No stage $key")
            val body = call.json().getAsJsonObject("buy_keyword_message") ?: throw HttpError(422, "invalid", "No message given")
            synchronized(store) { update(message, body) }
            Reply.ok(emptyMap<String, Any>())
        }

        route("GET", "/{pageId}/settings/sms_profile.json") { call ->
            val (store, settings) = storeSettings(call)
            Reply.ok(synchronized(settings) {
                settings.sms + mapOf("account_id" to store.id, "sent_amount" to settings.smsSent,
                    "credit" to mapOf("monthly" to settings.smsMonthly, "total" to settings.smsCredit),
                    "plan_list" to SettingsState.SMS_PLANS.map { (amount, price) -> mapOf("amount" to amount, "price" to price) })
            })
        }
        // JSON account2.SmsSettings: {"sms_profile": {order_stage_change, order_expire, auto_refill_enabled, auto_refill_amount}}
        route("PUT", "/{pageId}/settings/sms_profile.json") { call ->
            val settings = settings(call)
            val body = call.json().getAsJsonObject("sms_profile") ?: throw HttpError(422, "invalid", "No SMS profile given")
            synchronized(settings) {
                listOf("order_stage_change", "order_expire", "auto_refill_enabled").forEach { k -> body.bool(k)?.let { settings.sms[k] = it } }
                body.get("auto_refill_amount")?.takeIf { !it.isJsonNull }?.let { settings.sms["auto_refill_amount"] = it.asLong }
            }
            Reply.ok(mapOf("success" to true))
        }
        // multipart "refill_amount": buys one of the SMS packs
        route("PUT", "/{pageId}/settings/sms_profile/refill.json") { call ->
            val settings = settings(call)
            val amount = call.form().values.firstOrNull()?.toLongOrNull()
            if (amount == null || SettingsState.SMS_PLANS.none { it.first == amount }) return@route Reply.ok(mapOf("success" to false))
            synchronized(settings) { settings.smsCredit += amount }
            Reply.ok(mapOf("success" to true))
        }

        route("GET", "/{userId}/settings/tags.json") { call ->
            val (store, settings) = storeSettings(call, "userId")
            Reply.ok(mapOf("tags" to settings.tags.map { tag(call, store, it) }))
        }
        // multipart "tags[id][name]" parts (RequestBodyFactory.createTagParts): renames a tag
        route("PUT", "/{userId}/settings/tags.json") { call ->
            val (_, settings) = storeSettings(call, "userId")
            synchronized(settings) {
                call.form().filterKeys { it.endsWith("[name]") }.forEach { (name, value) ->
                    val id = name.substringAfter("tags[").substringBefore(']')
                    val tag = settings.tags.firstOrNull { it.id.toString() == id } ?: throw HttpError(404, "not_found", "No tag $id")
                    if (value.isBlank()) throw HttpError(422, "invalid", "A tag needs a name")
                    tag.name = value
                }
            }
            Reply.ok(mapOf("success" to true))
        }

        route("GET", "/{pageId}/settings/instagram_business_account.json") { call ->
            val (store, settings) = storeSettings(call)
            Reply.ok(instagram(call, store, settings))
        }
        // Connecting stands in for Instagram's own sign-in: the store's account is connected at once
        route("POST", "/{pageId}/settings/instagram_business_account.json") { call ->
            val (store, settings) = storeSettings(call)
            synchronized(settings) { settings.instagram = store.username }
            Reply.ok(instagram(call, store, settings))
        }
        route("DELETE", "/{pageId}/settings/instagram_business_account.json") { call ->
            val settings = settings(call)
            synchronized(settings) {
                if (settings.instagram == null) throw HttpError(404, "not_found", "No Instagram account connected")
                settings.instagram = null
            }
            Reply.ok(emptyMap<String, Any>())
        }
    }

    private fun storeSettings(call: Call, param: String = "pageId"): Pair<BackendState.Store, SettingsState.Store> {
        val store = call.store(call.params.getValue(param))
        return store to call.state.settings.of(store)
    }

    private fun settings(call: Call) = storeSettings(call).second

    private fun JsonObject.bool(key: String): Boolean? = get(key)?.takeIf { !it.isJsonNull }?.asBoolean

    private fun mailer(store: SettingsState.Store) = synchronized(store) { mapOf("id" to store.mailerId) + store.mailer }

    private fun questioner(q: SettingsState.Questioner) = mapOf(
        "id" to q.id, "qid" to q.qid, "question" to q.question, "answer" to q.answer, "enabled" to q.enabled, "parameters" to emptyList<String>())

    private fun message(m: SettingsState.Message) = mapOf(
        "id" to m.id, "key" to m.key, "message" to m.message, "enabled" to m.enabled, "parameters" to m.parameters)

    private fun update(message: SettingsState.Message, body: JsonObject) {
        body.get("message")?.takeIf { !it.isJsonNull }?.let { message.message = it.asString }
        body.get("enabled")?.takeIf { !it.isJsonNull }?.let { message.enabled = it.asBoolean }
    }

    /** A tag with the number of the store's customers who carry it. */
    private fun tag(call: Call, store: BackendState.Store, tag: SettingsState.Tag): Map<String, Any?> {
        val customers = call.state.chat.conversationsOf(store).map { it.customer }.distinct().count { tag.id in it.tags }
        return mapOf("id" to tag.id, "account_id" to store.id, "name" to tag.name, "color" to tag.color, "customer_count" to customers)
    }

    /** app's InstagramProfileGson: the connected account, and where to connect one. */
    private fun instagram(call: Call, store: BackendState.Store, settings: SettingsState.Store): Map<String, Any?> {
        val username = synchronized(settings) { settings.instagram }
        return mapOf(
            "account" to username?.let { mapOf("username" to it, "enabled" to true, "description" to store.name, "profile_pic" to null) },
            "auth_link" to "${call.backend.url}${store.username}/settings/instagram_business_account/connect",
        )
    }
}
