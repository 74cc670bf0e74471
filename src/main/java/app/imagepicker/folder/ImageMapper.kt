/*
 * Turns one content URI and file path into a single-item image list, with the id parsed from the
 * URI's last path segment.
 */
package app.imagepicker.folder

import android.content.ContentUris
import android.net.Uri
import app.resource.Resource
import com.esafirm.imagepicker.model.Image

object ImageMapper {
    @JvmStatic
    fun toImageList(uri: Uri, path: String): List<Image> {
        return listOf(
            Image(
                id = ContentUris.parseId(uri),
                name = Resource.getName(path),
                path = path))
    }
}
