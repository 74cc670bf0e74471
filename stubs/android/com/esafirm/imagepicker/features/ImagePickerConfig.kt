// Stand-in for the esafirm image picker's settings (the library is not served by any registry):
// the theme of the picker screen, whether it opens on the device's image folders, and how many
// images may be picked.
package com.esafirm.imagepicker.features

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class ImagePickerConfig(
    var theme: Int = 0,
    var isFolderMode: Boolean = false,
    var limit: Int = Int.MAX_VALUE,
) : Parcelable

/** Settings built in a block: `ImagePickerConfig { theme = …; limit = 1 }`. */
fun ImagePickerConfig(builder: ImagePickerConfig.() -> Unit): ImagePickerConfig = ImagePickerConfig().apply(builder)
