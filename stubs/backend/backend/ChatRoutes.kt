// Stand-in back end (see StandInBackend.kt), chat area: the inbox (app.session.api.ConfigApi), the
// bulk actions and one chat's messages (api.ContentApi, ko.UserApi), broadcasts
// (conversation.ConversationApi), message templates (MessageTemplatesApi) and orders made from a
// chat (app.orders.api.VoteService), and the web pages of the web-view chat (FragmentWebViewChat).
// Answers come from BackendState.chat; sent messages are also pushed on the store's event stream as
// "conversations.{id}.update", and orders made from a chat as "orders.refresh".
package backend

import com.google.gson.JsonObject

object ChatRoutes {
    private const val PAGE_SIZE = 20

    private val TYPES = mapOf(
        "public" to ChatState.PUBLIC, "private" to ChatState.PRIVATE, "line" to ChatState.LINE,
        "instagram" to ChatState.INSTAGRAM, "ig-private" to ChatState.INSTAGRAM_PRIVATE, "line-at" to ChatState.LINE_AT,
    )

    fun register(backend: StandInBackend) = with(backend) {
        route("GET", "/{pageId}/conversations.json") { call ->
            val store = call.store(call.params.getValue("pageId"))
            val page = filter(call, call.state.chat.conversationsOf(store)).take(PAGE_SIZE)
            Reply.ok(mapOf("meta" to mapOf("view" to (call.query("folder") ?: "inbox"), "conversations_count" to page.size),
                "conversations" to page.map { listItem(it, call.state.settings.of(store).tags) }))
        }
        route("GET", "/{pageId}/conversations/{id}.json") { call ->
            val (store, conversation) = conversation(call)
            Reply.ok(detail(call.state, store, conversation))
        }
        for ((action, change) in listOf<Pair<String, (ChatState.Conversation) -> Unit>>(
            "archive" to { it.archived = true }, "unarchive" to { it.archived = false },
            "read" to { it.read = true; it.unreadCount = 0 }, "unread" to { it.read = false },
        )) {
            route("POST", "/{pageId}/conversations/$action.json") { call ->
                val store = call.store(call.params.getValue("pageId"))
                val found = ids(call.json()).map { id ->
                    call.state.chat.conversation(store, id.toString()) ?: throw HttpError(404, "not_found", "No conversation $id")
                }
                synchronized(call.state.chat) { found.forEach(change) }
                Reply.ok(mapOf("status" to "ok", "ids" to found.map { it.id }))
            }
        }
        route("POST", "/{pageId}/conversations/assign.json") { call ->
            val store = call.store(call.params.getValue("pageId"))
            val json = call.json()
            val userId = json.get("user_id")?.asInt ?: throw HttpError(422, "invalid", "user_id is required")
            val admin = call.state.admins.of(call.state, store).firstOrNull { it.user.id == userId && it.enabled }?.user
                ?: throw HttpError(422, "not_an_admin", "User $userId is not an admin of ${store.username}")
            val found = ids(json).map { call.state.chat.conversation(store, it.toString()) ?: throw HttpError(404, "not_found", "No conversation $it") }
            synchronized(call.state.chat) { found.forEach { it.adminUserId = admin.id } }
            Reply.ok(mapOf("status" to "ok"))
        }
        route("POST", "/{pageId}/conversations/{id}/messages.json") { call ->
            val (store, conversation) = conversation(call)
            send(backend, store, conversation, call.json())
        }
        route("POST", "/{pageId}/conversations/{id}/reply.json") { call ->
            val (store, conversation) = conversation(call)
            // a private reply answers a comment on a post, so only a public conversation takes one
            if (conversation.type != ChatState.PUBLIC) throw HttpError(422, "not_public", "Only a public conversation takes a private reply")
            send(backend, store, conversation, call.json())
        }
        route("PUT", "/{pageId}/conversations/{id}/read.json") { call ->
            val (_, conversation) = conversation(call)
            synchronized(call.state.chat) { conversation.read = true; conversation.unreadCount = 0 }
            Reply.ok(mapOf("status" to "ok"))
        }
        route("DELETE", "/{pageId}/conversations/{id}/messages/{messageId}.json") { call ->
            val (_, conversation) = conversation(call)
            val messageId = call.params.getValue("messageId")
            val removed = synchronized(call.state.chat) { conversation.messages.removeAll { it.id.toString() == messageId } }
            if (!removed) throw HttpError(404, "not_found", "No message $messageId")
            Reply.ok(mapOf("status" to "ok"))
        }
        // a broadcast reaches every conversation of the store; the free plan can't send one
        route("POST", "/{pageId}/conversations/reply_to.json") { call ->
            val store = call.store(call.params.getValue("pageId"))
            if (store.plan == BackendState.FREE) throw HttpError(403, "upgrade_required", "Broadcasts need a paid plan")
            val message = call.json().get("message")?.takeIf { !it.isJsonNull }?.asString
            if (message.isNullOrBlank()) throw HttpError(422, "invalid", "message is required")
            val targets = call.state.chat.conversationsOf(store).filter { !it.archived }
            targets.forEach { call.state.chat.send(it, message) }
            synchronized(call.state.chat) { call.state.chat.broadcasts += ChatState.Broadcast(store.id, message, targets.size) }
            Reply.ok(mapOf("status" to "ok", "recipients" to targets.size))
        }
        registerTemplates(this)
        registerOrders(this)
        registerWebPages(this)
    }

    /**
     * The web pages FragmentWebViewChat opens ({pageId}/conversations, /orders, /customers,
     * /settings, /storefront/page_setting), with the session cookie the fragment hands the WebView,
     * and the tax invoice details form the account's invoice_form_link names ({pageId}/settings/tax_invoice).
     */
    private fun registerWebPages(backend: StandInBackend) = with(backend) {
        fun page(title: String, rows: List<String>) = Html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>${escape(title)}</title></head>" +
            "<body><h1>${escape(title)}</h1><ul>" + rows.joinToString("") { "<li>${escape(it)}</li>" } + "</ul></body></html>")
        route("GET", "/{pageId}/conversations") { call ->
            val store = call.store(call.params.getValue("pageId"))
            page("${store.name}: conversations", call.state.chat.conversationsOf(store).filter { !it.archived }.map {
                "${it.customer.name}: ${it.messages.lastOrNull()?.text.orEmpty()}" + if (it.read) "" else " (${it.unreadCount} unread)"
            })
        }
        route("GET", "/{pageId}/customers") { call ->
            val store = call.store(call.params.getValue("pageId"))
            page("${store.name}: customers", call.state.chat.conversationsOf(store).map { "${it.customer.name} (${it.customer.orders.size} orders)" })
        }
        route("GET", "/{pageId}/orders") { call ->
            val store = call.store(call.params.getValue("pageId"))
            page("${store.name}: orders", call.state.chat.conversationsOf(store).flatMap { c ->
                c.customer.orders.map { "#${it.no} ${c.customer.name}: ${it.stage}" }
            })
        }
        route("GET", "/{pageId}/settings") { call ->
            val store = call.store(call.params.getValue("pageId"))
            page("${store.name}: settings", listOf("plan: ${store.plan}", "message templates: ${call.state.chat.templatesOf(store).size}"))
        }
        route("GET", "/{pageId}/settings/tax_invoice") { call ->
            val store = call.store(call.params.getValue("pageId"))
            page("${store.name}: tax invoice details", listOf("store: ${store.name}", "username: ${store.username}", "plan: ${store.plan}"))
        }
        route("GET", "/{pageId}/storefront/page_setting") { call ->
            val store = call.store(call.params.getValue("pageId"))
            page("${store.name}: print page settings", listOf("store: ${store.name}", "username: ${store.username}"))
        }
    }

    private fun escape(text: String) = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")

    /** A web page answer. */
    private class Html(private val body: String) : Reply() {
        override fun send(exchange: com.sun.net.httpserver.HttpExchange) {
            val bytes = body.toByteArray()
            exchange.responseHeaders.add("Content-Type", "text/html; charset=utf-8")
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
    }

    private fun registerTemplates(backend: StandInBackend) = with(backend) {
        route("GET", "/{pageId}/settings/message_templates.json") { call ->
            val store = call.store(call.params.getValue("pageId"))
            Reply.ok(mapOf("templates" to call.state.chat.templatesOf(store).map { template(it) }))
        }
        route("POST", "/{pageId}/settings/message_templates.json") { call ->
            val store = call.store(call.params.getValue("pageId"))
            val body = call.json().getAsJsonObject("template") ?: throw HttpError(422, "invalid", "template is required")
            Reply.ok(template(call.state.chat.addTemplate(store, body.long("key"), body.string("message"), body.string("attachment"))))
        }
        route("PUT", "/{pageId}/settings/message_templates/{templateId}.json") { call ->
            val store = call.store(call.params.getValue("pageId"))
            val id = call.params.getValue("templateId")
            val template = call.state.chat.templatesOf(store).firstOrNull { it.id.toString() == id }
                ?: throw HttpError(404, "not_found", "No template $id")
            val body = call.json().getAsJsonObject("template") ?: throw HttpError(422, "invalid", "template is required")
            synchronized(call.state.chat) {
                if (body.has("key")) template.key = body.long("key")
                if (body.has("message")) template.message = body.string("message")
                if (body.has("attachment")) template.attachment = body.string("attachment")
            }
            Reply.ok(template(template))
        }
    }

    private fun registerOrders(backend: StandInBackend) = with(backend) {
        route("POST", "/{pageId}/customers/{customerId}/orders.json") { call ->
            val customer = customer(call)
            val order = call.state.chat.newOrder(customer, call.query("stage") ?: "draft")
            // booked among the store's orders too, under the same id, so that its detail (OrderDetailRoutes) opens
            call.state.orders.addOrder(OrderBook.Customer(customer.id, call.store(call.params.getValue("pageId")).id, customer.name), order.stage, id = order.id)
            // the app's SseHandlerService reads this as OrdersRefreshGson
            val refreshed = mapOf("orders" to listOf(mapOf("id" to order.id, "customer" to mapOf("id" to customer.id, "name" to customer.name))))
            backend.events.publish(call.params.getValue("pageId"), "orders.refresh", backend.gson.toJson(refreshed))
            Reply.ok(mapOf("id" to order.id))
        }
        route("POST", "/{pageId}/customers/{customerId}/draft_orders.json") { call ->
            // a customer met outside the chats is one of the store's own (OrdersRoutes)
            val customer = call.state.chat.customer(call.store(call.params.getValue("pageId")), call.params.getValue("customerId"))
                ?: return@route OrdersRoutes.openDraft(call)
            call.query("tag_id")?.toLongOrNull()?.let { tag -> synchronized(call.state.chat) { if (tag !in customer.tags) customer.tags += tag } }
            Reply.ok(mapOf("id" to call.state.chat.newOrder(customer, "draft").id))
        }
        // a photo goes onto the given order of the customer, or onto a new bill when order_id is null
        route("POST", "/{pageId}/customers/{customerId}/order_items.json") { call ->
            val customer = customer(call)
            val json = call.json()
            val url = json.string("photo_url")?.takeIf { it.isNotEmpty() } ?: throw HttpError(422, "invalid", "photo_url is required")
            val order = json.long("order_id")?.let { id ->
                customer.orders.firstOrNull { it.id == id } ?: throw HttpError(404, "not_found", "No order $id of this customer")
            } ?: call.state.chat.newOrder(customer, "draft")
            synchronized(call.state.chat) { order.photoUrls += url }
            Reply.ok(mapOf("id" to order.id, "items" to order.photoUrls))
        }
        route("PUT", "/{pageId}/orders/{orderId}/payment.json") { call ->
            val store = call.store(call.params.getValue("pageId"))
            val order = call.state.chat.order(store, call.params.getValue("orderId"))
                ?: return@route OrderDetailRoutes.payment(call)
            val form = call.form()
            synchronized(call.state.chat) {
                order.paidAmount = form.entries.firstOrNull { it.key.contains("amount") }?.value
                order.paidDate = form.entries.firstOrNull { it.key.contains("date") }?.value
                order.slip = form["order[slip]"]?.let { "slip-${order.id}" }
                order.stage = "paid"
            }
            Reply.ok(mapOf("id" to order.id, "no" to order.no, "stage" to order.stage, "paid_amount" to order.paidAmount))
        }
    }

    private fun conversation(call: Call): Pair<BackendState.Store, ChatState.Conversation> {
        val store = call.store(call.params.getValue("pageId"))
        val id = call.params.getValue("id")
        return store to (call.state.chat.conversation(store, id) ?: throw HttpError(404, "not_found", "No conversation $id"))
    }

    private fun customer(call: Call): ChatState.Customer {
        val store = call.store(call.params.getValue("pageId"))
        val id = call.params.getValue("customerId")
        return call.state.chat.customer(store, id) ?: throw HttpError(404, "not_found", "No customer $id")
    }

    /** app.chat3.OutgoingMessage: text, or a base64 upload with its file type. */
    private fun send(backend: StandInBackend, store: BackendState.Store, conversation: ChatState.Conversation, json: JsonObject): Reply {
        val chat = backend.state.chat
        val upload = json.string("upload")?.takeIf { it.isNotEmpty() }
        val text = json.string("message").orEmpty()
        if (text.isBlank() && upload == null) throw HttpError(422, "invalid", "message or upload is required")
        if (!conversation.canReply) throw HttpError(422, "can_not_reply", "This conversation can't be answered")
        val url = upload?.let {
            val extension = if (json.string("file_type") == "image/gif") "gif" else "jpg"
            (backend.url + "uploads/${chat.nextId()}.$extension").also { u -> synchronized(chat) { chat.uploads[u] = it } }
        }
        val message = chat.send(conversation, text, url)
        backend.events.publish(store.id.toString(), "conversations.${conversation.id}.update", backend.gson.toJson(message(message, conversation)))
        return Reply.ok(message(message, conversation))
    }

    private fun filter(call: Call, all: List<ChatState.Conversation>): List<ChatState.Conversation> {
        val folder = call.query("folder")
        val type = call.query("type")?.let { TYPES[it] ?: throw HttpError(422, "invalid", "Unknown type $it") }
        val search = call.query("search")?.lowercase()
        val tag = call.query("tag")?.toLongOrNull()
        val before = call.query("before")
        return all.filter { c ->
            (if (folder == "archive") c.archived else !c.archived) &&
                (folder != "invoice" || c.customer.orders.isNotEmpty()) &&
                (folder != "buy_keyword" || c.customer.orders.any { it.stage != "draft" }) &&
                (type == null || c.type == type) &&
                (call.query("read") != "0" || !c.read) &&
                (search == null || c.customer.name.lowercase().contains(search) || c.messages.any { it.text.lowercase().contains(search) }) &&
                (tag == null || tag in c.customer.tags) &&
                (before == null || c.lastActiveAt < before)
        }
    }

    /** One row of the inbox (ConversationGson.Conversation); the customer's tags are the store's [tags] they carry. */
    private fun listItem(c: ChatState.Conversation, tags: List<SettingsState.Tag>) = mapOf(
        "id" to c.id, "type" to c.type, "read" to c.read, "archived" to c.archived, "unread_count" to c.unreadCount,
        "last_active_at" to c.lastActiveAt, "can_reply" to c.canReply,
        "customer" to mapOf("id" to c.customer.id, "fbid" to c.customer.fbid, "name" to c.customer.name,
            "last_order" to c.customer.lastOrder?.stage,
            "tags" to tags.filter { it.id in c.customer.tags }.map { mapOf("id" to it.id, "name" to it.name, "color" to it.color) }),
        "last_message" to c.messages.lastOrNull()?.let { mapOf("own" to it.own, "message" to it.text, "auto" to false, "sent" to 1) },
    )

    /** One chat with its messages (app.chat3.Conversation). */
    private fun detail(state: BackendState, store: BackendState.Store, c: ChatState.Conversation): Map<String, Any?> {
        val admin = c.adminUserId?.let { state.userById(it) }
        return mapOf(
            "id" to c.id, "type" to c.type, "read" to c.read, "archived" to c.archived, "can_reply" to c.canReply,
            "link" to "https://www.facebook.com/${store.username}/inbox/${c.id}",
            "post_via" to null,
            "customer" to mapOf("id" to c.customer.id, "fbid" to c.customer.fbid, "name" to c.customer.name,
                "profile_picture" to c.customer.fbid, "last_order" to c.customer.lastOrder?.stage,
                "last_order_id" to c.customer.lastOrder?.id, "tags" to c.customer.tags,
                "orders" to c.customer.orders.map { mapOf("id" to it.id, "no" to it.no, "stage" to it.stage, "total" to 0) }),
            "user" to admin?.let { mapOf("id" to it.id, "name" to it.name, "fbid" to it.fbid) },
            "parent" to c.parentPost?.let { mapOf("id" to it, "name" to store.name, "user_id" to store.ownerFbid, "self" to true,
                "message" to c.postMessage, "created_at" to c.startedAt) },
            "order_updates" to emptyList<Any>(),
            "messages" to c.messages.map { message(it, c) },
        )
    }

    private fun message(m: ChatState.Message, c: ChatState.Conversation) = mapOf(
        "id" to m.id, "own" to m.own, "message" to m.text, "created_at" to m.createdAt, "sent" to m.sent, "auto" to false,
        "customer_name" to c.customer.name, "attachments" to m.attachments.map { mapOf("url" to it, "small" to it, "erased" to false) },
    )

    private fun template(t: ChatState.Template) = mapOf("id" to t.id, "key" to t.key, "message" to t.message, "attachment" to t.attachment)

    private fun ids(json: JsonObject): List<Long> = json.getAsJsonArray("ids")?.map { it.asLong }
        ?: throw HttpError(422, "invalid", "ids is required")

    private fun JsonObject.string(name: String): String? = get(name)?.takeIf { !it.isJsonNull }?.asString
    private fun JsonObject.long(name: String): Long? = get(name)?.takeIf { !it.isJsonNull }?.asLong
}
