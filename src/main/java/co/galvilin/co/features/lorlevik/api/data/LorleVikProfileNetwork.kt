/*
 * Parcelable Gson model for a profile record: a numeric id, an optional nested external-links
 * object and six nullable strings. Its parceled layout is a presence flag with the nested fields
 * if present, then the id, then the strings in declaration order.
 */
package co.galvilin.co.features.lorlevik.api.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as c_2

data class LorleVikProfileNetwork(

    @c_2("external_links")
    val externalLinks: LorleVikProfileExternalLinkNetwork?,

    @c_2("id")
    val id: Long,

    @c_2("link")
    val link: String?,

    @c_2("secret")
    val secret: String?,

    @c_2("status")
    val status: String?,

    @c_2("token")
    val token: String?,

    @c_2("user_id")
    val userId: String?,

    @c_2("webhook_url")
    val webhookUrl: String?

): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Any field added here must be appended at the same position in createFromParcel, or every
     * later read shifts.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        if (externalLinks == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            externalLinks.writeToParcel(out, flags)
        }
        // id is a non-null Long, so it is written as a plain long with no presence flag.
        out.writeLong(id)
        out.writeString(link)
        out.writeString(secret)
        out.writeString(status)
        out.writeString(token)
        out.writeString(userId)
        out.writeString(webhookUrl)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LorleVikProfileNetwork> =
            object : Parcelable.Creator<LorleVikProfileNetwork> {
                // Example: with externalLinks present the reader sees 1, reads two strings into
                // the nested object, then the long id, then link through webhookUrl.
                override fun createFromParcel(parcel: Parcel): LorleVikProfileNetwork = LorleVikProfileNetwork(
                    externalLinks = if (parcel.readInt() == 0) null else LorleVikProfileExternalLinkNetwork.CREATOR.createFromParcel(parcel),
                    id = parcel.readLong(),
                    link = parcel.readString(),
                    secret = parcel.readString(),
                    status = parcel.readString(),
                    token = parcel.readString(),
                    userId = parcel.readString(),
                    webhookUrl = parcel.readString()
                )

                override fun newArray(size: Int): Array<LorleVikProfileNetwork?> = arrayOfNulls(size)
            }
    }
}
