// Stand-in back end (see StandInBackend.kt), orders area (app.orders.api.OrdersApi): the orders
// list with its filters and paging ({pageId}/orders.json), the stage counts (scope=stage_count),
// batch stage changes ({pageId}/orders/change_stage.json), new offline orders
// ({pageId}/orders/offline.json), drafts for the store's own customers (openDraft, through ChatRoutes' draft_orders.json) and a product photo added to an order
// ({pageId}/customers/{customerId}/add_new_product.json); shipping.JobService2's pickup slots and
// pickup booking for the orders list. The orders live in BackendState.orders (an OrderBook).
package backend

import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.concurrent.atomic.AtomicLong

/** The stores' customers and orders. */
class OrderBook {
    class Customer(val id: Long, val storeId: Long, val name: String)

    class Order(val id: Long, val no: Int, val storeId: Long, val customer: Customer, var stage: String, val createdAt: Long) {
        var total = 0.0
        var read = false
        var express = false
        var auto = false
        var printed = false
        var trackingCode: String? = null
        /** When an express shipment's tracking code stops being valid (epoch milliseconds); renewing gives a new one. */
        var trackingCodeExpiresAt: Long? = null
        var shipmentId: Long? = null
        var pickup: String? = null
        var shippingId: Long? = null
        var shippingType: String? = null
        var paymentProvider: String? = null
        var paymentTime: String? = null
        var paymentAmount = 0.0
        /** Names of the product photos added to the order. */
        val photos = mutableListOf<String>()
    }

    class Slot(val id: Long, val at: String, val hour: Int)

    // apart from ChatState's ids, since the customer list shows the customers of both
    private val ids = AtomicLong(50_000)
    private val customers = LinkedHashMap<Long, Customer>()
    private val orders = LinkedHashMap<Long, Order>()
    val pickupSlots = mutableListOf<Slot>()

    /** How many orders a store on the free plan may open; the next is refused as throttled. */
    var freePlanOrderLimit = 50

    @Synchronized
    fun addCustomer(storeId: Long, name: String): Customer =
        Customer(ids.incrementAndGet(), storeId, name).also { customers[it.id] = it }

    @Synchronized
    fun customer(storeId: Long, id: Long): Customer? = customers[id]?.takeIf { it.storeId == storeId }

    @Synchronized
    fun customersOf(storeId: Long): List<Customer> = customers.values.filter { it.storeId == storeId }

    /** A new order of the customer, numbered after the store's last one. */
    @Synchronized
    fun addOrder(customer: Customer, stage: String = "draft", createdAt: Long = System.currentTimeMillis(), id: Long = ids.incrementAndGet()): Order {
        val no = (orders.values.filter { it.storeId == customer.storeId }.maxOfOrNull { it.no } ?: 0) + 1
        return Order(id, no, customer.storeId, customer, stage, createdAt).also { orders[it.id] = it }
    }

    @Synchronized
    fun order(storeId: Long, id: Long): Order? = orders[id]?.takeIf { it.storeId == storeId }

    /** The store's orders, newest first. */
    @Synchronized
    fun ordersOf(storeId: Long): List<Order> = orders.values.filter { it.storeId == storeId }.sortedByDescending { it.createdAt }

    companion object {
        /** Every stage, in the order of the app's state numbers (app.orders.ui.OrderState). */
        val STAGES = listOf("draft", "created", "unpaid", "transferred", "paid", "shipped", "expired", "voided")
        /** The stages an order advances through; rolling back walks them backwards. */
        val PROGRESSION = listOf("draft", "unpaid", "transferred", "paid", "shipped")
        const val PAGE_SIZE = 20
    }
}

/** A time as the app's back end writes it, with its offset (app.ui.DateTimeUtils reads "+0000", not "Z"). */
fun isoTime(epochMillis: Long): String =
    DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSxx").format(Instant.ofEpochMilli(epochMillis).atOffset(ZoneOffset.UTC))

object OrdersRoutes {
    fun register(backend: StandInBackend) = with(backend) {
        // getOrders: scope is a stage name or "all"; search, shippingId/shippingType, from/to
        // (epoch milliseconds) and page narrow it. getOrderStageCount: scope=stage_count.
        route("GET", "/{pageId}/orders.json") { call ->
            val store = call.store(call.params.getValue("pageId"))
            val orders = call.state.orders.ordersOf(store.id)
            val scope = call.query("scope") ?: throw HttpError(422, "invalid_scope", "A scope is needed")
            if (scope == "stage_count") {
                return@route Reply.ok(mapOf("meta" to counts(orders), "express_type" to orders.any { it.express }))
            }
            if (scope != "all" && scope !in OrderBook.STAGES) throw HttpError(422, "invalid_scope", "Unknown scope $scope")
            val search = call.query("search")?.trim().orEmpty()
            val shippingId = call.query("shippingId")?.toLongOrNull()
            val shippingType = call.query("shippingType")
            val from = call.query("from")?.toLongOrNull()
            val to = call.query("to")?.toLongOrNull()
            val page = call.query("page")?.toIntOrNull()?.coerceAtLeast(1) ?: 1
            val found = orders.filter { order ->
                (scope == "all" || order.stage == scope) &&
                    (search.isEmpty() || order.customer.name.contains(search, ignoreCase = true) || order.no.toString() == search.removePrefix("#")) &&
                    (shippingId == null || order.shippingId == shippingId) &&
                    (shippingType == null || order.shippingType == shippingType) &&
                    (from == null || order.createdAt >= from) &&
                    (to == null || order.createdAt <= to)
            }
            val meta = counts(orders) + mapOf("orders_count" to found.size)
            val pageOrders = found.drop((page - 1) * OrderBook.PAGE_SIZE).take(OrderBook.PAGE_SIZE)
            Reply.ok(mapOf("meta" to meta, "orders" to pageOrders.map(::row), "express_type" to null))
        }
        // changeOrderStage: {"orders": [ids], "stage": "advance" | "rollback"}; orders that can't
        // move that way (or aren't the store's) come back in order_not_change.
        route("PUT", "/{pageId}/orders/change_stage.json") { call ->
            val store = call.store(call.params.getValue("pageId"))
            val json = call.json()
            val step = when (json.get("stage")?.takeIf { !it.isJsonNull }?.asString) {
                "advance" -> 1
                "rollback" -> -1
                else -> throw HttpError(422, "invalid_stage", "The stage must be advance or rollback")
            }
            val ids = json.getAsJsonArray("orders")?.map { it.asLong }.orEmpty()
            val unchanged = ids.filterNot { id ->
                val order = call.state.orders.order(store.id, id) ?: return@filterNot false
                val next = OrderBook.PROGRESSION.indexOf(order.stage).takeIf { it >= 0 }?.plus(step)
                    ?.let { OrderBook.PROGRESSION.getOrNull(it) } ?: return@filterNot false
                order.stage = next
                OrderDetailRoutes.changed(call, store, order)
                true
            }
            Reply.ok(mapOf("status" to "success", "order_not_change" to unchanged.map { mapOf("id" to it) }))
        }
        // createOfflineOrder: {"customer": {"id", "name"}}: an existing customer by id, else a new
        // one by name; the new order starts as a draft.
        route("POST", "/{pageId}/orders/offline.json") { call ->
            val store = call.store(call.params.getValue("pageId"))
            val book = call.state.orders
            val customerJson = call.json().getAsJsonObject("customer")
            val id = customerJson?.get("id")?.takeIf { !it.isJsonNull }?.asLong
            val name = customerJson?.get("name")?.takeIf { !it.isJsonNull }?.asString?.trim().orEmpty()
            val customer = when {
                id != null -> book.customer(store.id, id) ?: throw HttpError(404, "not_found", "No customer $id")
                name.isNotEmpty() -> book.addCustomer(store.id, name)
                else -> throw HttpError(422, "invalid_customer", "A customer name is needed")
            }
            if (store.plan == BackendState.FREE && book.ordersOf(store.id).size >= book.freePlanOrderLimit) {
                throw HttpError(422, "orders_throttled_account", "Upgrade your plan to open more orders")
            }
            Reply.ok(detail(book.addOrder(customer)))
        }
        // addCustomerProduct: multipart photo_file and order_id; the order must be the customer's.
        route("POST", "/{pageId}/customers/{customerId}/add_new_product.json") { call ->
            val store = call.store(call.params.getValue("pageId"))
            val form = call.form()
            val order = form["order_id"]?.toLongOrNull()?.let { call.state.orders.order(store.id, it) }
                ?.takeIf { it.customer.id.toString() == call.params["customerId"] }
                ?: throw HttpError(404, "not_found", "No such order of customer ${call.params["customerId"]}")
            val photo = form["photo_file"] ?: throw HttpError(422, "invalid_photo", "A photo is needed")
            order.photos += "photo${order.photos.size + 1} (${photo.length} bytes)"
            Reply.ok(mapOf("status" to "success"))
        }
        // shipping.JobService2.getPickupSlots and setPickup: {"shipments": [ids], "slot_id"}
        route("GET", "/pickup_slots.json") { call ->
            call.user()
            Reply.ok(mapOf("slots" to call.state.orders.pickupSlots.map { mapOf("id" to it.id, "at" to it.at, "hour" to it.hour) }))
        }
        route("PUT", "/{pageId}/shipments/set_pickup.json") { call ->
            val store = call.store(call.params.getValue("pageId"))
            val json = call.json()
            val slotId = json.get("slot_id")?.asLong
            if (call.state.orders.pickupSlots.none { it.id == slotId }) throw HttpError(422, "invalid_slot", "No pickup slot $slotId")
            val shipments = json.getAsJsonArray("shipments")?.map { it.asLong }.orEmpty().toSet()
            call.state.orders.ordersOf(store.id).filter { it.shipmentId in shipments }.forEach { it.pickup = "ready" }
            Reply.ok(null)
        }
    }

    /** The stage counts of meta (order.OrderMetaNetwork, OrdersGson.Meta). */
    /** VoteService.postOpenDraft for one of the store's own customers: a new draft, within the free plan's limit. */
    fun openDraft(call: Call): Reply {
        val store = call.store(call.params.getValue("pageId"))
        val book = call.state.orders
        val customer = call.params.getValue("customerId").toLongOrNull()?.let { book.customer(store.id, it) }
            ?: throw HttpError(404, "not_found", "No customer ${call.params["customerId"]}")
        if (store.plan == BackendState.FREE && book.ordersOf(store.id).size >= book.freePlanOrderLimit) {
            throw HttpError(422, "orders_throttled_account", "Upgrade your plan to open more orders")
        }
        return Reply.ok(mapOf("id" to book.addOrder(customer).id))
    }

    private fun counts(orders: List<OrderBook.Order>): Map<String, Any> = LinkedHashMap<String, Any>().apply {
        for (stage in OrderBook.STAGES) put("${stage}_count", orders.count { it.stage == stage })
        put("orders_count", orders.size)
        put("unread_orders_count", orders.count { !it.read })
        put("kronos_orders_count", 0)
        put("tour_kronos", false)
        put("view", "list")
    }

    /** One row of the list (OrdersGson.Orders). */
    private fun row(order: OrderBook.Order) = mapOf(
        "id" to order.id, "no" to order.no, "customer" to mapOf("name" to order.customer.name, "address" to null),
        "created_at" to isoTime(order.createdAt), "stage" to order.stage, "total" to order.total,
        "tracking_code" to order.trackingCode, "read" to order.read, "credit_card" to false, "lead" to false,
        "express" to order.express, "auto" to order.auto, "printed" to order.printed, "shipment_id" to order.shipmentId,
        "pickup" to order.pickup,
        "payment" to order.paymentTime?.let { mapOf("provider" to order.paymentProvider, "time" to it, "amount" to order.paymentAmount) },
    )

    /** An order as OrderDetailResponse reads it. */
    private fun detail(order: OrderBook.Order) = mapOf(
        "id" to order.id, "no" to order.no, "stage" to order.stage, "customer_id" to order.customer.id,
        "customer_name" to order.customer.name, "total" to order.total, "subtotal" to order.total,
        "created_at" to isoTime(order.createdAt), "items" to emptyList<Any>(),
        "items_count" to order.photos.size,
    )
}
