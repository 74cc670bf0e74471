/*
 * Holds a LorleVikStatus together with an optional profile id, channel credentials and webhook
 * URL, so they can be passed across a Parcel. writeToParcel and ParcelCreator.createFromParcel
 * rely purely on position. The order is the status name, then an int presence flag with the
 * profileId long, then five nullable strings. Changing the order on one side without the other
 * shifts every later read.
 */
package co.galvilin.co.features.lorlevik.data

import android.os.Parcel
import android.os.Parcelable
import lorlevik.LorleVikStatus

data class LorleVikInfo(
    val status: LorleVikStatus,
    val profileId: Long? = null,
    val basicId: String? = null,
    val channelId: String? = null,
    val channelSecret: String? = null,
    val accessToken: String? = null,
    val webHookUrl: String? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LorleVikInfo> = ParcelCreator()
    }
    class ParcelCreator : Parcelable.Creator<LorleVikInfo> {
        override fun createFromParcel(`in`: Parcel): LorleVikInfo {
            // Reads in exactly the order writeToParcel writes. For profileId, a leading 0 means
            // null and no long follows; any other int means the next long is the value.
            return LorleVikInfo(
                LorleVikStatus.valueOf(`in`.readString()!!),
                `in`.readInt().let { if (it == 0) null else `in`.readLong() },
                `in`.readString(),
                `in`.readString(),
                `in`.readString(),
                `in`.readString(),
                `in`.readString()
            )
        }

        override fun newArray(size: Int): Array<LorleVikInfo?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The enum travels by name, so renaming a LorleVikStatus constant makes valueOf throw on
        // older parcels.
        out.writeString(status.name)
        // Parcel longs cannot carry null, so a marker goes first. profileId 42 writes 1 then 42,
        // while null writes only 0.
        profileId.let {
            if (it == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeLong(it)
            }
        }
        out.writeString(basicId)
        out.writeString(channelId)
        out.writeString(channelSecret)
        out.writeString(accessToken)
        out.writeString(webHookUrl)
    }
}
