/*
 * Context helpers: wrap gives resources in the app's chosen language, and findActivity unwraps
 * wrappers to reach the hosting activity.
 */
package app.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import app.ui.AppLocaleManager

object ContextUtils {

    /** The context with its resources in the language the user chose for the app. */
    @JvmStatic
    fun wrap(context: Context): Context {
        val locale = AppLocaleManager.getLocale(context)
        if (context.resources.configuration.locales[0] == locale) return context
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locale)
        // Only a copy of the configuration is changed, so the original context's resources stay as
        // they were.
        return context.createConfigurationContext(configuration)
    }

    /** The activity the context belongs to, or null. */
    @JvmStatic
    fun findActivity(context: Context?): Activity? {
        var current = context
        while (current is ContextWrapper) {
            // An Activity is itself a ContextWrapper, so it is checked before unwrapping. A null
            // or plain context ends the loop with null.
            if (current is Activity) return current
            current = current.baseContext
        }
        return null
    }
}
