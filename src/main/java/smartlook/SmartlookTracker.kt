/*
 * Forwards analytics calls to the Smartlook singleton. Each call logs its recording status and
 * asks the injected starter to begin recording. The user id and user properties are applied before
 * that start call, while screens and events are sent after it.
 */
package smartlook

import analytics2.AnalyticsTracker
import android.os.Bundle
import android.util.Log
import com.smartlook.android.core.api.Smartlook
import com.smartlook.android.core.api.model.Properties

class SmartlookTracker(
    private val delegate: SessionStarter
) : AnalyticsTracker {


    override fun setUserId(userId: String) {
        val instance = Smartlook.instance
        Log.d("Smartlook_P", instance.state.status.toString())
        // A new session is opened before the identifier is assigned.
        instance.user.session.openNew()
        instance.user.identifier = userId
        delegate.start()
    }

    override fun setUserProperty(key: String, value: String?) {
        val instance = Smartlook.instance
        Log.d("Smartlook_P", instance.state.status.toString())
        // A null value is passed on to the user properties unchanged.
        instance.user.properties.putString(key, value)
        delegate.start()
    }

    override fun trackScreen(screenName: String) {
        val instance = Smartlook.instance
        Log.d("Smartlook_P", instance.state.status.toString().toString())
        delegate.start()
        instance.trackNavigationEnter(screenName)
    }

    override fun trackEvent(key: String, bundle: Bundle?) {
        val instance = Smartlook.instance
        Log.d("Smartlook_P", instance.state.status.toString())

        delegate.start()
        // An event without a bundle is sent with null properties.
        var properties: Properties? = null
        bundle?.let {
            properties = Properties().apply {
                for (iteratorKey in it.keySet()) {
                    val value: Any? = it.get(iteratorKey)
                    // Every bundle value is stored as its string form, so an Int 3 becomes "3". A
                    // null value stays null.
                    putString(iteratorKey, value?.toString())
                }
            }
        }

        instance.trackEvent(key, properties)
    }

    companion object {

    }
}
