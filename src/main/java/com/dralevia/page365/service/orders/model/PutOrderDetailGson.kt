/*
 * Builds the JSON body for updating an order. PutOrderDetailBuilder collects order fields and
 * items through chained setters, and build() passes the builder and its item list to the private
 * constructor. The constructor copies the builder's fields into an OrderBody under "order". It
 * copies the items into "order_items" only when the list is not empty. ProductItem is both a
 * Gson-mapped line item and a Parcelable, so its write and read sides must handle the fields in
 * the same order.
 */
package com.dralevia.page365.service.orders.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.dralevia.page365.api.account.data.account.StructuralAddressNetwork
import app.ui.CollectionHelper

/**
 * Private, so instances come only from PutOrderDetailBuilder.build(). data is read once into
 * OrderBody and is not kept afterwards.
 */
class PutOrderDetailGson private constructor(data: PutOrderDetailBuilder, newOrderItems: List<ProductItem>) {

    @SerializedName("order")
    private var order: OrderBody = OrderBody(data)

    @SerializedName("order_items")
    private var orderItems: MutableList<ProductItem>? = null

    init {
        // Order items are only sent when there are any
        if (!CollectionHelper.isEmpty(newOrderItems)) {
            // A new list, so refilling the builder's list through setItems after build() leaves
            // this request unchanged.
            orderItems = ArrayList(newOrderItems)
        }
    }

    /**
     * One order line. id and quantity default to 0 and the other fields to null. price and
     * productId are var, so they can be changed after creation.
     */
    class ProductItem(
            @SerializedName("id") val id: Long = 0,
            @SerializedName("name") private val name: String? = null,
            @SerializedName("price") var price: Double? = null,
            @SerializedName("quantity") private val quantity: Long = 0,
            @SerializedName("note") private val note: String? = null,
            @SerializedName("product_id") var productId: Long? = null) : Parcelable {

        companion object ProductItemFactory {

            /**
             * Maps each response item to a ProductItem field by field and keeps the list order. A
             * null list gives null, and an empty list gives an empty list.
             */
            fun fromItems(items: List<OrderDetailResponse.Item>?): List<ProductItem>? {
                return items?.map {
                    return@map ProductItem(
                            id = it.id,
                            name = it.name,
                            price = it.price,
                            note = it.note,
                            productId = it.productId,
                            quantity = it.quantity)
                }
            }

            @JvmField
            val CREATOR: Parcelable.Creator<ProductItem> = object : Parcelable.Creator<ProductItem> {
                override fun createFromParcel(source: Parcel): ProductItem {
                    // Reads in exactly the order writeToParcel writes: id, name, price flag and
                    // value, quantity, note, then productId flag and value.
                    return ProductItem(
                            id = source.readLong(),
                            name = source.readString(),
                            price = if (source.readInt() == 0) {
                                null
                            } else {
                                source.readDouble()
                            },
                            quantity = source.readLong(),
                            note = source.readString(),
                            productId = if (source.readInt() == 0) {
                                null
                            } else {
                                source.readLong()
                            }
                    )
                }

                // Gives the framework a typed array whose slots start as null.
                override fun newArray(size: Int): Array<ProductItem?> = arrayOfNulls(size)
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ProductItem) return false
            if (id != other.id) return false
            if (name != other.name) return false
            if (price != other.price) return false
            if (quantity != other.quantity) return false
            if (note != other.note) return false
            return productId == other.productId
        }

        override fun hashCode(): Int {
            // Combines the fields with a multiplier of 31, and a null field counts as 0. Example
            // with id 2, quantity 1 and everything else null: 2, 62, 1922, 59583, 1847073,
            // 57259263.
            var result = id.hashCode()
            result = 31 * result + (name?.hashCode() ?: 0)
            result = 31 * result + (price?.hashCode() ?: 0)
            result = 31 * result + quantity.hashCode()
            result = 31 * result + (note?.hashCode() ?: 0)
            result = 31 * result + (productId?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "ProductItem(id=$id, name=$name, price=$price, quantity=$quantity, note=$note, productId=$productId)"
        }

        override fun describeContents(): Int = 0
        /**
         * Writes each nullable number as an int flag, 0 for null and 1 otherwise, and writes the
         * value itself only when present. createFromParcel depends on this exact sequence.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeLong(id)
            dest.writeString(name)
            if (price == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeDouble(price!!)
            }
            dest.writeLong(quantity)
            dest.writeString(note)
            if (productId == null) dest.writeInt(0)
            else {
                dest.writeInt(1)
                dest.writeLong(productId!!)
            }
        }
    }

    /**
     * Collects order values through setters, each of which returns this so calls can be chained.
     * The properties have private setters, so callers outside can change them only through the set
     * methods. Nothing is validated, and any value left unset reaches OrderBody as null.
     */
    class PutOrderDetailBuilder {

        companion object BuilderCompanion

        /**
         * The builder owns this list. setItems replaces its contents but never the list object
         * itself.
         */
        private val items: ArrayList<ProductItem> = ArrayList()

        var stage: String? = null
            private set

        var expiresOn: String? = null
            private set

        var paidDate: String? = null
            private set

        var paidTime: String? = null
            private set

        var paidAmount: Double? = null
            private set

        var bankAccountId: Long? = null
            private set

        var customerName: String? = null
            private set

        var customerAddress: String? = null
            private set

        var customerEmail: String? = null
            private set

        var customerPhone: String? = null
            private set

        var note: String? = null
            private set

        var shippingOption: String? = null
            private set

        var shippingCost: Double? = null
            private set

        var discount: Double? = null
            private set

        var trackingCode: String? = null
            private set

        var vatIncluded: Boolean? = null
            private set

        var structuralAddress: StructuralAddressNetwork? = null
            private set

        fun setStage(stage: String?): PutOrderDetailBuilder {
            this.stage = stage
            return this
        }

        fun setExpiresOn(expiresOn: String?): PutOrderDetailBuilder {
            this.expiresOn = expiresOn
            return this
        }

        fun setCustomerName(customerName: String?): PutOrderDetailBuilder {
            this.customerName = customerName
            return this
        }

        fun setCustomerAddress(customerAddress: String?): PutOrderDetailBuilder {
            this.customerAddress = customerAddress
            return this
        }

        fun setCustomerPhone(customerPhone: String?): PutOrderDetailBuilder {
            this.customerPhone = customerPhone
            return this
        }

        fun setNote(note: String?): PutOrderDetailBuilder {
            this.note = note
            return this
        }

        fun setShippingOption(shippingOption: String?): PutOrderDetailBuilder {
            this.shippingOption = shippingOption
            return this
        }

        /**
         * Takes a non-null Double, so a cost set here cannot be cleared back to null through the
         * builder. setDiscount, setVatIncluded and setStructuralAddress work the same way.
         */
        fun setShippingCost(shippingCost: Double): PutOrderDetailBuilder {
            this.shippingCost = shippingCost
            return this
        }

        fun setDiscount(discount: Double): PutOrderDetailBuilder {
            this.discount = discount
            return this
        }

        fun setTrackingCode(trackingCode: String?): PutOrderDetailBuilder {
            this.trackingCode = trackingCode
            return this
        }

        fun setVatIncluded(vatIncluded: Boolean): PutOrderDetailBuilder {
            this.vatIncluded = vatIncluded
            return this
        }

        fun setStructuralAddress(structuralAddress: StructuralAddressNetwork): PutOrderDetailBuilder {
            this.structuralAddress = structuralAddress
            return this
        }

        /**
         * Can be called more than once. Each call gives an independent request, because the
         * constructor copies both the field values and the item list.
         */
        fun build(): PutOrderDetailGson {
            return PutOrderDetailGson(this, items)
        }

        /**
         * Clears the list before adding, so each call replaces the items rather than appending to
         * them. A null argument throws NullPointerException at !!, and by then the list has
         * already been emptied.
         */
        fun setItems(items: List<ProductItem>?): PutOrderDetailBuilder {
            this.items.clear()
            this.items.addAll(items!!)
            return this
        }
    }

    // Serialized "order" body, copied from the builder
    private class OrderBody(data: PutOrderDetailBuilder?) {
        @SerializedName("stage")
        private var stage: String? = null

        @SerializedName("expires_on")
        private var expiresOn: String? = null

        @SerializedName("paid_date")
        private var paidDate: String? = null

        @SerializedName("paid_time")
        private var paidTime: String? = null

        @SerializedName("paid_amount")
        private var paidAmount: Double? = null

        @SerializedName("bank_account_id")
        private var bankAccountId: Long? = null

        @SerializedName("customer_name")
        private var customerName: String? = null

        @SerializedName("customer_address")
        private var customerAddress: String? = null

        @SerializedName("customer_email")
        private var customerEmail: String? = null

        @SerializedName("customer_phone")
        private var customerPhone: String? = null

        @SerializedName("note")
        private var note: String? = null

        @SerializedName("shipping_option")
        private var shippingOption: String? = null

        @SerializedName("shipping_cost")
        private var shippingCost: Double? = null

        @SerializedName("discount")
        private var discount: Double? = null

        @SerializedName("tracking_code")
        private var trackingCode: String? = null

        @SerializedName("vat_included")
        private var vatIncluded: Boolean? = null

        @SerializedName("structural_address")
        private var structuralAddress: StructuralAddressNetwork? = null

        /**
         * Copies each builder property into the serialized field of the same meaning. With a null
         * builder, every field stays null.
         */
        init {
            if (data != null) {
                stage = data.stage
                expiresOn = data.expiresOn
                paidDate = data.paidDate
                paidTime = data.paidTime
                paidAmount = data.paidAmount
                bankAccountId = data.bankAccountId
                customerName = data.customerName
                customerAddress = data.customerAddress
                customerEmail = data.customerEmail
                customerPhone = data.customerPhone
                note = data.note
                shippingOption = data.shippingOption
                shippingCost = data.shippingCost
                discount = data.discount
                trackingCode = data.trackingCode
                vatIncluded = data.vatIncluded
                structuralAddress = data.structuralAddress
            }
        }
    }
}
