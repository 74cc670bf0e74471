/*
 * Walks a context's wrapper chain down to the Activity it wraps, stopping at the Application or at
 * any non-wrapper and returning null in that case.
 */
package app.util2

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.ContextWrapper

internal fun Context.findActivity(): Activity? {
    var innerContext: Context? = this
    while (innerContext != null) {
        if (innerContext is Activity) {
            return innerContext
        }
        if (innerContext is ContextWrapper && innerContext !is Application) {
            innerContext = innerContext.baseContext
        } else {
            break
        }
    }
    return null
}
