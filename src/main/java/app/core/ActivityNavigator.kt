/*
 * Implements ActivityNavigation on an Activity held through a WeakReference. Each method reads the
 * reference first and does nothing once the activity has been collected, so this class never keeps
 * the activity alive.
 */
package app.core

import android.app.Activity
import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.content.Intent
import app.navigation.ActivityNavigation
import app.ui.UrlOpener
import com.dralevia.page365.flow.storeback.home.HomeActivity
import java.lang.ref.WeakReference

/**
 * پیاده‌سازی پل ناوبری مبتنی بر فعالیت‌های اندرویدی.
 */
class ActivityNavigator(
    /**
     * فعالیتی که ناوبری‌ها به آن متصل می‌شوند.
     */
    private val activity: WeakReference<Activity>
) : ActivityNavigation {

    override fun openHome(clearTask: Boolean) {
        val current = activity.get() ?: return
        val intent = Intent(current, HomeActivity::class.java)
        if (clearTask) {
            // With clearTask set, NEW_TASK plus CLEAR_TASK finishes every activity in the existing
            // task and makes HomeActivity the root of a fresh one.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        current.startActivity(intent)
    }

    override fun openSupport() {
        val current = activity.get() ?: return
        UrlOpener.openMessengerPage(current)
    }

    override fun setResult(ok: Boolean) {
        // True maps to RESULT_OK and false to RESULT_CANCELED; the result reaches a caller only if
        // this activity was started for a result.
        activity.get()?.setResult(if (ok) RESULT_OK else RESULT_CANCELED)
    }

    override fun openAppSettings() {
        val current = activity.get() ?: return
        UrlOpener.openAppSettings(current)
    }
}
