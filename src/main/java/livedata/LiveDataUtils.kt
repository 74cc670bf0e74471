/*
 * asLiveData only narrows the static type and returns the same object; nonNull builds a mediator
 * that forwards each non-null value from its source while it is observed.
 */
package livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/** The read-only view of a (mutable) LiveData. */
fun <T> LiveData<T>.asLiveData(): LiveData<T> = this

object LiveDataUtils {

    /** Passes on the source's values, leaving out nulls. */
    @JvmStatic
    fun <T> nonNull(source: LiveData<T>): LiveData<T> {
        val result = MediatorLiveData<T>()
        result.addSource(source) { value -> if (value != null) result.value = value }
        return result
    }
}
