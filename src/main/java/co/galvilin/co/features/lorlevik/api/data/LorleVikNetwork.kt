/*
 * Holds the top-level Gson-mapped response, with an optional profile under line_at and an optional
 * register link, and makes it Parcelable by hand. writeToParcel writes a 0 or 1 presence flag
 * before each nested object and lets that object write its own fields. CREATOR reads the flags and
 * fields in the same order, so the two must always change together.
 */
package co.galvilin.co.features.lorlevik.api.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as c_2

data class LorleVikNetwork (

    @c_2("line_at")
    val lineAt: LorleVikProfileNetwork? = null,

    @c_2("links")
    val links: LorleVikRegisterLinkNetwork? = null

): Parcelable {
    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // A leading 0 marks a missing nested object, 1 a present one
        if (lineAt == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            lineAt.writeToParcel(out, flags)
        }

        if (links == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            links.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LorleVikNetwork> =
            object : Parcelable.Creator<LorleVikNetwork> {
                // Example: with lineAt null and links present, the parcel holds 0, 1, then the
                // register string, so this reads null, then a link object.
                override fun createFromParcel(parcel: Parcel): LorleVikNetwork = LorleVikNetwork(
                    lineAt = if (parcel.readInt() == 0) null else LorleVikProfileNetwork.CREATOR.createFromParcel(parcel),
                    links = if (parcel.readInt() == 0) null else LorleVikRegisterLinkNetwork.CREATOR.createFromParcel(parcel)
                )

                override fun newArray(size: Int): Array<LorleVikNetwork?> = arrayOfNulls(size)
            }
    }
}
