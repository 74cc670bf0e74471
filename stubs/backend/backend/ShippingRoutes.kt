// Stand-in back end (see StandInBackend.kt), shipping area: the store's shipping rates
// (shipping.JobService2: {userId}/shipping_rates.json, {userId}/shipping_rates/{id}.json, the
// shipping time under "delivery"), its courier profiles (app.courier.profile.CourierProfileApi:
// {pageId}/courier_profiles.json, {pageId}/courier_profiles/{id}.json), its shipping profile with the
// courier providers it can use and its shipment history with the shipping credit
// (shipping.ShippingApi: {pageId}/shipping_profile.json, {pageId}/shipments.json) and its shipping
// time (api.ArticleApi: {accountId}/delivery_option.json). All of it lives in
// BackendState.shipping (a ShippingBook).
package backend

import com.google.gson.JsonObject
import java.util.concurrent.atomic.AtomicLong

/** The stores' shipping rates, courier profiles and shipments, and the courier providers. */
class ShippingBook {
    class Rate(val id: Long, val storeId: Long) {
        var name = ""
        var type = FLAT
        var price = 0.0
        var stepPrice: Double? = null
        var cod = false
        var providerName: String? = null
        var shopEnabled: Boolean? = null
        var trackingUrl: String? = null
        var enabled: Boolean? = true
    }

    /** A courier service the app can pick (shipping2.CourierProvider). */
    class Provider(val id: Int, val name: String, val formattedType: String, val tourType: String) {
        var codAvailable = true
        var requiresPayment = false
        var shippingType = "courier"
        var type = if (formattedType == "Pick-up") "PickUpServiceProvider" else "DropOffServiceProvider"
    }

    class CourierProfile(val id: Long, val storeId: Long, var provider: Provider) {
        var name = ""
        var type = COURIER_FLAT
        var price = 0.0
        var stepPrice: Double? = null
        var cod = false
        var codBankAccountId: Long? = null
        var shopEnabled = true
        var enabled = true
    }

    class Shipment(val orderId: Long, val orderNo: String, val name: String, val cost: Double?, val weight: Double?, val status: String) {
        var trackingCode: String? = null
        var free = false
    }

    private val ids = AtomicLong(9000)
    private val rates = LinkedHashMap<Long, Rate>()
    private val profiles = LinkedHashMap<Long, CourierProfile>()
    val providers = mutableListOf<Provider>()
    /** The shipping providers a flat rate can name (ShippingProviderNormalNetwork). */
    val normalProviders = mutableListOf<Map<String, Any?>>()
    val shipments = LinkedHashMap<Long, MutableList<Shipment>>()
    /** Store id -> (monthly, total) free shipping credit. */
    val credits = HashMap<Long, Pair<Int, Int>>()

    @Synchronized
    fun addRate(storeId: Long): Rate = Rate(ids.incrementAndGet(), storeId).also { rates[it.id] = it }

    @Synchronized
    fun rate(storeId: Long, id: Long): Rate? = rates[id]?.takeIf { it.storeId == storeId }

    @Synchronized
    fun ratesOf(storeId: Long): List<Rate> = rates.values.filter { it.storeId == storeId }

    @Synchronized
    fun removeRate(rate: Rate) = rates.remove(rate.id)

    @Synchronized
    fun addProvider(name: String, formattedType: String, tourType: String = ""): Provider =
        Provider(providers.size + 1, name, formattedType, tourType).also { providers += it }

    @Synchronized
    fun addProfile(storeId: Long, provider: Provider): CourierProfile =
        CourierProfile(ids.incrementAndGet(), storeId, provider).also { profiles[it.id] = it }

    @Synchronized
    fun profile(storeId: Long, id: Long): CourierProfile? = profiles[id]?.takeIf { it.storeId == storeId }

    @Synchronized
    fun profilesOf(storeId: Long): List<CourierProfile> = profiles.values.filter { it.storeId == storeId }

    @Synchronized
    fun removeProfile(profile: CourierProfile) = profiles.remove(profile.id)

    @Synchronized
    fun addShipment(storeId: Long, shipment: Shipment) = shipments.getOrPut(storeId) { mutableListOf() }.add(shipment)

    companion object {
        const val FLAT = "FlatShippingRate"
        val RATE_TYPES = listOf(FLAT, "QuantityBasedShippingRate", "WeightBasedShippingRate")
        const val COURIER_FLAT = "CourierProfileFlatShippingRate"
        val COURIER_TYPES = listOf(COURIER_FLAT, "CourierProfileQuantityBasedShippingRate", "CourierProfileWeightBasedShippingRate")
        /** The shipping times the app offers, in days (app.gson.DaysIntegerGson). */
        val DELIVERY_DAYS = listOf(0, 1, 3, 7, 30)
    }
}

object ShippingRoutes {
    fun register(backend: StandInBackend) = with(backend) {
        // getShippingRates: the rates, the shipping time and the providers a rate can name
        route("GET", "/{userId}/shipping_rates.json") { call ->
            val store = call.store(call.params.getValue("userId"))
            val book = call.state.shipping
            Reply.ok(mapOf(
                "delivery" to (store.settings["delivery_option"] as? Number)?.toLong(),
                "options" to book.ratesOf(store.id).map(::rate),
                "provider_list" to book.normalProviders,
            ))
        }
        // createShippingRate: {"shipping_rate": {...}}
        route("POST", "/{userId}/shipping_rates.json") { call ->
            val store = call.store(call.params.getValue("userId"))
            val fields = call.json().getAsJsonObject("shipping_rate") ?: throw HttpError(422, "invalid", "No shipping_rate given")
            checkRate(fields, creating = true)
            val rate = call.state.shipping.addRate(store.id)
            apply(rate, fields)
            Reply.ok(rate(rate))
        }
        // updateShippingRate: the rate's fields at the top level (PutShipmentRateBody)
        route("PUT", "/{userId}/shipping_rates/{rateId}.json") { call ->
            val store = call.store(call.params.getValue("userId"))
            val rate = call.state.shipping.rate(store.id, call.params.getValue("rateId").toLong())
                ?: throw HttpError(404, "not_found", "No shipping rate ${call.params["rateId"]}")
            val fields = call.json()
            checkRate(fields, creating = false)
            apply(rate, fields)
            Reply.ok(mapOf("success" to true))
        }
        route("DELETE", "/{userId}/shipping_rates/{rateId}.json") { call ->
            val store = call.store(call.params.getValue("userId"))
            val book = call.state.shipping
            val rate = book.rate(store.id, call.params.getValue("rateId").toLong())
                ?: throw HttpError(404, "not_found", "No shipping rate ${call.params["rateId"]}")
            book.removeRate(rate)
            Reply.ok(rate(rate))
        }

        route("GET", "/{pageId}/courier_profiles.json") { call ->
            val store = call.store(call.params.getValue("pageId"))
            Reply.ok(call.state.shipping.profilesOf(store.id).map(::profile))
        }
        route("GET", "/{pageId}/courier_profiles/{profileId}.json") { call ->
            Reply.ok(profile(courierProfile(call)))
        }
        // createProfile / updateProfile: {"courier_profile": CourierProfileFormBody}. Express needs
        // the store's contact phone: without it the profile is refused with 422.
        route("POST", "/{pageId}/courier_profiles.json") { call ->
            val store = call.store(call.params.getValue("pageId"))
            val fields = profileFields(call, store)
            val profile = call.state.shipping.addProfile(store.id, provider(call, fields))
            apply(profile, fields)
            Reply.ok(profile(profile))
        }
        route("PUT", "/{pageId}/courier_profiles/{profileId}.json") { call ->
            val profile = courierProfile(call)
            val fields = profileFields(call, call.store(call.params.getValue("pageId")))
            profile.provider = provider(call, fields)
            apply(profile, fields)
            Reply.ok(profile(profile))
        }
        // A profile an order ships with can't be deleted (422).
        route("DELETE", "/{pageId}/courier_profiles/{profileId}.json") { call ->
            val profile = courierProfile(call)
            val inUse = call.state.orders.ordersOf(profile.storeId)
                .any { it.shippingId == profile.id && it.shippingType == "CourierProfile" }
            if (inUse) throw HttpError(422, "in_use", "Courier profile ${profile.id} is used by an order")
            call.state.shipping.removeProfile(profile)
            Reply.ok(null)
        }

        // fetchShippingProfile: the store's printing settings and the couriers it can use
        route("GET", "/{pageId}/shipping_profile.json") { call ->
            val store = call.store(call.params.getValue("pageId"))
            @Suppress("UNCHECKED_CAST")
            val saved = store.settings["shipping_profile"] as? Map<String, Any?> ?: emptyMap()
            Reply.ok(saved + mapOf(
                "enabled" to (saved["enabled"] ?: true),
                "type_available" to mapOf(
                    "courier_providers" to call.state.shipping.providers.map(::provider),
                    "express_type" to call.state.shipping.providers.map { it.tourType }.filter { it.isNotEmpty() }.distinct(),
                    "paper_size" to listOf("A4", "A6"),
                ),
            ))
        }
        // updateShippingProfile: {"shipping_profile": {...}}
        route("PUT", "/{pageId}/shipping_profile.json") { call ->
            val store = call.store(call.params.getValue("pageId"))
            val fields = call.json().getAsJsonObject("shipping_profile") ?: throw HttpError(422, "invalid", "No shipping_profile given")
            val size = fields.get("shipping_paper_size")?.takeIf { !it.isJsonNull }?.asString
            if (size != null && size !in listOf("A4", "A6")) throw HttpError(422, "invalid_paper_size", "Unknown paper size $size")
            @Suppress("UNCHECKED_CAST")
            val saved = (store.settings["shipping_profile"] as? Map<String, Any?>).orEmpty().toMutableMap()
            fields.entrySet().filter { it.key != "type_available" && !it.value.isJsonNull }.forEach { (key, value) ->
                saved[key] = if (value.asJsonPrimitive.isBoolean) value.asBoolean else value.asString
            }
            store.settings["shipping_profile"] = saved
            Reply.ok(saved)
        }
        // fetchShipments: the store's shipments, newest first, with its shipping credit
        route("GET", "/{pageId}/shipments.json") { call ->
            val store = call.store(call.params.getValue("pageId"))
            val book = call.state.shipping
            val credit = book.credits[store.id]
            Reply.ok(mapOf(
                "page" to 1,
                "shipments" to book.shipments[store.id].orEmpty().reversed().map {
                    mapOf("order_id" to it.orderId, "order_no" to it.orderNo, "name" to it.name, "cost" to it.cost,
                        "weight" to it.weight, "status" to it.status, "tracking_code" to it.trackingCode, "free" to it.free,
                        "type" to "CourierProfile", "captured_at" to null)
                },
                "shipping_credit" to credit?.let { mapOf("monthly" to it.first, "total" to it.second) },
            ))
        }
        // putDeliveryOption: {"days": n}, one of the shipping times the app offers
        route("PUT", "/{accountId}/delivery_option.json") { call ->
            val store = call.store(call.params.getValue("accountId"))
            val days = call.json().get("days")?.takeIf { !it.isJsonNull }?.asInt
            if (days !in ShippingBook.DELIVERY_DAYS) throw HttpError(422, "invalid_days", "Shipping time must be one of ${ShippingBook.DELIVERY_DAYS} days")
            store.settings["delivery_option"] = days
            Reply.ok(mapOf("success" to true))
        }
    }

    private fun JsonObject.text(key: String): String? = get(key)?.takeIf { !it.isJsonNull }?.asString
    private fun JsonObject.number(key: String): Double? = get(key)?.takeIf { !it.isJsonNull }?.asDouble
    private fun JsonObject.flag(key: String): Boolean? = get(key)?.takeIf { !it.isJsonNull }?.asBoolean

    /** A rate needs a name, a known type and prices that are not negative. */
    private fun checkRate(fields: JsonObject, creating: Boolean) {
        val name = fields.text("name")
        if ((creating || fields.has("name")) && name.isNullOrBlank()) throw HttpError(422, "invalid_name", "The shipping rate needs a name")
        val type = fields.text("type")
        if ((creating || type != null) && type !in ShippingBook.RATE_TYPES) throw HttpError(422, "invalid_type", "Unknown rate type $type")
        if ((fields.number("price") ?: 0.0) < 0 || (fields.number("step_price") ?: 0.0) < 0) {
            throw HttpError(422, "invalid_price", "A price can't be negative")
        }
    }

    private fun apply(rate: ShippingBook.Rate, fields: JsonObject) {
        fields.text("name")?.let { rate.name = it }
        fields.text("type")?.let { rate.type = it }
        fields.number("price")?.let { rate.price = it }
        rate.stepPrice = if (rate.type == ShippingBook.FLAT) null else fields.number("step_price") ?: rate.stepPrice
        fields.flag("cod")?.let { rate.cod = it }
        if (fields.has("provider_name")) rate.providerName = fields.text("provider_name")
        fields.flag("shop_enabled")?.let { rate.shopEnabled = it }
        if (fields.has("tracking_url")) rate.trackingUrl = fields.text("tracking_url")
        fields.flag("enabled")?.let { rate.enabled = it }
    }

    /** A rate as ShipmentOptionResponseModel reads it. */
    private fun rate(rate: ShippingBook.Rate) = mapOf(
        "id" to rate.id, "name" to rate.name, "type" to rate.type, "price" to rate.price, "step_price" to rate.stepPrice,
        "cod" to rate.cod, "provider_name" to rate.providerName, "shop_enabled" to rate.shopEnabled,
        "tracking_url" to rate.trackingUrl, "enabled" to rate.enabled,
    )

    private fun courierProfile(call: Call): ShippingBook.CourierProfile {
        val store = call.store(call.params.getValue("pageId"))
        return call.state.shipping.profile(store.id, call.params.getValue("profileId").toLong())
            ?: throw HttpError(404, "not_found", "No courier profile ${call.params["profileId"]}")
    }

    private fun profileFields(call: Call, store: BackendState.Store): JsonObject {
        val fields = call.json().getAsJsonObject("courier_profile") ?: throw HttpError(422, "invalid", "No courier_profile given")
        if ((store.settings["phone"] as? String).isNullOrBlank()) {
            throw HttpError(422, "contact_required", "Fill in the store's contact phone to ship with Express")
        }
        if (fields.text("name").isNullOrBlank()) throw HttpError(422, "invalid_name", "The courier profile needs a name")
        if (fields.text("type") !in ShippingBook.COURIER_TYPES) throw HttpError(422, "invalid_type", "Unknown rate type ${fields.text("type")}")
        return fields
    }

    private fun provider(call: Call, fields: JsonObject): ShippingBook.Provider {
        val id = fields.get("courier_provider_id")?.takeIf { !it.isJsonNull }?.asInt
        return call.state.shipping.providers.firstOrNull { it.id == id }
            ?: throw HttpError(422, "invalid_provider", "No courier provider $id")
    }

    private fun apply(profile: ShippingBook.CourierProfile, fields: JsonObject) {
        profile.name = fields.text("name") ?: profile.name
        profile.type = fields.text("type") ?: profile.type
        profile.price = fields.number("price") ?: 0.0
        profile.stepPrice = if (profile.type == ShippingBook.COURIER_FLAT) null else fields.number("step_price")
        profile.cod = profile.provider.codAvailable && fields.flag("cod_available") == true
        profile.codBankAccountId = if (profile.cod) fields.get("cod_bank_account_id")?.takeIf { !it.isJsonNull }?.asLong else null
        profile.shopEnabled = fields.flag("shop_enabled") ?: profile.shopEnabled
        profile.enabled = fields.flag("enabled") ?: profile.enabled
    }

    /** A profile as CourierProfileNetwork reads it. */
    private fun profile(profile: ShippingBook.CourierProfile) = mapOf(
        "id" to profile.id, "name" to profile.name, "type" to profile.type, "price" to profile.price,
        "step_price" to profile.stepPrice, "courier_provider" to profile.provider.name,
        "courier_provider_id" to profile.provider.id, "provider_type" to profile.provider.type,
        "cod" to mapOf("available" to profile.provider.codAvailable, "enabled" to profile.cod, "bank_account" to null),
        "cod_bank_account_id" to profile.codBankAccountId, "shop_enabled" to profile.shopEnabled,
        "enabled" to profile.enabled, "description" to null, "learn_more_url" to null, "logo" to null, "phone" to null,
    )

    /** A provider as shipping2.CourierProvider reads it. */
    private fun provider(provider: ShippingBook.Provider) = mapOf(
        "id" to provider.id, "name" to provider.name, "formatted_type" to provider.formattedType,
        "tour_type" to provider.tourType, "type" to provider.type, "shipping_type" to provider.shippingType,
        "cod_available" to provider.codAvailable, "requires_payment" to provider.requiresPayment,
        "description" to null, "learn_more" to null, "logo" to null, "phone" to null,
    )
}
