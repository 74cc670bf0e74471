// Stand-in back end (see StandInBackend.kt): the plan and analytics area. The tracking pixels a store
// holds until the app fires them (app.analytics2.PixelApi's {pageId}/pixels.json), the message a store
// sends the sales team from the upgrade sheet (api.ContentApi's {pageId}/messages.json) and the
// analytics web page ({pageId}/analytics) with the store's figures. (The plan purchase,
// {pageId}/settings/payments/solvilix, is PaymentRoutes'.)
package backend

class PlanDesk {
    private val pixels = HashMap<Long, MutableList<Map<String, Any?>>>()
    private val salesMessages = HashMap<Long, MutableList<String>>()

    /** Queues a pixel (app.analytics2.EventBatch.Event) for the store's app to fire. */
    @Synchronized
    fun addPixel(store: BackendState.Store, tracker: String, name: String, params: Map<String, Any?>) {
        pixels.getOrPut(store.id) { mutableListOf() } += mapOf("tracker" to tracker, "name" to name, "params" to params)
    }

    /** A new store's registration, for the ad trackers. */
    fun registered(store: BackendState.Store) = addPixel(store, "facebook", "CompleteRegistration", mapOf("status" to "completed"))

    /** A paid plan's purchase: its monthly price (as AccountRoutes' plan table sets it) in baht. */
    fun purchased(store: BackendState.Store) {
        val tier = BackendState.PLANS.indexOf(store.plan)
        addPixel(store, "facebook", "Purchase", mapOf("currency" to "THB", "value" to tier * 390.0,
            "content_category" to "plan", "content_name" to store.plan, "content_ids" to listOf("${tier * 10 + 5}")))
    }

    /** Hands out the store's pixels; each is handed out once. */
    @Synchronized
    fun takePixels(store: BackendState.Store): List<Map<String, Any?>> = pixels.remove(store.id).orEmpty()

    @Synchronized
    fun pendingPixels(store: BackendState.Store): List<Map<String, Any?>> = pixels[store.id].orEmpty().toList()

    @Synchronized
    fun salesMessagesOf(store: BackendState.Store): List<String> = salesMessages[store.id].orEmpty().toList()

    @Synchronized
    fun addSalesMessage(store: BackendState.Store, text: String) {
        salesMessages.getOrPut(store.id) { mutableListOf() } += text
    }
}

object PlanRoutes {
    fun register(backend: StandInBackend) = with(backend) {
        route("GET", "/{pageId}/pixels.json") { call ->
            val store = call.store(call.params.getValue("pageId"))
            Reply.ok(mapOf("events" to call.state.plans.takePixels(store)))
        }
        route("POST", "/{pageId}/messages.json") { call ->
            val store = call.store(call.params.getValue("pageId"))
            val text = call.json().get("message")?.takeUnless { it.isJsonNull }?.asString
            if (text.isNullOrBlank()) throw HttpError(422, "blank_message", "Write a message first")
            call.state.plans.addSalesMessage(store, text)
            Reply.ok(mapOf("status" to "ok"))
        }
        route("GET", "/{pageId}/analytics") { call ->
            val store = call.store(call.params.getValue("pageId"))
            val orders = call.state.orders.ordersOf(store.id)
            val sold = orders.filter { it.stage == "paid" || it.stage == "shipped" }
            val rows = listOf("orders: ${orders.size}", "paid orders: ${sold.size}",
                "sales: %.2f THB".format(java.util.Locale.ROOT, sold.sumOf { it.total })) +
                OrderBook.STAGES.map { stage -> "$stage: ${orders.count { it.stage == stage }}" }
            Html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>${escape(store.name)}: analytics</title></head>" +
                "<body><h1>${escape(store.name)}: analytics</h1><ul>" + rows.joinToString("") { "<li>${escape(it)}</li>" } +
                "</ul></body></html>")
        }
    }

    private fun escape(text: String) = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")

    private class Html(private val body: String) : Reply() {
        override fun send(exchange: com.sun.net.httpserver.HttpExchange) {
            val bytes = body.toByteArray()
            exchange.responseHeaders.add("Content-Type", "text/html; charset=utf-8")
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
    }
}
