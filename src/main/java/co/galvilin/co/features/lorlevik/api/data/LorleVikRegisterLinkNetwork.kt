/*
 * Parcelable Gson model holding one nullable register string; it is nested as the links field of
 * LorleVikNetwork.
 */
package co.galvilin.co.features.lorlevik.api.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as c_2

data class LorleVikRegisterLinkNetwork(
    @c_2("register")
    val register: String? = null
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The parcel holds only this string; the presence flag for the whole object is written by
        // LorleVikNetwork before it calls this.
        out.writeString(register)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LorleVikRegisterLinkNetwork> =
            object : Parcelable.Creator<LorleVikRegisterLinkNetwork> {
                override fun createFromParcel(parcel: Parcel): LorleVikRegisterLinkNetwork = LorleVikRegisterLinkNetwork(
                    register = parcel.readString()
                )

                override fun newArray(size: Int): Array<LorleVikRegisterLinkNetwork?> = arrayOfNulls(size)
            }
    }
}
