package app.mainthread

import android.os.Looper
import io.reactivex.Observer
import io.reactivex.disposables.Disposables

/**
 * Validates that the current thread is the main thread.
 * If not, posts an [IllegalStateException] to the provided observer.
 *
 * @param observer The observer to post the error to if the check fails.
 * @return true if on the main thread, false otherwise.
 */
fun checkMainThread(observer: Observer<*>): Boolean {
    if (Looper.myLooper() != Looper.getMainLooper()) {
        // The observer receives an empty disposable before the error, and callers rely on false to stop any
        // further work.
        observer.onSubscribe(Disposables.empty())
        observer.onError(
            IllegalStateException(
                "Expected to be called on the main thread but was " + Thread.currentThread().name,
            ),
        )
        return false
    }
    return true
}
