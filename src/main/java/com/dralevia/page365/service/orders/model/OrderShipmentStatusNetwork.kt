/*
 * Describes a shipment's status from JSON, including COD, tracking details and an optional nested
 * pickup, and classifies the status string. Each of the three check methods compares status
 * against a fixed list, and the lists overlap, so one status can pass several checks. Parcelling
 * writes twelve fields in declaration order and the constructor reads them back in that order. The
 * pickup is delegated to OrderShipmentPickupNetwork's own parcelling.
 */
package com.dralevia.page365.service.orders.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as JsonKey

data class OrderShipmentStatusNetwork(

    @JsonKey("cod")
    val cod: Boolean? = null,

    @JsonKey("created_at")
    private val createdAt: String? = null,

    @JsonKey("day_left_before_renew_tracking")
    val dayLeftBeforeRenewTracking: Int? = null,

    @JsonKey("expires_at")
    private val expiresAt: String? = null,

    @JsonKey("failure_message")
    val failureMessage: String? = null,

    @JsonKey("failure_status")
    private val failureStatus: String? = null,

    @JsonKey("status")
    val status: String? = null,

    @JsonKey("tracking_code_expired")
    val trackingCodeExpired: Boolean? = null,

    @JsonKey("tracking_url")
    val trackingUrl: String? = null,

    @JsonKey("type")
    private val type: String? = null,

    @JsonKey("weight")
    val weight: String? = null,

    /** Pickup status fields */
    @JsonKey("pickup")
    val pickup: OrderShipmentPickupNetwork? = null
) : Parcelable {

    /**
     * Returns true only for the five account or area statuses. A null status matches none of them
     * and gives false, and invalid_j_t_shipping_address is left out here.
     */
    fun isInvalidAccountStatus(): Boolean {
        return listOf(
            "invalid_j_t_cod_account",
            "invalid_shippop_account",
            "invalid_shippop_covid_area",
            "invalid_j_t_vip_account",
            "invalid_j_t_recipient_address"
        ).any { status == it }
    }

    /**
     * This is the widest check, with nine values: the account statuses plus address, phone,
     * shipping-address and plain error. For example, invalid_phone is an error but passes neither
     * of the other checks.
     */
    fun isErrorStatus(): Boolean {
        return listOf(
            "invalid_j_t_cod_account",
            "invalid_address",
            "invalid_phone",
            "invalid_shippop_account",
            "invalid_shippop_covid_area",
            "invalid_j_t_vip_account",
            "invalid_j_t_shipping_address",
            "invalid_j_t_recipient_address",
            "error"
        ).any { status == it }
    }

    /**
     * Uses the five account statuses plus invalid_j_t_shipping_address, six in all.
     * invalid_address and invalid_phone count only as errors.
     */
    fun isAddressOrAccountInvalid(): Boolean {
        return listOf(
            "invalid_j_t_cod_account",
            "invalid_shippop_account",
            "invalid_shippop_covid_area",
            "invalid_j_t_vip_account",
            "invalid_j_t_shipping_address",
            "invalid_j_t_recipient_address"
        ).any { status == it }
    }

    /**
     * Boolean and Int fields read a flag first, and a Boolean's value Int reads as true when
     * nonzero.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 },
        parcel.readString(),
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let {
            // A nonzero flag means the pickup's fields were written inline right here, so its
            // CREATOR must read them before anything else.
            if (it == 0) null else
                OrderShipmentPickupNetwork.CREATOR.createFromParcel(parcel)
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (cod == null) parcel.writeInt(0) else { parcel.writeInt(1); parcel.writeInt(if (cod) 1 else 0) }
        parcel.writeString(createdAt)
        if (dayLeftBeforeRenewTracking == null) parcel.writeInt(0) else { parcel.writeInt(1); parcel.writeInt(dayLeftBeforeRenewTracking) }
        parcel.writeString(expiresAt)
        parcel.writeString(failureMessage)
        parcel.writeString(failureStatus)
        parcel.writeString(status)
        if (trackingCodeExpired == null) parcel.writeInt(0) else { parcel.writeInt(1); parcel.writeInt(if (trackingCodeExpired) 1 else 0) }
        parcel.writeString(trackingUrl)
        parcel.writeString(type)
        parcel.writeString(weight)
        // Writes the pickup inline after its flag, matching the createFromParcel call in the
        // constructor.
        if (pickup == null) parcel.writeInt(0) else { parcel.writeInt(1); pickup.writeToParcel(parcel, flags) }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<OrderShipmentStatusNetwork> {
        override fun createFromParcel(parcel: Parcel) = OrderShipmentStatusNetwork(parcel)
        override fun newArray(size: Int) = arrayOfNulls<OrderShipmentStatusNetwork?>(size)
    }
}
