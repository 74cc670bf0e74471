/*
 * PermissionRequest handed to AppImagePickerActivity's rationale UI: proceed asks again for the
 * picker permissions under REQUEST_CODE_PERMISSIONS, and cancel shows the denied message. The
 * activity is held weakly, so both calls do nothing once it is gone.
 */
package app.imagepicker3

import androidx.core.app.ActivityCompat
import com.dralevia.page365.util.imagepicker.AppImagePickerActivity
import java.lang.ref.WeakReference
import permissions.dispatcher.PermissionRequest

internal class AppImagePermissionRequest(
    target: AppImagePickerActivity
) : PermissionRequest {
    private val activityRef = WeakReference(target)

    override fun proceed() {
        val activity = activityRef.get() ?: return
        ActivityCompat.requestPermissions(
            activity,
            getPermissions(),
            REQUEST_CODE_PERMISSIONS
        )
    }

    override fun cancel() {
        val activity = activityRef.get() ?: return
        activity.showPermissionDenied()
    }
}
