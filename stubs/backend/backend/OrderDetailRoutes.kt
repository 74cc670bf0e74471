// Stand-in back end (see StandInBackend.kt), order detail area (app.orders.billing.OrderApi over
// app.orders.api.OrdersApi, and VoteService's payment): one order of BackendState.orders with its
// items, prices, customer, shipping, VAT and payment ({pageId}/orders/{orderId}.json: GET, PUT with
// the "order" and "order_items" of PutOrderDetailGson or the multipart payment, DELETE), its stage
// moved one step (advance.json, rollback.json), its bill assigned to an admin (assign_user.json),
// its invoice delivered (deliver.json), its tracking code renewed (renew_tracking_code.json) and its
// payment to one of the store's bank accounts (payment.json), its
// items added from the store's products (order_items.json), edited and removed
// (order_items/{orderItemId}.json). The details live in BackendState.orderDetails; each change is
// pushed on the store's event stream as orders.{id}.update with the order's detail.
package backend

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.round

/** What an order holds beyond the list's row: its items, prices, customer fields and payment. */
class OrderDetailBook {
    class Item(val id: Long, var productId: Long?, var name: String?, var price: Double, var quantity: Long) {
        var note: String? = null
    }

    class Detail {
        val items = mutableListOf<Item>()
        var discount = 0.0
        var shippingCost = 0.0
        var shippingOption: String? = null
        var customerAddress: String? = null
        var customerPhone: String? = null
        var customerEmail: String? = null
        var note: String? = null
        var expiresOn: String? = null
        var vatIncluded = false
        var assignedUserId: Long? = null
        var invoiceDelivered = false
        var structuralAddress: JsonObject? = null
        var paidDate: String? = null
        var paidTime: String? = null
        var paidAmount = 0.0
        var bankAccountId: Long? = null
        var slip: String? = null

        val subtotal: Double get() = round2(items.sumOf { it.price * it.quantity })
        val total: Double get() = round2(maxOf(0.0, subtotal - discount) + shippingCost)
    }

    private val itemIds = AtomicLong(7000)
    private val details = HashMap<Long, Detail>()

    @Synchronized
    fun of(order: OrderBook.Order): Detail = details.getOrPut(order.id) { Detail() }

    @Synchronized
    fun addItem(order: OrderBook.Order, productId: Long?, name: String?, price: Double, quantity: Long = 1): Item =
        Item(itemIds.incrementAndGet(), productId, name, price, quantity).also { of(order).items += it }

    /** The order holding item [itemId] among [orders]. */
    @Synchronized
    fun orderOfItem(orders: List<OrderBook.Order>, itemId: Long): OrderBook.Order? =
        orders.firstOrNull { order -> details[order.id]?.items?.any { it.id == itemId } == true }

    /** Orders the store deleted; the detail endpoints no longer find them. */
    private val deleted = HashSet<Long>()

    @Synchronized
    fun delete(order: OrderBook.Order) {
        details.remove(order.id)
        deleted += order.id
    }

    @Synchronized
    fun isDeleted(order: OrderBook.Order): Boolean = order.id in deleted

    companion object {
        /** The VAT rate included in a price. */
        const val VAT_RATE = 0.07

        fun round2(value: Double) = round(value * 100) / 100
    }
}

object OrderDetailRoutes {
    /** Stages whose items and prices can no longer change. */
    private val LOCKED = setOf("shipped", "voided", "expired")

    private val PHONE = Regex("^0[0-9]{8,9}$")

    /** How long an express shipment's tracking code is valid. */
    private const val TRACKING_CODE_DAYS = 7

    /** A field the order can't take; answered with the field's messages. */
    private class FieldError(val messages: Map<String, List<String>>) : Exception()

    fun register(backend: StandInBackend) = with(backend) {
        route("GET", "/{pageId}/orders/{orderId}.json") { call ->
            val (store, order) = order(call)
            Reply.ok(detail(call, store, order))
        }
        // updateOrderDetail / saveOrderDetail: {"order": {...}, "order_items": [...]}; the
        // payment (VoteService.updatePayment) comes as multipart order[...] fields and a slip.
        route("PUT", "/{pageId}/orders/{orderId}.json") { call ->
            val (store, order) = order(call)
            val detail = call.state.orderDetails.of(order)
            if (call.header("Content-Type").orEmpty().startsWith("multipart/")) {
                pay(call.form(), order, detail)
            } else {
                val json = call.json()
                try {
                    json.getAsJsonObject("order")?.let { edit(it, order, detail) }
                } catch (e: FieldError) {
                    // The app's error body, with each refused field's messages under "messages".
                    return@route Reply.Json(422, mapOf("status" to "error", "error" to "invalid_order",
                        "message" to "The order can't be saved", "messages" to e.messages))
                }
                json.getAsJsonArray("order_items")?.let { items ->
                    requireEditable(order)
                    items.map { it.asJsonObject }.forEach { item ->
                        val target = detail.items.firstOrNull { it.id == item.long("id") }
                            ?: throw HttpError(404, "not_found", "No item ${item.long("id")} in order ${order.id}")
                        item.double("price")?.let { target.price = it }
                        item.long("quantity")?.takeIf { it > 0 }?.let { target.quantity = it }
                        item.long("product_id")?.let { target.productId = it }
                        item.string("name")?.let { target.name = it }
                        item.string("note")?.let { target.note = it }
                    }
                }
            }
            order.total = detail.total
            Reply.ok(changed(call, store, order))
        }
        route("DELETE", "/{pageId}/orders/{orderId}.json") { call ->
            val (_, order) = order(call)
            call.state.orderDetails.delete(order)
            Reply.ok(mapOf("status" to "success"))
        }
        // VoteService.updatePayment: multipart order[bank_account_id], order[paid_date], order[paid_time],
        // order[paid_amount] and the slip; ChatRoutes hands on an order that isn't one of its chats'.
        route("PUT", "/{pageId}/orders/{orderId}/payment.json") { call -> payment(call) }
        route("PUT", "/{pageId}/orders/{orderId}/advance.json") { call -> step(call, +1) }
        route("PUT", "/{pageId}/orders/{orderId}/rollback.json") { call -> step(call, -1) }
        route("PUT", "/{pageId}/orders/{orderId}/assign_user.json") { call ->
            val (store, order) = order(call)
            val userId = call.json().string("user_id")?.toLongOrNull()
            val owner = call.state.userOf(store.ownerFbid)!!
            if (userId != owner.id.toLong()) throw HttpError(404, "not_found", "No admin $userId in this store")
            call.state.orderDetails.of(order).assignedUserId = userId
            changed(call, store, order)
            Reply.ok(mapOf("status" to "success"))
        }
        route("PUT", "/{pageId}/orders/{orderId}/deliver.json") { call ->
            val (store, order) = order(call)
            if (order.stage == "voided") throw HttpError(422, "order_voided", "A voided order has no invoice to send")
            call.state.orderDetails.of(order).invoiceDelivered = true
            changed(call, store, order)
            Reply.ok(mapOf("status" to "success"))
        }
        // A new tracking code for an express shipment whose code expired or whose COD total changed.
        route("POST", "/{pageId}/orders/{orderId}/renew_tracking_code.json") { call ->
            val (store, order) = order(call)
            if (!order.express || order.trackingCode == null) {
                throw HttpError(422, "no_shipment", "Order ${order.no} has no express shipment")
            }
            order.trackingCode = "PX" + order.id + "R" + (System.nanoTime() % 100000)
            order.printed = false
            order.trackingCodeExpiresAt = System.currentTimeMillis() + TRACKING_CODE_DAYS * 24 * 3600_000L
            changed(call, store, order)
            Reply.ok(mapOf("status" to "success"))
        }
        // addOrderItem: {"order_id", "product_ids"}: one item per product (or variant) id.
        route("POST", "/{pageId}/order_items.json") { call ->
            val store = call.store(call.params.getValue("pageId"))
            val json = call.json()
            val order = json.long("order_id")?.let { call.state.orders.order(store.id, it) }
                ?: throw HttpError(404, "not_found", "No order ${json.long("order_id")}")
            requireEditable(order)
            val ids = json.getAsJsonArray("product_ids")?.map { it.asLong }.orEmpty()
            if (ids.isEmpty()) throw HttpError(422, "invalid_products", "Choose at least one product")
            val book = call.state.orderDetails
            ids.forEach { id ->
                val variant = variantOf(call, store, id)
                book.addItem(order, variant.id, variant.product.name, variant.price)
            }
            order.total = book.of(order).total
            Reply.ok(changed(call, store, order))
        }
        route("PUT", "/{pageId}/order_items/{orderItemId}.json") { call ->
            val (store, order, item) = item(call)
            requireEditable(order)
            val json = call.json().getAsJsonObject("order_item") ?: throw HttpError(422, "invalid_item", "An order_item is needed")
            json.string("name")?.let { item.name = it }
            json.double("price")?.let {
                if (it < 0) throw HttpError(422, "invalid_price", "A price can't be negative")
                item.price = it
            }
            json.long("quantity")?.let {
                if (it < 1) throw HttpError(422, "invalid_quantity", "The quantity must be at least 1")
                item.quantity = it
            }
            json.long("product_id")?.let { item.productId = it }
            if (json.has("note")) item.note = json.string("note")
            order.total = call.state.orderDetails.of(order).total
            Reply.ok(changed(call, store, order))
        }
        route("DELETE", "/{pageId}/order_items/{orderItemId}.json") { call ->
            val (store, order, item) = item(call)
            requireEditable(order)
            val detail = call.state.orderDetails.of(order)
            detail.items.remove(item)
            order.total = detail.total
            Reply.ok(changed(call, store, order))
        }
    }

    private fun order(call: Call): Pair<BackendState.Store, OrderBook.Order> {
        val store = call.store(call.params.getValue("pageId"))
        val id = call.params.getValue("orderId")
        val order = id.toLongOrNull()?.let { call.state.orders.order(store.id, it) }
            ?.takeUnless { call.state.orderDetails.isDeleted(it) }
            ?: throw HttpError(404, "not_found", "No order $id")
        return store to order
    }

    private fun item(call: Call): Triple<BackendState.Store, OrderBook.Order, OrderDetailBook.Item> {
        val store = call.store(call.params.getValue("pageId"))
        val id = call.params.getValue("orderItemId").toLongOrNull()
        val order = id?.let { call.state.orderDetails.orderOfItem(live(call, store), it) }
            ?: throw HttpError(404, "not_found", "No order item $id")
        return Triple(store, order, call.state.orderDetails.of(order).items.first { it.id == id })
    }

    /** The store's orders that were not deleted. */
    private fun live(call: Call, store: BackendState.Store) =
        call.state.orders.ordersOf(store.id).filterNot { call.state.orderDetails.isDeleted(it) }

    private fun requireEditable(order: OrderBook.Order) {
        if (order.stage in LOCKED) throw HttpError(422, "order_locked", "Order ${order.no} is ${order.stage} and can't be changed")
    }

    private fun variantOf(call: Call, store: BackendState.Store, id: Long): ProductCatalog.Variant {
        val catalog = call.state.products
        val product = catalog.productsOf(store).firstOrNull { it.id == id }
        return product?.variants?.firstOrNull()
            ?: catalog.productsOf(store).flatMap { it.variants }.firstOrNull { it.id == id }
            ?: throw HttpError(404, "not_found", "No product $id")
    }

    /** One step along OrderBook.PROGRESSION; an expired order comes back as unpaid. */
    private fun step(call: Call, step: Int): Reply {
        val (store, order) = order(call)
        val next = when {
            order.stage == "expired" && step < 0 -> "unpaid"
            else -> OrderBook.PROGRESSION.indexOf(order.stage).takeIf { it >= 0 }?.plus(step)
                ?.let { OrderBook.PROGRESSION.getOrNull(it) }
        } ?: throw HttpError(422, "invalid_stage", "Order ${order.no} can't move ${if (step > 0) "on" else "back"} from ${order.stage}")
        if (step > 0 && order.stage == "draft" && call.state.orderDetails.of(order).items.isEmpty()) {
            throw HttpError(422, "empty_order", "Add an item before sending the bill")
        }
        order.stage = next
        changed(call, store, order)
        return Reply.ok(mapOf("status" to "success", "stage" to next))
    }

    private fun edit(fields: JsonObject, order: OrderBook.Order, detail: OrderDetailBook.Detail) {
        fields.string("customer_phone")?.let {
            if (!PHONE.matches(it)) throw FieldError(mapOf("customer_phone" to listOf("Phone number $it is not valid")))
            detail.customerPhone = it
        }
        fields.string("stage")?.let {
            if (it !in OrderBook.STAGES) throw HttpError(422, "invalid_stage", "Unknown stage $it")
            order.stage = it
        }
        val priced = listOf("discount", "shipping_cost", "shipping_option").any { fields.has(it) && !fields.get(it).isJsonNull }
        if (priced) requireEditable(order)
        fields.double("discount")?.let {
            if (it < 0) throw HttpError(422, "invalid_discount", "A discount can't be negative")
            detail.discount = it
        }
        fields.double("shipping_cost")?.let { detail.shippingCost = it }
        fields.string("shipping_option")?.let { detail.shippingOption = it }
        fields.string("customer_address")?.let { detail.customerAddress = it }
        fields.string("customer_email")?.let { detail.customerEmail = it }
        fields.string("note")?.let { detail.note = it }
        fields.string("expires_on")?.let { detail.expiresOn = it }
        fields.string("tracking_code")?.let { order.trackingCode = it }
        fields.get("vat_included")?.takeIf { !it.isJsonNull }?.let { detail.vatIncluded = it.asBoolean }
        fields.get("structural_address")?.takeIf { it.isJsonObject }?.let { detail.structuralAddress = it.asJsonObject }
    }

    /** A bank transfer paid to one of the store's bank accounts. */
    fun payment(call: Call): Reply {
        val (store, order) = order(call)
        val form = call.form()
        val detail = call.state.orderDetails.of(order)
        form["order[bank_account_id]"]?.toLongOrNull()?.let { call.state.storefront.bankAccount(store.id, it) }
            ?: throw HttpError(422, "invalid_bank_account", "Choose one of the store's bank accounts")
        pay(form, order, detail)
        return Reply.ok(changed(call, store, order))
    }

    private fun pay(form: Map<String, String>, order: OrderBook.Order, detail: OrderDetailBook.Detail) {
        val amount = form["order[paid_amount]"]?.toDoubleOrNull()
            ?: throw HttpError(422, "invalid_payment", "The paid amount is needed")
        detail.paidAmount = amount
        detail.paidDate = form["order[paid_date]"]
        detail.paidTime = form["order[paid_time]"]
        detail.bankAccountId = form["order[bank_account_id]"]?.toLongOrNull()
        form["order[slip]"]?.let { detail.slip = "slip-${order.id} (${it.length} bytes)" }
        order.paymentProvider = "bank"
        order.paymentAmount = amount
        // the app sends dd/MM/yyyy and HH:mm, and reads paid_at as an ISO time
        order.paymentTime = runCatching { isoTime(SimpleDateFormat("dd/MM/yyyy HH:mm").parse("${detail.paidDate} ${detail.paidTime}")!!.time) }
            .getOrElse { listOfNotNull(detail.paidDate, detail.paidTime).joinToString(" ") }
    }

    /** The changed order's detail, also pushed on the store's event stream as orders.{id}.update (SseHandlerService's event 21). */
    fun changed(call: Call, store: BackendState.Store, order: OrderBook.Order): Map<String, Any?> = detail(call, store, order)
        .also { call.backend.events.publish(store.id.toString(), "orders.${order.id}.update", call.backend.gson.toJson(it)) }

    /** An order as OrderDetailResponse reads it. */
    private fun detail(call: Call, store: BackendState.Store, order: OrderBook.Order): Map<String, Any?> {
        val detail = call.state.orderDetails.of(order)
        val catalog = call.state.products
        val siblings = live(call, store).filter { it.customer.id == order.customer.id && it.id != order.id }
        val assigned = detail.assignedUserId?.let { id -> call.state.userOf(store.ownerFbid)?.takeIf { it.id.toLong() == id } }
        val total = detail.total
        return mapOf(
            "id" to order.id, "no" to order.no, "stage" to order.stage,
            "customer_id" to order.customer.id, "customer_name" to order.customer.name,
            "customer_address" to detail.customerAddress, "customer_phone" to detail.customerPhone,
            "customer_email" to detail.customerEmail, "note" to detail.note,
            "created_at" to isoTime(order.createdAt), "expires_on" to detail.expiresOn,
            "items" to detail.items.map { item(it, store, catalog) }, "items_count" to detail.items.sumOf { it.quantity },
            "subtotal" to detail.subtotal, "discount" to detail.discount, "shipping_cost" to detail.shippingCost,
            "shipping_option" to detail.shippingOption, "total" to total,
            "vat" to mapOf("included" to detail.vatIncluded,
                "price" to OrderDetailBook.round2(if (detail.vatIncluded) total * OrderDetailBook.VAT_RATE / (1 + OrderDetailBook.VAT_RATE) else total * OrderDetailBook.VAT_RATE)),
            "tracking_code" to order.trackingCode, "printed" to order.printed,
            // an express order's shipment (OrderShipmentStatusNetwork), its tracking code expired or not
            "shipment" to if (!order.express || order.trackingCode == null) null else mapOf(
                "tracking_code_expired" to ((order.trackingCodeExpiresAt ?: Long.MAX_VALUE) <= System.currentTimeMillis()),
                "expires_at" to order.trackingCodeExpiresAt?.let(::isoTime)),
            "invoice_link" to call.backend.url + "${store.username}/invoices/${order.id}",
            "paid_at" to order.paymentTime, "paid_amount" to detail.paidAmount, "slip" to detail.slip,
            "bank" to detail.bankAccountId?.let { call.state.storefront.bankAccount(store.id, it) }?.let {
                mapOf("bank_id" to it.id, "bank_name" to (call.state.storefront.bank(it.slug)?.name ?: it.slug),
                    "bank_no" to it.number, "bank_account" to it.name, "bank_slug" to it.slug)
            },
            "user" to assigned?.let { mapOf("id" to it.id, "fbid" to it.fbid, "name" to it.name) },
            "siblings" to siblings.map { mapOf("id" to it.id, "no" to it.no, "stage" to it.stage) },
            "structural_address" to detail.structuralAddress,
            // the tax invoices print for an order whose prices include VAT
            "tax_options" to mapOf("can_print_invoice_abb" to detail.vatIncluded, "can_print_invoice_full" to detail.vatIncluded,
                "tax_invoice_enable" to detail.vatIncluded, "message_alert" to null),
        )
    }

    private fun item(item: OrderDetailBook.Item, store: BackendState.Store, catalog: ProductCatalog): Map<String, Any?> {
        val variant = item.productId?.let { id -> catalog.productsOf(store).flatMap { it.variants }.firstOrNull { it.id == id } }
        return mapOf(
            "id" to item.id, "product_id" to item.productId, "name" to item.name, "price" to item.price,
            "quantity" to item.quantity, "note" to item.note,
            "variant" to variant?.let { v ->
                mapOf("product_id" to v.id, "selected" to v.name, "code" to v.code, "actual" to v.actual,
                    "available" to v.available, "stockable" to v.product.stockable, "weight" to v.weight,
                    "choices" to v.product.variants.map { mapOf("id" to it.id, "name" to it.name, "actual" to it.actual,
                        "available" to it.available, "price" to it.price, "price_before_discount" to it.priceBeforeDiscount) })
            },
        )
    }

    private fun JsonObject.value(name: String): JsonElement? = get(name)?.takeIf { !it.isJsonNull }
    private fun JsonObject.string(name: String): String? = value(name)?.asString
    private fun JsonObject.long(name: String): Long? = value(name)?.asLong
    private fun JsonObject.double(name: String): Double? = value(name)?.asDouble
}
