/*
 * Holds one helper that relaunches the app from its own launch intent.
 */
package util

import android.app.Activity
import android.content.Intent

object ActivityUtils {
    /** Starts the app again from its launcher screen, closing every screen open now. */
    fun restartApp(activity: Activity) {
        // Does nothing when the package has no launch intent.
        val intent = activity.packageManager.getLaunchIntentForPackage(activity.packageName) ?: return
        // CLEAR_TASK works only together with NEW_TASK; together they empty the task before the
        // launcher screen starts.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        activity.startActivity(intent)
        activity.finishAffinity()
    }
}
