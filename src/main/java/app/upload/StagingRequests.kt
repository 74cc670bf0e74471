/*
 * Builds unsent Facebook Graph POST requests to me/staging_resources that upload one image as a
 * single "file" parameter labelled image/png; callers must execute the returned request
 * themselves. The Uri entry point passes file Uris to the File builder and wraps content Uris
 * directly, so both paths end in the same request shape.
 */
package app.upload

import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import com.facebook.AccessToken
import com.facebook.GraphRequest
import com.facebook.HttpMethod
import com.facebook.FacebookException as ImageUriException
import com.facebook.internal.Utility as UriUtils
import java.io.File
import java.io.FileNotFoundException

object StagingRequests {
    /**
     * JvmStatic lets Java call these through the class name without INSTANCE.
     */
    @JvmStatic
    @Throws(FileNotFoundException::class)
    fun createImageStagingRequest(accessToken: AccessToken?, imageUri: Uri, callback: GraphRequest.Callback?): GraphRequest {
        val imagePath = imageUri.path
        return when {
            // A file Uri whose path is null skips this branch, fails the content check and reaches
            // the exception.
            UriUtils.isFileUri(imageUri) && imagePath != null -> {
                createFileStagingRequest(accessToken, File(imagePath), callback)
            }
            UriUtils.isContentUri(imageUri) -> {
                val resource = GraphRequest.ParcelableResourceWithMimeType(imageUri, "image/png")
                val parameters = Bundle(1).apply {
                    putParcelable("file", resource)
                }
                GraphRequest(accessToken, "me/staging_resources", parameters, HttpMethod.POST, callback)
            }
            else -> throw ImageUriException("The image Uri must be either a file:// or content:// Uri")
        }
    }

    @JvmStatic
    @Throws(FileNotFoundException::class)
    fun createFileStagingRequest(accessToken: AccessToken?, file: File?, callback: GraphRequest.Callback?): GraphRequest {
        // Throws FileNotFoundException when the file cannot be opened; the descriptor goes into
        // the request and is not closed here.
        val fileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
        val resource = GraphRequest.ParcelableResourceWithMimeType(fileDescriptor, "image/png")
        val parameters = Bundle(1).apply {
            putParcelable("file", resource)
        }
        return GraphRequest(accessToken, "me/staging_resources", parameters, HttpMethod.POST, callback)
    }
}
