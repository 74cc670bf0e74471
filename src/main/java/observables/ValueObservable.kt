/*
 * On each subscription, the subscriber gets prepare first and then one immediate emission from
 * computeValue.
 */
package observables

import io.reactivex.Observable
import io.reactivex.Observer

abstract class ValueObservable<T : Any> : Observable<T>() {
    protected abstract fun prepare(observer: Observer<in T>)
    protected abstract fun computeValue(): T

    override fun subscribeActual(observer: Observer<in T>) {
        prepare(observer = observer)

        observer.onNext(computeValue())
    }
}
