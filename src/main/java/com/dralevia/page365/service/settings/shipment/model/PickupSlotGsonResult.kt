/*
 * Holds the list of pickup slots read from the "slots" JSON key and lets it travel in a Parcel as
 * a count followed by each Slot's own record, read back in the same order through Slot.CREATOR.
 */
package com.dralevia.page365.service.settings.shipment.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as JsonKey

data class PickupSlotGsonResult(
    @JsonKey("slots") val slots: List<Slot>
) :
    Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, version: Int) {
        // The list itself is non-null, so no presence flag precedes the count; three slots write 3
        // and then three Slot records back to back.
        parcel.let { out ->
            out.writeInt(slots.size)
            slots.forEach { it.writeToParcel(out, version) }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PickupSlotGsonResult> = object :
            Parcelable.Creator<PickupSlotGsonResult> {
            override fun createFromParcel(parcel: Parcel): PickupSlotGsonResult {
                // readInt runs once to build the range, then each index consumes one Slot record,
                // so the count must be written before the slots.
                return PickupSlotGsonResult(parcel.let { inc ->
                    (0 until inc.readInt()).map { Slot.CREATOR.createFromParcel(inc) }
                })
            }

            override fun newArray(size: Int): Array<PickupSlotGsonResult?> = arrayOfNulls(size)
        }

    }
}
