/*
 * Koin module registering one SessionPreferences singleton, built from the Android context and the
 * FirebaseMessaging instance; modules is the list handed to Koin.
 */
package data

import app.session.SessionPreferences
import app.session.SessionPreferencesImpl
import com.google.firebase.messaging.FirebaseMessaging
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

/** The session's stored data: the device's push token. */
object DataModules {
    private val sessionModule = module {
        single<SessionPreferences> { SessionPreferencesImpl(androidContext(), FirebaseMessaging.getInstance()) }
    }

    val modules: List<Module> = listOf(sessionModule)
}
