// Stand-in back end (see StandInBackend.kt), customers area (customer.api.CustomerApi): the customer
// list with its search, channel and tag filters ({userId}/customers.json), one customer with their
// orders and chat ({userId}/customers/{customerId}.json, GET and PUT) and a customer's tags
// ({userId}/customers/{customerId}/tags/{tagId}.json, POST and DELETE). A store's customers are the
// people of its chats (BackendState.chat, "online") and those it opened orders for by name
// (BackendState.orders, "offline"); what the app edits on them (phone, address, note, and an offline
// customer's tags) is kept in BackendState.customers. Tags are the store's own (SettingsState). An
// admin needs the manage_customer ability (see AdminRoutes).
package backend

import com.google.gson.JsonObject

/** What the app sets on a customer beyond their name, by customer id. */
class CustomerBook {
    class Profile(val firstSeenAt: String) {
        var phone: String? = null
        var email: String? = null
        var address: String? = null
        var note: String? = null
        /** The tags of an offline customer; a chat's customer keeps theirs in ChatState. */
        val tags = mutableListOf<Long>()
    }

    private val profiles = HashMap<Long, Profile>()

    @Synchronized
    fun of(customerId: Long): Profile = profiles.getOrPut(customerId) { Profile(ChatState.now()) }
}

object CustomerRoutes {
    private val PHONE = Regex("^0[0-9]{8,9}$")

    /** One customer of a store, from a chat or from the order book. */
    private class Entry(
        val id: Long, val name: String, val fbid: String?, val tags: MutableList<Long>, val profile: CustomerBook.Profile,
        val conversations: List<ChatState.Conversation>, val orders: List<Map<String, Any?>>,
    ) {
        val online: Boolean get() = conversations.isNotEmpty()
        val lastSeenAt: String get() = conversations.maxOfOrNull { it.lastActiveAt } ?: profile.firstSeenAt
    }

    fun register(backend: StandInBackend) = with(backend) {
        // "tag" (a tag id) and "search" (name or phone) may come empty, which filters nothing;
        // "type" is online or offline
        route("GET", "/{userId}/customers.json") { call ->
            val store = customersStore(call)
            val tag = call.query("tag")?.takeIf { it.isNotEmpty() }?.let { it.toLongOrNull() ?: throw HttpError(422, "invalid_tag", "No tag $it") }
            val search = call.query("search")?.trim()?.lowercase().orEmpty()
            val type = call.query("type")?.takeIf { it.isNotEmpty() }
            if (type != null && type != "online" && type != "offline") throw HttpError(422, "invalid_type", "Unknown customer type $type")
            val all = entries(call.state, store)
            val found = all.filter { c ->
                (tag == null || tag in c.tags) &&
                    (search.isEmpty() || c.name.lowercase().contains(search) || c.profile.phone?.contains(search) == true) &&
                    (type == null || (type == "online") == c.online)
            }.sortedByDescending { it.lastSeenAt }
            val storeTags = tags(call.state, store)
            Reply.ok(mapOf(
                "customers" to found.map { row(call.state, store, it) },
                "meta" to mapOf("view" to (type ?: "all"), "customers_count" to found.size,
                    "tags" to storeTags.map { t -> tag(store, t) + ("customer_count" to all.count { t.id in it.tags }) }),
            ))
        }
        route("GET", "/{userId}/customers/{customerId}.json") { call ->
            val (store, customer) = customer(call)
            Reply.ok(detail(call.state, store, customer))
        }
        // JSON app.customer.model.CustomerBody: {"customer": {phone, address, note}}; a field left
        // out keeps its value, an empty one clears it
        route("PUT", "/{userId}/customers/{customerId}.json") { call ->
            val (store, customer) = customer(call)
            val body = call.json().getAsJsonObject("customer") ?: throw HttpError(422, "invalid", "No customer given")
            val phone = body.string("phone")?.trim()
            if (!phone.isNullOrEmpty() && !PHONE.matches(phone)) throw HttpError(422, "invalid_phone", "Phone number $phone is not valid")
            synchronized(call.state.customers) {
                if (body.has("phone")) customer.profile.phone = phone?.ifEmpty { null }
                if (body.has("address")) customer.profile.address = body.string("address")?.trim()?.ifEmpty { null }
                if (body.has("note")) customer.profile.note = body.string("note")?.trim()?.ifEmpty { null }
            }
            Reply.ok(detail(call.state, store, customer))
        }
        route("POST", "/{userId}/customers/{customerId}/tags/{tagId}.json") { call ->
            val (store, customer) = customer(call)
            val tag = storeTag(call, store)
            synchronized(call.state.chat) { if (tag.id !in customer.tags) customer.tags += tag.id }
            Reply.ok(mapOf("tags" to tagsOf(call.state, store, customer)))
        }
        route("DELETE", "/{userId}/customers/{customerId}/tags/{tagId}.json") { call ->
            val (store, customer) = customer(call)
            val tag = storeTag(call, store)
            synchronized(call.state.chat) {
                if (!customer.tags.remove(tag.id)) throw HttpError(404, "not_found", "${customer.name} has no tag ${tag.name}")
            }
            Reply.ok(mapOf("tags" to tagsOf(call.state, store, customer)))
        }
    }

    /** The store of the userId segment, for a user allowed to manage its customers. */
    private fun customersStore(call: Call): BackendState.Store {
        val store = call.store(call.params.getValue("userId"))
        call.state.requireAbility(store, call.user(), "manage_customer")
        return store
    }

    private fun customer(call: Call): Pair<BackendState.Store, Entry> {
        val store = customersStore(call)
        val id = call.params.getValue("customerId")
        val customer = entries(call.state, store).firstOrNull { it.id.toString() == id } ?: throw HttpError(404, "not_found", "No customer $id")
        return store to customer
    }

    private fun entries(state: BackendState, store: BackendState.Store): List<Entry> {
        val chats = state.chat.conversationsOf(store).groupBy { it.customer }
        val online = chats.map { (customer, conversations) ->
            Entry(customer.id, customer.name, customer.fbid, customer.tags, state.customers.of(customer.id), conversations,
                customer.orders.map { mapOf("id" to it.id, "no" to it.no, "stage" to it.stage, "total" to 0.0) })
        }
        val offline = state.orders.customersOf(store.id).map { customer ->
            val profile = state.customers.of(customer.id)
            Entry(customer.id, customer.name, null, profile.tags, profile, emptyList(),
                state.orders.ordersOf(store.id).filter { it.customer.id == customer.id }
                    .map { mapOf("id" to it.id, "no" to it.no, "stage" to it.stage, "total" to it.total) })
        }
        return online + offline
    }

    private fun tags(state: BackendState, store: BackendState.Store): List<SettingsState.Tag> =
        state.settings.of(store).let { synchronized(state.settings) { it.tags.toList() } }

    /** A tag of the store by the tagId segment; 404 for any other. */
    private fun storeTag(call: Call, store: BackendState.Store): SettingsState.Tag {
        val id = call.params.getValue("tagId")
        return tags(call.state, store).firstOrNull { it.id.toString() == id } ?: throw HttpError(404, "not_found", "No tag $id")
    }

    private fun tag(store: BackendState.Store, t: SettingsState.Tag) = mapOf("id" to t.id, "account_id" to store.id, "name" to t.name, "color" to t.color)

    /** The customer's tags that the store still has, as service.generic.Tag reads them. */
    private fun tagsOf(state: BackendState, store: BackendState.Store, c: Entry): List<Map<String, Any?>> {
        val ids = synchronized(state.chat) { c.tags.toList() }
        return tags(state, store).filter { it.id in ids }.map { tag(store, it) }
    }

    /** One customer of the list (service.customer.model.list.Customer). */
    private fun row(state: BackendState, store: BackendState.Store, c: Entry): Map<String, Any?> {
        val types = c.conversations.map { it.type }
        return mapOf(
            "id" to c.id, "name" to c.name, "note" to c.profile.note, "tags" to tagsOf(state, store, c),
            "first_seen_at" to c.profile.firstSeenAt, "last_seen_at" to c.lastSeenAt,
            "conversations_count" to c.conversations.size, "orders_count" to c.orders.size, "fbid" to c.fbid,
            "profile_picture" to null,
            "facebook" to types.any { it == ChatState.PRIVATE || it == ChatState.PUBLIC },
            "instagram" to types.any { it == ChatState.INSTAGRAM || it == ChatState.INSTAGRAM_PRIVATE },
            "line" to types.any { it == ChatState.LINE || it == ChatState.LINE_AT },
            "kronos" to false, "offline" to !c.online,
        )
    }

    /** One customer with their orders and private chat (CustomerDetailGson). */
    private fun detail(state: BackendState, store: BackendState.Store, c: Entry): Map<String, Any?> {
        val profile = synchronized(state.customers) { c.profile }
        val customer = mapOf(
            "account_id" to store.id, "id" to c.id, "name" to c.name, "fbid" to c.fbid, "lid" to null,
            "type" to if (c.online) "online" else "offline", "orders_count" to c.orders.size,
            "conversations_count" to c.conversations.size, "first_seen_at" to profile.firstSeenAt, "last_seen_at" to c.lastSeenAt,
            "phone" to profile.phone, "email" to profile.email, "address" to profile.address, "note" to profile.note,
            "tags" to tagsOf(state, store, c), "profile_picture" to null, "last_order_id" to c.orders.lastOrNull()?.get("id"),
        )
        val orders = c.orders.map { it + mapOf("customer_name" to c.name, "customer_phone" to profile.phone, "note" to null, "expiresOn" to null) }
        val chat = c.conversations.firstOrNull { it.type == ChatState.PRIVATE }
        return mapOf("orders" to orders, "customer" to customer) + (chat?.let { mapOf("private_conversation" to it.id) } ?: emptyMap())
    }

    private fun JsonObject.string(name: String): String? = get(name)?.takeIf { !it.isJsonNull }?.asString
}
