/*
 * Acts as a zero-argument factory that fetches a NewUserBillTracker from the Koin container
 * reached through the given component callbacks, using the optional qualifier and parameter
 * factory.
 */
package app.chat

import android.content.ComponentCallbacks
import analytics.NewUserBillTracker
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ChatServiceProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ((() -> ParametersHolder)?)
) : Function0<NewUserBillTracker> {

    override fun invoke(): NewUserBillTracker {
        // Each call performs a new lookup, and how the type is declared in Koin decides whether a
        // shared instance comes back.
        return callbacks.getKoin().get(
            clazz = NewUserBillTracker::class,
            qualifier = qualifier,
            parameters = parameters
        )
    }
}
