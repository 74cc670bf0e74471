/*
 * Resolves strings, colors, drawables and error messages through a weakly held Context, so keeping
 * this provider does not keep that Context alive. Once the Context is collected or optRes() yields
 * null, strings and error messages come back empty, colors fall back to the raw resource id and
 * drawables to null.
 */
package app.page

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import app.ui3.toErrorMessage
import logging.Logger
import util.optRes
import java.lang.ref.WeakReference

class AndroidResourceProvider(
    private val contextRef: WeakReference<Context>,
) : ResourceProvider {

    override fun getString(stringRes: Int): String {
        return contextRef.get()?.optRes()?.getString(stringRes) ?: ""
    }

    override fun getFormattedString(stringRes: Int, vararg formatArgs: Any): String {
        return contextRef.get()?.optRes()?.getString(stringRes, *formatArgs) ?: ""
    }

    /**
     * With no Context, the resource id itself is returned instead of a resolved color value.
     */
    override fun getColor(colorRes: Int): Int {
        return contextRef.get()?.let { context ->
            ContextCompat.getColor(context, colorRes)
        } ?: colorRes
    }

    override fun getErrorMessage(throwable: Throwable): String {
        // Logged before the Context check, so the throwable is recorded even when no message can
        // be built.
        Logger.d(throwable)
        return contextRef.get()?.optRes()?.let { resources ->
            throwable.toErrorMessage(resources)
        } ?: ""
    }

    override fun getDrawable(drawableRes: Int): Drawable? {
        return contextRef.get()?.let { context ->
            ContextCompat.getDrawable(context, drawableRes)
        }
    }
}
