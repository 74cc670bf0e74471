package app.mainthread

import android.os.Looper
import ev.i_2
import iv.c_2

/**
 * Validates that the current thread is the main thread.
 * If not, posts an [IllegalStateException] to the provided observer.
 *
 * @param observer The observer to post the error to if the check fails.
 * @return true if on the main thread, false otherwise.
 */
fun checkMainThread(observer: i_2<*>): Boolean {
    if (Looper.myLooper() != Looper.getMainLooper()) {
        // The observer receives c_2.b() before the error, and callers rely on false to stop any
        // further work.
        observer.c(c_2.b())
        observer.a(
            IllegalStateException(
                "Expected to be called on the main thread but was " + Thread.currentThread().name,
            ),
        )
        return false
    }
    return true
}
