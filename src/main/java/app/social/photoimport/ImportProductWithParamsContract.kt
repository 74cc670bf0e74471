/*
 * Same import flow as the parameter-free contract, but the album id and Facebook flag come with
 * each launch instead of at construction, so one instance can serve launches with different
 * settings.
 */
package app.social.photoimport

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.dralevia.page365.flow.storefront.importproduct.ImportProductActivity
import product.importing.ImportProductResult

class ImportProductWithParamsContract :
    ActivityResultContract<ImportProductContract.Params, ImportProductResult?>() {
    override fun createIntent(
        context: Context,
        input: ImportProductContract.Params
    ): Intent {
        return ImportProductActivity.createIntent(context, input.albumId, input.facebookImportEnabled)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): ImportProductResult? {
        return if (resultCode == Activity.RESULT_CANCELED) {
            null
        } else {
            // A missing "extraAlbumId" extra falls back to -1, and a missing image array falls
            // back to an empty list.
            return ImportProductResult(
                intent?.getLongExtra("extraAlbumId", -1) ?: -1,
                intent?.getStringArrayExtra("extraProductImageList")?.toList()
                    ?: emptyList()
            )
        }
    }

}
