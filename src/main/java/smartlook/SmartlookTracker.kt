package smartlook

import analytics2.AnalyticsTracker
import android.os.Bundle
import android.util.Log
import st.f_2
import ut.a_2

class SmartlookTracker(
    private val delegate: SessionStarter
) : AnalyticsTracker {


    override fun setUserId(userId: String) {
        val instance = f_2.i.a()
        // Every entry point logs the same state value before acting.
        Log.d("Smartlook_P", instance.b().b().toString())
        instance.c().b()
        instance.c().c(userId)
        // The session is started after the user id is set, so the id is already in place when
        // start runs.
        delegate.start()
    }

    override fun setUserProperty(key: String, value: String?) {
        val instance = f_2.i.a()
        Log.d("Smartlook_P", instance.b().b().toString())
        instance.c().a().c(key, value)
        delegate.start()
    }

    override fun trackScreen(screenName: String) {
        val instance = f_2.i.a()
        Log.d("Smartlook_P", instance.b().b().toString().toString())
        // Here start runs before the screen is recorded.
        delegate.start()
        instance.g(screenName)
    }

    override fun trackEvent(key: String, bundle: Bundle?) {
        val instance = f_2.i.a()
        Log.d("Smartlook_P", instance.b().b().toString())

        delegate.start()
        // Stays null when no bundle is passed, so the event is sent without properties.
        var properties: a_2? = null
        bundle?.let {
            properties = a_2().apply {
                for (iteratorKey in it.keySet()) {
                    val value: Any? = it.get(iteratorKey)
                    // Every bundle value is flattened to its string form; null values stay null.
                    c(iteratorKey, value?.toString())
                }
            }
        }

        instance.e(key, properties)
    }

    companion object {

    }
}
