/*
 * Reading context before initialize throws. initialize always stores the application context, not
 * the context passed in.
 */
package appcontext

import android.content.Context

/**
 * Holds the application context the app hands over at start.
 */
object ContextProvider {

    lateinit var context: Context
        private set

    fun initialize(context: Context) {
        this.context = context.applicationContext
    }
}
