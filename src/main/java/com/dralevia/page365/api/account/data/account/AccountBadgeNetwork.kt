/*
 * Models a badge from JSON: an optional award, a level, max, process, type and value. The three
 * quest checks compare type to a fixed string and need award.received to be true. writeToParcel
 * puts the fields in the order award, level, max, process, type, value, and the creator reads them
 * in that same order. A present award is written inline after its marker by its own writeToParcel,
 * so both classes' layouts must stay in step.
 */
package com.dralevia.page365.api.account.data.account

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as JsonKey

data class AccountBadgeNetwork (
    @field:JsonKey("award") val award: AccountBadgeAwardNetwork? = null,
    @field:JsonKey("level") val level: Int? = null,
    @field:JsonKey("max") val max: String? = null,
    @field:JsonKey("process") val process: Double? = null,
    @field:JsonKey("type") val type: String? = null,
    @field:JsonKey("value") val value: String? = null
) : Parcelable {
    /**
     * Returns false when type differs, when award is null, or when received is null or false; the
     * two other checks follow the same rule.
     */
    fun isMobilePaymentMethodBadgeQuestReceived(): Boolean {
        return (this.type == "MobilePaymentMethodBadgeQuest" && this.award?.received == true)
    }

    fun isMobileProductBadgeQuestReceived(): Boolean {
        return (this.type == "MobileProductBadgeQuest" && this.award?.received == true)
    }

    fun isMobileShipmentBadgeQuestReceived(): Boolean {
        return (this.type == "MobileShipmentBadgeQuest" && this.award?.received == true)
    }

    override fun describeContents(): Int { return 0 }
    
    override fun writeToParcel(output: Parcel, flags: Int) {
        when (award) {
            null -> output.writeInt(0)
            else -> {
                output.writeInt(1)
                // The award's own ints follow this marker directly, with no length prefix, so
                // reading relies on AccountBadgeAwardNetwork's creator consuming exactly what it
                // wrote.
                award.writeToParcel(output, flags)
            }
        }
        
        when (level) {
            null -> output.writeInt(0)
            else -> {
                output.writeInt(1)
                output.writeInt(level)
            }
        }
        
        // Strings take no marker, because Parcel's string write and read carry null themselves.
        output.writeString(max)
        
        when (process) {
            null -> output.writeInt(0)
            else -> {
                output.writeInt(1)
                output.writeDouble(process)
            }
        }
        
        output.writeString(type)
        output.writeString(value)
    }
    
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<AccountBadgeNetwork> = ParcelCreator()
    }
    
    class ParcelCreator : Parcelable.Creator<AccountBadgeNetwork> {
        override fun createFromParcel(input: Parcel): AccountBadgeNetwork {
            // Each marker is read before its value, and argument order fixes read order, so moving
            // a named argument here would misread every later field.
            return AccountBadgeNetwork(
                award = if (input.readInt() == 0) null else AccountBadgeAwardNetwork.CREATOR.createFromParcel(input),
                level = if (input.readInt() == 0) null else input.readInt(),
                max = input.readString(),
                process = if (input.readInt() == 0) null else input.readDouble(),
                type = input.readString(),
                value = input.readString()
            )
        }
        
        override fun newArray(size: Int): Array<AccountBadgeNetwork?> {
            return arrayOfNulls(size)
        }
    }
}
