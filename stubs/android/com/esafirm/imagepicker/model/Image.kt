// Stand-in for the esafirm image picker's picked-image model (the library is not served by any
// registry): an image of the device's media store, by its media-store id, file name and path.
package com.esafirm.imagepicker.model

import android.content.ContentUris
import android.net.Uri
import android.os.Parcelable
import android.provider.MediaStore
import kotlinx.parcelize.Parcelize

@Parcelize
class Image(val id: Long, val name: String, val path: String) : Parcelable {
    /** The image's content address in the media store. */
    val uri: Uri get() = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)
}
