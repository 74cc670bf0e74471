/*
 * Holds an order's tax and invoice settings as Gson reads them from JSON and carries them through
 * a Parcel. Each Boolean is written as a presence int followed by 1 or 0. The nested link goes
 * inline after its own flag, and messageAlert is written as a nullable string. ParcelCreator must
 * read in exactly the order writeToParcel writes, because any mismatch shifts every later field.
 */
package com.dralevia.page365.service.orders.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as c_2

data class OrderTaxOptionNetwork(
    @c_2("billing_details_required") private val billingDetailsRequired: Boolean? = null,
    @c_2("can_print_invoice_abb") val canPrintInvoiceAbb: Boolean? = null,
    @c_2("can_print_invoice_full") val canPrintInvoiceFull: Boolean? = null,
    @c_2("link") val link: OrderTaxOptionLinkNetwork? = null,
    @c_2("message_alert") val messageAlert: String? = null,
    @c_2("tax_invoice_enable") val taxInvoiceEnable: Boolean? = null,
    @c_2("tax_plan_allowed") val taxPlanAllowed: Boolean? = null,
    @c_2("tax_valid_stage") val taxValidStage: Boolean? = null
) : Parcelable{
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            billingDetailsRequired?.let {
                writeInt(1)
                writeInt(if(it) 1 else 0)
            } ?: writeInt(0)
            canPrintInvoiceAbb?.let {
                writeInt(1)
                writeInt(if(it) 1 else 0)
            } ?: writeInt(0)
            canPrintInvoiceFull?.let {
                writeInt(1)
                writeInt(if(it) 1 else 0)
            } ?: writeInt(0)
            // The link is written into this same parcel after flag 1 and not as a separate
            // parcelable. The reader therefore calls OrderTaxOptionLinkNetwork.CREATOR directly to
            // read its three strings.
            link?.let {
                writeInt(1)
                it.writeToParcel(this, flags)
            } ?: writeInt(0)
            // This string needs no flag because writeString already handles null.
            writeString(messageAlert)
            taxInvoiceEnable?.let {
                writeInt(1)
                writeInt(if(it) 1 else 0)
            } ?: writeInt(0)
            taxPlanAllowed?.let {
                writeInt(1)
                writeInt(if(it) 1 else 0)
            } ?: writeInt(0)
            taxValidStage?.let {
                writeInt(1)
                writeInt(if(it) 1 else 0)
            } ?: writeInt(0)
        }
    }

    class ParcelCreator : Parcelable.Creator<OrderTaxOptionNetwork> {
        override fun newArray(size: Int): Array<OrderTaxOptionNetwork?> = arrayOfNulls(size)
        /**
         * Each if reads a flag: 0 means null and no value follows, while any other flag means the
         * next int is read and a nonzero value maps to true. For example, the ints 1, 0 give
         * false, and a single 0 gives null.
         */
        override fun createFromParcel(source: Parcel) =
            OrderTaxOptionNetwork(
                if (source.readInt() == 0) null else source.readInt() != 0,
                if (source.readInt() == 0) null else source.readInt() != 0,
                if (source.readInt() == 0) null else source.readInt() != 0,
                if (source.readInt() == 0) null else OrderTaxOptionLinkNetwork.CREATOR.createFromParcel(source),
                source.readString(),
                if (source.readInt() == 0) null else source.readInt() != 0,
                if (source.readInt() == 0) null else source.readInt() != 0,
                if (source.readInt() == 0) null else source.readInt() != 0
            )

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OrderTaxOptionNetwork> = ParcelCreator()
    }
}
