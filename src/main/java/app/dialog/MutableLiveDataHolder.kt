/*
 * Wraps every observer so that a value passes only while the shared pending flag is set. setValue
 * raises that flag before dispatch.
 */
package app.dialog

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A MutableLiveData for one-shot events: each value set is delivered once, to the observer that
 * takes it first, and not again when a view is re-created and observes anew.
 */
open class MutableLiveDataHolder<T> : MutableLiveData<T>() {

    private val pending = AtomicBoolean(false)

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner) { value ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(value)
            }
        }
    }

    @MainThread
    override fun setValue(value: T?) {
        // The flag is set before super.setValue, because dispatch happens inside that call.
        pending.set(true)
        super.setValue(value)
    }

    /** Fires a value-less event; only for holders of Unit (observers get Unit, never null). */
    @Suppress("UNCHECKED_CAST")
    @MainThread
    fun call() {
        value = Unit as T
    }
}
