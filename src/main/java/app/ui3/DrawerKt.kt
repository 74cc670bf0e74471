/*
 * Suspends a coroutine until a DrawerLayout side is closed. An already closed drawer resumes at
 * once.
 */
package app.ui3

import android.view.View
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

suspend fun DrawerLayout.closeDrawerAndAwait(gravity: Int = GravityCompat.START) {
    suspendCancellableCoroutine { cancellableContinuation ->
        if (!isDrawerOpen(gravity)) {
            cancellableContinuation.resume(Unit)
        } else {
            // One-shot listener: it resumes the caller on the first close and then detaches
            // itself.
            val drawerListener = object : DrawerLayout.SimpleDrawerListener() {
                override fun onDrawerClosed(drawerView: View) {
                    super.onDrawerClosed(drawerView)
                    cancellableContinuation.resume(Unit)
                    removeDrawerListener(this)
                }
            }
            // Starts the close, then attaches the listener that waits for its onDrawerClosed
            // callback.
            this.closeDrawer(gravity)
            this.addDrawerListener(drawerListener)

            // If the caller is cancelled before the close finishes, the listener is removed so it
            // never resumes a dead continuation.
            cancellableContinuation.invokeOnCancellation { this.removeDrawerListener(drawerListener) }
        }
    }
}
