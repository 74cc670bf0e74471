/*
 * Writes the one product id under the key productId and reads it back; with no default for it,
 * fromBundle checks the key before reading.
 */
package merchandise.edit.viewmodel

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Arguments of the product info edit screen: the product being edited.
 */
data class EditMerchandiseDetailArgs(val productId: Long) : NavArgs {
    fun toBundle(): Bundle = Bundle().apply { putLong("productId", productId) }

    companion object {
        /** Throws when productId is missing, as the argument has no default. */
        @JvmStatic
        fun fromBundle(bundle: Bundle): EditMerchandiseDetailArgs {
            bundle.classLoader = EditMerchandiseDetailArgs::class.java.classLoader
            require(bundle.containsKey("productId")) { "Required argument \"productId\" is missing" }
            // getLong would give 0 for a missing key, which the check above rules out.
            return EditMerchandiseDetailArgs(bundle.getLong("productId"))
        }
    }
}
