/*
 * Gson-mapped record for one shipment in a list response, with one mutable property per JSON key.
 * Equality, hashing and string form all cover the same ten fields, private ones included, so it
 * behaves like a data class while hiding capturedAt, free and type from callers.
 */
package app.shipping2

import com.google.gson.annotations.SerializedName

class ShipmentNetwork {

    @SerializedName("captured_at")    private var capturedAt: Any? = null
    @SerializedName("cost")    var   cost:         Double? = null
    @SerializedName("free")    private    var   free:         Boolean? = null
    @SerializedName("name")    var   name:         String? = null
    /**
     * Unlike the other fields this is non-null, so a missing order_id leaves 0.
     */
    @SerializedName("order_id")   var   orderId:      Long = 0
    @SerializedName("order_no")   var   orderNo:      String? = null
    @SerializedName("status")          var status:       String? = null
    @SerializedName("tracking_code")   var trackingCode: String? = null
    @SerializedName("type")    private var   type:         String? = null
    @SerializedName("weight")         var weight:       Double? = null

    /**
     * Treats both false and a missing free flag as not free.
     */
    val  isFree: Boolean
        get() = free == true

    /**
     * Two shipments are equal only when all ten fields match, including capturedAt, whose untyped
     * value Gson fills with whatever JSON type arrives.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ShipmentNetwork) return false

        if (capturedAt != other.capturedAt) return false
        if (cost != other.cost) return false
        if (free != other.free) return false
        if (name != other.name) return false
        if (orderId != other.orderId) return false
        if (orderNo != other.orderNo) return false
        if (status != other.status) return false
        if (trackingCode != other.trackingCode) return false
        if (type != other.type) return false
        if (weight != other.weight) return false

        return true
    }

    /**
     * Combines the same fields in the same order as equals with the 31 multiplier, so equal
     * objects hash alike; a null field adds 0.
     */
    override fun hashCode(): Int {
        var result = capturedAt?.hashCode() ?: 0
        result = 31 * result + (cost?.hashCode() ?: 0)
        result = 31 * result + (free?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + orderId.hashCode()
        result = 31 * result + (orderNo?.hashCode() ?: 0)
        result = 31 * result + (status?.hashCode() ?: 0)
        result = 31 * result + (trackingCode?.hashCode() ?: 0)
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (weight?.hashCode() ?: 0)
        return result
    }

    /**
     * Includes the private fields, so logs show values callers cannot read directly.
     */
    override fun toString(): String {
        return "ShipmentNetwork(capturedAt=$capturedAt, cost=$cost, free=$free, name=$name, orderId=$orderId, orderNo=$orderNo, status=$status, trackingCode=$trackingCode, type=$type, weight=$weight)"
    }


    companion object
}
