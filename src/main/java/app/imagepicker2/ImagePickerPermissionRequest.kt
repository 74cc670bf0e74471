/*
 * PermissionRequest handed to the rationale dialog, where proceed asks again for the shared
 * permission set under request code 0 and cancel shows the denied toast.
 */
package app.imagepicker2

import androidx.core.app.ActivityCompat
import com.dralevia.page365.library.imagepicker.ImagePickerLibActivity
import permissions.dispatcher.PermissionRequest
import java.lang.ref.WeakReference

internal class ImagePickerPermissionRequest(imagePickerLibActivity: ImagePickerLibActivity) :
    PermissionRequest {

    /**
     * Held weakly so a pending dialog does not keep a finished activity alive; both calls do
     * nothing once it has been collected.
     */
    private val activityRef = WeakReference(imagePickerLibActivity)

    override fun proceed() {
        activityRef.get()?.run {
            ActivityCompat.requestPermissions(this, permissions, 0)
        }
    }

    override fun cancel() {
        activityRef.get()?.run {
            showPermissionDeniedToast()
        }
    }
}
