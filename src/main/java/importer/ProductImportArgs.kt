/*
 * Stores the import screen's three arguments in a Bundle under fixed keys and reads them back;
 * fromBundle falls back to the constructor's defaults for any key that is absent, e.g. an empty
 * bundle gives albumId -1, openAlbumOnSuccess false and showSocialImport true.
 */
package importer

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The product import screen's navigation arguments: the album to import into (-1 when none was
 * chosen), whether to open that album once the products are made, and whether the Facebook and
 * Instagram tabs are offered.
 */
class ProductImportArgs(
    val albumId: Long = -1L,
    val openAlbumOnSuccess: Boolean = false,
    val showSocialImport: Boolean = true,
) : NavArgs {
    fun toBundle(): Bundle = Bundle().apply {
        putLong("albumId", albumId)
        putBoolean("openAlbumOnSuccess", openAlbumOnSuccess)
        putBoolean("showSocialImport", showSocialImport)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ProductImportArgs = ProductImportArgs(
            bundle.getLong("albumId", -1L),
            bundle.getBoolean("openAlbumOnSuccess", false),
            bundle.getBoolean("showSocialImport", true),
        )
    }
}
