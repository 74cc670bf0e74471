/*
 * Groups three optional stage objects from the JSON keys in_stock_stage, no_product_stage and
 * out_of_stock_stage, and flattens them into one Parcel. Each stage gets a presence int followed,
 * when present, by the fields that its own writeToParcel writes. Reading back must therefore visit
 * the stages in the same order: in stock, no product, out of stock.
 */
package com.dralevia.page365.service.settings.setting.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as c_2

data class KeywordMessagesNetwork(
    @c_2("in_stock_stage")
    val inStockStage: KeywordMessageStageNetwork? = null,
    @c_2("no_product_stage")
    val noProductStage: KeywordMessageStageNetwork? = null,
    @c_2("out_of_stock_stage")
    val outOfStockStage: KeywordMessageStageNetwork? = null
) : Parcelable {
    /**
     * Each argument consumes its marker, then lets the stage's CREATOR read exactly the fields
     * that stage wrote. Kotlin evaluates arguments left to right, which keeps the three reads
     * aligned with the three writes.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else KeywordMessageStageNetwork.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else KeywordMessageStageNetwork.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else KeywordMessageStageNetwork.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each stage is preceded by 0 when null, 1 when present
        if (inStockStage == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The flags are passed on unchanged to the nested stage.
            inStockStage.writeToParcel(parcel, flags)
        }
        if (noProductStage == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            noProductStage.writeToParcel(parcel, flags)
        }
        if (outOfStockStage == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            outOfStockStage.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<KeywordMessagesNetwork> {
        override fun createFromParcel(parcel: Parcel): KeywordMessagesNetwork {
            return KeywordMessagesNetwork(parcel)
        }

        override fun newArray(size: Int): Array<KeywordMessagesNetwork?> {
            return arrayOfNulls(size)
        }
    }
}
