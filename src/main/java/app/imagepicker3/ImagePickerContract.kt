/*
 * Activity-result contract that opens AppImagePickerActivity with a multi-select flag and returns
 * the image Uris that activity sends back. Both extra keys must match the ones the activity reads
 * and writes.
 */
package app.imagepicker3

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContract
import com.dralevia.page365.util.imagepicker.AppImagePickerActivity

class ImagePickerContract : ActivityResultContract<ImagePickerContract.Params, List<Uri>>() {

    data class Params(
        val isMultiSelect: Boolean = true
    )

    override fun createIntent(context: Context, input: Params): Intent {
        val intent = Intent(context, AppImagePickerActivity::class.java)
        intent.putExtra("EXTRA_IS_MULTI_SELECT", input.isMultiSelect)
        return intent
    }

    override fun parseResult(resultCode: Int, intent: Intent?): List<Uri> {
        // A null intent or a missing extra yields an empty list, whatever the result code.
        return intent?.getParcelableArrayListExtra<Uri>("EXTRA_IMAGE_SELECTED")?.toList()
            ?: emptyList()
    }
}
