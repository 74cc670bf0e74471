// Stand-in for the esafirm image picker's launcher (the library is not served by any registry):
// registers for the picker screen's result and hands the picked images (empty when cancelled) to
// the callback.
package com.esafirm.imagepicker.features

import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.esafirm.imagepicker.model.Image

class ImagePickerLauncher internal constructor(
    private val activity: ComponentActivity,
    private val results: ActivityResultLauncher<android.content.Intent>,
) {
    fun launch(config: ImagePickerConfig = ImagePickerConfig()) {
        results.launch(ImagePickerActivity.createIntent(activity, config))
    }
}

/** Registers the picker on this activity; call it before the activity starts. */
fun ComponentActivity.registerImagePicker(callback: (List<Image>) -> Unit): ImagePickerLauncher {
    val results = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        callback(ImagePickerActivity.imagesOf(result.resultCode, result.data))
    }
    return ImagePickerLauncher(this, results)
}
