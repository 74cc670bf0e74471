package app.home

import android.Manifest
import android.provider.Settings
import com.dralevia.page365.flow.storeback.home.HomeActivity
import permissions.dispatcher.PermissionUtils as b_2

private val overlayPermissions = arrayOf(
    Manifest.permission.SYSTEM_ALERT_WINDOW
)

// Shows the chat head once drawing over other apps is allowed.
internal fun HomeActivity.handleOverlayPermission(requestCode: Int) {
    // Only request code 1 belongs to the overlay flow; other results are ignored here.
    if (requestCode == 1) {
        // Either check passing is enough to show the chat head.
        if (b_2.hasSelfPermissions(this, *overlayPermissions) ||
            Settings.canDrawOverlays(this)
        ) {
            showAddOrderChatHead()
        }
    }
}
