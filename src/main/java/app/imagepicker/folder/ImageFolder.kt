/*
 * Holds a folder name and a mutable list of the images gathered under it.
 */
package app.imagepicker.folder

import com.esafirm.imagepicker.model.Image

class ImageFolder(val folderName: String) {
    val images: MutableList<Image> = mutableListOf()
}
