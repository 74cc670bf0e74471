package start

import com.dralevia.page365.MyApplication
import com.google.firebase.FirebaseApp

/**
 * MyApplication as Android starts it: before Application.onCreate the system runs the manifest's content
 * providers, among them FirebaseInitProvider, which Robolectric leaves out (robolectric#8461).
 */
class HostedApplication : MyApplication() {
    override fun onCreate() {
        installDefaultHandler()
        FirebaseApp.initializeApp(this)
        super.onCreate()
    }

    companion object {
        /**
         * Android's runtime always has a default handler for uncaught exceptions, which Crashlytics hands them
         * on to; the JVM has none, so this one prints them as the JVM would.
         */
        fun installDefaultHandler() {
            if (Thread.getDefaultUncaughtExceptionHandler() == null) {
                Thread.setDefaultUncaughtExceptionHandler { _, e -> e.printStackTrace() }
            }
        }
    }
}
