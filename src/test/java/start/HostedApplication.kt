package start

import com.dralevia.page365.MyApplication
import com.google.firebase.FirebaseApp

/**
 * MyApplication as Android starts it: before Application.onCreate the system runs the manifest's content
 * providers, among them FirebaseInitProvider, which Robolectric leaves out (robolectric#8461).
 */
class HostedApplication : MyApplication() {
    override fun onCreate() {
        FirebaseApp.initializeApp(this)
        super.onCreate()
    }
}
