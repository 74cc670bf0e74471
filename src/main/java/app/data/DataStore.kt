package app.data

import android.content.Context

/** The onboarding's SessionManager, made from the application context. */
class DataStore(private val context: Context) : SessionManager
