// Stand-in back end (see StandInBackend.kt), storefront area: the store's coupons (coupon.CouponApi):
// {username}/storefront/coupons.json (list, create) and {username}/storefront/coupons/{id}.json
// (read, edit, switch on or off, delete), kept in BackendState.storefront. A store on the free plan
// has no coupons; the paid plans allow a number of them (app.upgradeplan.PlanLimits).
package backend

import com.google.gson.JsonObject
import java.time.LocalDate
import java.time.format.DateTimeFormatter

object StorefrontRoutes {
    private val DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy")

    /** How many coupons a store on each plan may have; null is no limit. */
    private val COUPON_LIMITS = mapOf("Solo" to 1, "Pro" to 5, "ProLive" to 50, "SME" to 100, "Enterprise" to null)

    fun register(backend: StandInBackend) = with(backend) {
        route("GET", "/{username}/storefront/coupons.json") { call ->
            val store = call.store(call.params.getValue("username"))
            Reply.ok(mapOf("coupons" to call.state.storefront.couponsOf(store.id).map(::coupon), "last_page" to 1))
        }
        route("GET", "/{username}/storefront/coupons/{id}.json") { call -> Reply.ok(coupon(couponOf(call))) }
        // JSON coupon.CouponFormBody: {"coupon": {name, code, type, discount, starts_on, ends_on, minimum, limit, note}}
        route("POST", "/{username}/storefront/coupons.json") { call ->
            val store = call.store(call.params.getValue("username"))
            if (store.plan !in COUPON_LIMITS) throw HttpError(403, "plan_required", "Coupons need a paid plan")
            val limit = COUPON_LIMITS[store.plan]
            if (limit != null && call.state.storefront.couponsOf(store.id).size >= limit) {
                throw HttpError(422, "coupon_limit", "The ${store.plan} plan allows $limit coupons")
            }
            val fields = form(call)
            checkCode(call, store, fields, null)
            val coupon = call.state.storefront.addCoupon(store.id, LocalDate.now().format(DATE))
            apply(coupon, fields)
            Reply.ok(mapOf("success" to true, "coupon" to coupon(coupon)))
        }
        // the whole form, or coupon.CouponSettingBody's {"coupon": {"enabled"}} alone
        route("PUT", "/{username}/storefront/coupons/{id}.json") { call ->
            val coupon = couponOf(call)
            val fields = call.json().getAsJsonObject("coupon") ?: JsonObject()
            if (fields.has("name") || fields.has("code")) {
                checkCode(call, call.store(call.params.getValue("username")), fields, coupon)
                apply(coupon, form(call))
            }
            fields.get("enabled")?.takeIf { !it.isJsonNull }?.let { coupon.enabled = it.asBoolean }
            Reply.ok(mapOf("success" to true, "coupon" to coupon(coupon)))
        }
        route("DELETE", "/{username}/storefront/coupons/{id}.json") { call ->
            call.state.storefront.removeCoupon(couponOf(call))
            Reply.ok(mapOf("success" to true))
        }
    }

    private fun couponOf(call: Call): StorefrontBook.Coupon {
        val store = call.store(call.params.getValue("username"))
        val id = call.params.getValue("id")
        return id.toLongOrNull()?.let { call.state.storefront.coupon(store.id, it) }
            ?: throw HttpError(404, "not_found", "No coupon $id")
    }

    /** The coupon fields of a create or edit body, checked. */
    private fun form(call: Call): JsonObject {
        val fields = call.json().getAsJsonObject("coupon") ?: throw HttpError(422, "invalid", "No coupon given")
        fun text(key: String) = fields.get(key)?.takeIf { !it.isJsonNull }?.asString?.trim().orEmpty()
        if (text("name").isEmpty()) throw HttpError(422, "invalid", "A coupon needs a name")
        if (text("code").isEmpty()) throw HttpError(422, "invalid", "A coupon needs a code")
        val type = text("type")
        if (type != StorefrontBook.FIXED && type != StorefrontBook.PERCENTAGE) throw HttpError(422, "invalid", "Unknown coupon type $type")
        val discount = text("discount").toDoubleOrNull() ?: throw HttpError(422, "invalid", "A coupon needs a discount")
        if (discount < 0 || (type == StorefrontBook.PERCENTAGE && discount > 100)) {
            throw HttpError(422, "invalid", "A discount of $discount is out of range")
        }
        val (start, end) = listOf("starts_on", "ends_on").map {
            runCatching { LocalDate.parse(text(it), DATE) }.getOrNull() ?: throw HttpError(422, "invalid", "$it must be a dd/MM/yyyy date")
        }
        if (end.isBefore(start)) throw HttpError(422, "invalid", "The coupon ends before it starts")
        if (text("limit").isNotEmpty() && (text("limit").toIntOrNull() ?: 0) <= 0) {
            throw HttpError(422, "invalid", "A usage limit must be a positive number")
        }
        return fields
    }

    /** A code is unique among the store's coupons. */
    private fun checkCode(call: Call, store: BackendState.Store, fields: JsonObject, self: StorefrontBook.Coupon?) {
        val code = fields.get("code")?.takeIf { !it.isJsonNull }?.asString?.trim() ?: return
        if (call.state.storefront.couponsOf(store.id).any { it !== self && it.code.equals(code, ignoreCase = true) }) {
            throw HttpError(422, "code_taken", "The code $code is taken")
        }
    }

    /** Sets every field of the form; one left out is cleared. */
    private fun apply(coupon: StorefrontBook.Coupon, fields: JsonObject) {
        fun text(key: String) = fields.get(key)?.takeIf { !it.isJsonNull }?.asString?.trim()?.takeIf { it.isNotEmpty() }
        coupon.name = text("name")!!
        coupon.code = text("code")!!
        coupon.type = text("type")!!
        coupon.discount = text("discount")!!.toDouble()
        coupon.startsOn = text("starts_on")!!
        coupon.endsOn = text("ends_on")!!
        coupon.minimum = text("minimum")?.toDoubleOrNull()
        coupon.limit = text("limit")?.toIntOrNull()
        coupon.note = text("note")
        fields.get("enabled")?.takeIf { !it.isJsonNull }?.let { coupon.enabled = it.asBoolean }
    }

    /** A coupon as coupon.CouponNetwork reads it. */
    private fun coupon(coupon: StorefrontBook.Coupon) = mapOf(
        "id" to coupon.id, "name" to coupon.name, "code" to coupon.code, "type" to coupon.type,
        "discount" to coupon.discount, "starts_on" to coupon.startsOn, "ends_on" to coupon.endsOn,
        "minimum" to coupon.minimum, "limit" to coupon.limit, "note" to coupon.note, "enabled" to coupon.enabled,
        "used" to coupon.used, "created_at" to coupon.createdOn,
    )
}
