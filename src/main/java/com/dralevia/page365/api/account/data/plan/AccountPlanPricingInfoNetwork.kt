/*
 * Holds a plan's pricing figures (actual, monthly, yearly, their pre-discount and display
 * variants, and a monthly price table) as parsed from JSON by Gson, and lets them travel through
 * Android parcels. The parcel constructor and writeToParcel must stay in lockstep: both handle the
 * ten fields in the same order, using an int presence flag before each value. CREATOR rebuilds
 * instances by calling that constructor. effectiveDisplayMonthly gives callers a non-null monthly
 * display price by falling back through two fields to zero.
 */
package com.dralevia.page365.api.account.data.plan

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Every field defaults to null, so a key missing from the JSON leaves its field null rather than
 * zero.
 */
data class AccountPlanPricingInfoNetwork(
    @JsonKey("actual")
    val actual: Double? = null,
    @JsonKey("monthly")
    val monthly: Double? = null,
    @JsonKey("monthly_before_discount")
    val monthlyBeforeDiscount: Double? = null,
    @JsonKey("monthly_table")
    val monthlyTable: List<Double>? = null,
    @JsonKey("yearly")
    val yearly: Double? = null,
    @JsonKey("yearly_before_discount")
    val yearlyBeforeDiscount: Double? = null,
    @JsonKey("display_monthly")
    val displayMonthly: Double? = null,
    @JsonKey("display_monthly_before_discount")
    val displayMonthlyBeforeDiscount: Double? = null,
    @JsonKey("display_yearly")
    val displayYearly: Double? = null,
    @JsonKey("display_yearly_before_discount")
    val displayYearlyBeforeDiscount: Double? = null,
) : Parcelable {
    // Each nullable value is stored as a presence flag followed by the value itself.
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        parcel.readInt().let { hasList ->
            if (hasList == 0)
                // A zero flag means the list was null; an empty list still writes flag 1 and size
                // 0, so the two stay distinct.
                return@let null
            // Example: the ints 1 and 3 followed by three doubles rebuild a three-element list,
            // with the doubles in their written order.
            val listSize = parcel.readInt()
            return@let buildList {
                for (i in 0..<listSize) {
                    add(parcel.readDouble())
                }
            }
        },
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
    )

    /**
     * Returns displayMonthly unchanged. For example, with displayMonthlyBeforeDiscount null and
     * displayMonthly 9.99, effectiveDisplayMonthly yields 9.99; with both null it yields 0.0.
     */
    val displayMonthlyFallback: Double? get() = displayMonthly
    // Prefers the pre-discount monthly display price, then the monthly display price, else zero.
    val effectiveDisplayMonthly: Double get() = displayMonthlyBeforeDiscount ?: displayMonthlyFallback ?: 0.0

    /**
     * Fields are written in exactly the order the parcel constructor reads them; moving one write
     * shifts every later read onto the wrong bytes.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeDouble returns Unit, which is non-null, so the run branch only runs when the field
        // itself is null.
        actual?.let { parcel.writeInt(1); parcel.writeDouble(it) } ?: run { parcel.writeInt(0) }
        monthly?.let { parcel.writeInt(1); parcel.writeDouble(it) } ?: run { parcel.writeInt(0) }
        monthlyBeforeDiscount?.let { parcel.writeInt(1); parcel.writeDouble(it) } ?: run { parcel.writeInt(0) }
        // Keyed on the list size so the count can be written. For example, [4.0, 5.5] writes 1, 2,
        // 4.0, 5.5.
        monthlyTable?.size?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
            for (i in monthlyTable.indices) {
                val v = monthlyTable[i]
                parcel.writeDouble(v)
            }
        } ?: run { parcel.writeInt(0) }
        yearly?.let { parcel.writeInt(1); parcel.writeDouble(it) } ?: run { parcel.writeInt(0) }
        yearlyBeforeDiscount?.let { parcel.writeInt(1); parcel.writeDouble(it) } ?: run { parcel.writeInt(0) }
        displayMonthly?.let { parcel.writeInt(1); parcel.writeDouble(it) } ?: run { parcel.writeInt(0) }
        displayMonthlyBeforeDiscount?.let {
            parcel.writeInt(1)
            parcel.writeDouble(
                it
            )
        } ?: run { parcel.writeInt(0) }
        displayYearly?.let { parcel.writeInt(1); parcel.writeDouble(it) } ?: run { parcel.writeInt(0) }
        displayYearlyBeforeDiscount?.let {
            parcel.writeInt(1)
            parcel.writeDouble(
                it
            )
        } ?: run { parcel.writeInt(0) }
    }

    /**
     * Zero signals that the parcel carries no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android rebuilds parcelled objects through the static CREATOR field, which this companion
     * object provides.
     */
    companion object CREATOR : Parcelable.Creator<AccountPlanPricingInfoNetwork> {
        override fun createFromParcel(parcel: Parcel): AccountPlanPricingInfoNetwork {
            return AccountPlanPricingInfoNetwork(parcel)
        }

        override fun newArray(size: Int): Array<AccountPlanPricingInfoNetwork?> {
            return arrayOfNulls(size)
        }
    }
}
