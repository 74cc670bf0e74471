/*
 * Holds three optional tax document link strings read from JSON and parcels them in the order
 * invoiceAbb, invoiceFull, receipt. createFromParcel reads the strings back by position in that
 * same order.
 */
package com.dralevia.page365.service.orders.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as c_2

data class OrderTaxOptionLinkNetwork(
    @c_2("invoice_abb") val invoiceAbb: String? = null,
    @c_2("invoice_full") val invoiceFull: String? = null,
    @c_2("receipt") val receipt: String? = null
) : Parcelable{
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // These fields need no presence flags because writeString stores null itself. Swapping any
        // two writes would swap those fields when they are read back.
        dest.writeString(invoiceAbb)
        dest.writeString(invoiceFull)
        dest.writeString(receipt)
    }
    class ParcelCreator : Parcelable.Creator<OrderTaxOptionLinkNetwork> {
        override fun newArray(size: Int): Array<OrderTaxOptionLinkNetwork?> = arrayOfNulls(size)
        override fun createFromParcel(source: Parcel) =
            OrderTaxOptionLinkNetwork(
                source.readString(),
                source.readString(),
                source.readString()
            )

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OrderTaxOptionLinkNetwork> = ParcelCreator()
    }
}
