/*
 * Runs the app's real application class under Robolectric after first doing what Android does
 * before Application.onCreate. It fixes Retrofit's platform, makes sure a default
 * uncaught-exception handler exists and initialises Firebase. MyApplication's own onCreate runs
 * last, after all three are in place.
 */
package start

import com.dralevia.page365.MyApplication
import com.google.firebase.FirebaseApp

/**
 * MyApplication as Android starts it: before Application.onCreate the system runs the manifest's content
 * providers, among them FirebaseInitProvider, which Robolectric leaves out (robolectric#8461).
 */
class HostedApplication : MyApplication() {
    override fun onCreate() {
        deliverRetrofitCallbacksOnTheMainThread()
        installDefaultHandler()
        FirebaseApp.initializeApp(this)
        super.onCreate()
    }

    /**
     * On Android, Retrofit hands its callbacks to the main thread, as the screens expect; it knows Android by the
     * VM's name, which it reads once. The start tests run in a sandbox of their own (FromTheStart's @Config).
     */
    private fun deliverRetrofitCallbacksOnTheMainThread() {
        val vm = System.getProperty("java.vm.name")
        System.setProperty("java.vm.name", "Dalvik")
        try {
            // forName with initialize set to true runs retrofit2.Platform's static setup while the
            // VM name reads as Dalvik; the finally block puts the real name back for the rest of
            // the run.
            Class.forName("retrofit2.Platform", true, javaClass.classLoader)
        } finally {
            System.setProperty("java.vm.name", vm)
        }
    }

    companion object {
        /**
         * Android's runtime always has a default handler for uncaught exceptions, which Crashlytics hands them
         * on to; the JVM has none, so this one prints them as the JVM would.
         */
        fun installDefaultHandler() {
            // Installs a handler only when none is set, so an existing one is kept.
            if (Thread.getDefaultUncaughtExceptionHandler() == null) {
                Thread.setDefaultUncaughtExceptionHandler { _, e -> e.printStackTrace() }
            }
        }
    }
}
