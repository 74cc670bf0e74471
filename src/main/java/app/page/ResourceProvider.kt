/*
 * Resource lookups behind an interface so callers need no Context; AndroidResourceProvider
 * implements it.
 */
package app.page

import android.graphics.drawable.Drawable

interface ResourceProvider {

    fun getString(stringRes: Int): String

    fun getFormattedString(stringRes: Int, vararg formatArgs: Any): String

    fun getColor(colorRes: Int): Int

    fun getErrorMessage(throwable: Throwable): String

    fun getDrawable(drawableRes: Int): Drawable?
}
