/*
 * Parcelable value holding a title, optional id, subtitle and checked flag. Equality and hashing
 * compare field by field, so two instances with the same values are equal and hash alike.
 */
package com.dralevia.page365.flow.storeback.conversation.chat.cytevex

import android.os.Parcel
import android.os.Parcelable

class CyteVexUiModel(
    val title: String?,
    val id: Long?,
    val subTitle: String?,
    val checked: Boolean
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CyteVexUiModel) return false

        if (title != other.title) return false
        if (id != other.id) return false
        if (subTitle != other.subTitle) return false
        if (checked != other.checked) return false

        return true
    }

    /**
     * Combines the four fields with the usual 31 multiplier, counting null as 0; for example, all
     * null fields with checked true give 0, 0, 0, then 1.
     */
    override fun hashCode(): Int {
        var result = title?.hashCode() ?: 0
        result = 31 * result + (id?.hashCode() ?: 0)
        result = 31 * result + (subTitle?.hashCode() ?: 0)
        result = 31 * result + (if (checked) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "CyteVexUiModel(title=$title, id=$id, subTitle=$subTitle, checked=$checked)"
    }

    /**
     * The write order is title, id flag, id, subtitle, checked. createFromParcel reads in the same
     * order, so both must change together.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        // The 0/1 flag comes before the id because a null Long cannot be written directly; the id
        // itself is written only when present.
        if (id == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(id)
        }
        out.writeString(subTitle)
        out.writeInt(if (checked) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CyteVexUiModel> = object : Parcelable.Creator<CyteVexUiModel> {
            // Kotlin evaluates constructor arguments left to right, so the reads follow the write
            // order.
            override fun createFromParcel(parcel: Parcel): CyteVexUiModel = CyteVexUiModel(
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    parcel.readString(),
                    parcel.readInt() != 0)

            override fun newArray(size: Int): Array<CyteVexUiModel?> = arrayOfNulls(size)
        }
    }
}
