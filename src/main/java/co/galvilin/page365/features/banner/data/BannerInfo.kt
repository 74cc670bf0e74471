/*
 * Describes a promotional banner: a key, image, title, description and link, which can be passed
 * through a Parcel. The companion builds a fixed default banner whose text comes from string
 * resources, so it needs a Context. writeToParcel writes the five strings in constructor order,
 * and BannerParcelCreator reads them back by position, so both must change together.
 */
package co.galvilin.page365.features.banner.data

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.dralevia.page365.R

data class BannerInfo(
    val key: String? = null,
    val imageUrl: String? = null,
    val title: String? = null,
    val description: String? = null,
    val url: String? = null
) : Parcelable {

    /**
     * Although the companion is named, Kotlin callers still reach createDefault as
     * BannerInfo.createDefault.
     */
    companion object BannerCompanion {
        /**
         * Only title and description come from resources and follow the device locale; the key,
         * image URL and link are fixed literals.
         */
        fun createDefault(context: Context): BannerInfo {
            return BannerInfo(
                "frametify",
                "https://play-lh.googleusercontent.com/TfGOJv0krTf2DNTqNYIdHtiLTiKjaAJL68sZWeYSrfpYd0Stw4ENqSrDfQTwoxSpiw=w240-h480-rw",
                context.getString(R.string.title),
                context.getString(R.string.description),
                "https://play.google.com/store/apps/details?id=com.galvilin.frametify"
            )
        }

        @JvmField
        val CREATOR: Parcelable.Creator<BannerInfo> = BannerParcelCreator()
    }

    class BannerParcelCreator : Parcelable.Creator<BannerInfo> {
        /**
         * readString returns null where writeString wrote null, so unset optional fields
         * round-trip as null.
         */
        override fun createFromParcel(`in`: Parcel): BannerInfo {
            return BannerInfo(
                `in`.readString(),
                `in`.readString(),
                `in`.readString(),
                `in`.readString(),
                `in`.readString()
            )
        }

        override fun newArray(size: Int): Array<BannerInfo?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(key)
        out.writeString(imageUrl)
        out.writeString(title)
        out.writeString(description)
        out.writeString(url)
    }
}
