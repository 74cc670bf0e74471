/*
 * Parcelable Gson model for a profile's two optional external-link strings, written and read in
 * declaration order.
 */
package co.galvilin.co.features.lorlevik.api.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as c_2

data class LorleVikProfileExternalLinkNetwork(

    @c_2("enable_messaging_api")
    val enableMessagingApi: String? = null,

    @c_2("generate_token")
    val generateToken: String? = null

): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * writeString accepts null and readString gives it back as null, so these fields need no
     * presence flag.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(enableMessagingApi)
        out.writeString(generateToken)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LorleVikProfileExternalLinkNetwork> =
            object : Parcelable.Creator<LorleVikProfileExternalLinkNetwork> {
                // Reads in the same order writeToParcel wrote; swapping the two lines would
                // silently exchange the values.
                override fun createFromParcel(parcel: Parcel): LorleVikProfileExternalLinkNetwork = LorleVikProfileExternalLinkNetwork(
                    enableMessagingApi = parcel.readString(),
                    generateToken = parcel.readString()
                )

                override fun newArray(size: Int): Array<LorleVikProfileExternalLinkNetwork?> = arrayOfNulls(size)
            }
    }
}
