/*
 * Activity-result contract that opens the image picker activity in single-select mode and reads
 * the chosen image URIs back from its result intent.
 */
package app.imagepicker2

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContract
import com.dralevia.page365.library.imagepicker.ImagePickerLibActivity

class ImagePickerContract : ActivityResultContract<Unit, List<Uri>>() {

    override fun createIntent(context: Context, input: Unit): Intent {
        return Intent(context, ImagePickerLibActivity::class.java).apply {
            putExtra(/* name = */ "EXTRA_IS_MULTI_SELECT", /* value = */ false)
        }
    }

    override fun parseResult(resultCode: Int, intent: Intent?): List<Uri> {
        // The result code is ignored, and a null intent or an absent extra both yield an empty
        // list rather than null.
        return intent?.getParcelableArrayListExtra<Uri>(
            /* name = */ "EXTRA_IMAGE_SELECTED",

            ) ?: listOf()
    }
}
