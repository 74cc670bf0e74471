/*
 * Activity-result contract that opens the product import screen with the Facebook-import flag
 * fixed at construction. It turns the returned extras into an import result, or into null when the
 * screen is cancelled.
 */
package app.social.photoimport

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.dralevia.page365.flow.storefront.importproduct.ImportProductActivity
import product.importing.ImportProductResult

class ImportProductContract(private val params: Params) :
    ActivityResultContract<Unit, ImportProductResult?>() {

    override fun createIntent(context: Context, input: Unit): Intent {
        return ImportProductActivity.createIntent(
            context,
            facebookImportEnabled = params.facebookImportEnabled
        )
    }

    override fun parseResult(resultCode: Int, intent: Intent?): ImportProductResult? {
        // Only RESULT_CANCELED maps to null. Any other code yields a result, even with a null
        // intent: RESULT_OK and no intent give album id -1 and an empty image list.
        return if (resultCode == Activity.RESULT_CANCELED) {
            null
        } else {
            return ImportProductResult(
                intent?.getLongExtra("extraAlbumId", -1) ?: -1,
                intent?.getStringArrayExtra("extraProductImageList")?.toList()
                    ?: emptyList()
            )
        }
    }

    data class Params(
        val facebookImportEnabled: Boolean,
        val albumId: Long? = null
    )
}
