/*
 * Holds an id beside a private type string, exposing only exact, case-sensitive checks against two
 * type names.
 */
package account.network2

class TypedRef(val id: String?, private val type: String?) {

    companion object

    val isCourierProfile: Boolean
        get() = type == "CourierProfile"

    val isShippingRate: Boolean
        get() = type == "ShippingRate"
}
