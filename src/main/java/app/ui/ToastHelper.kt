/*
 * Shows a short or long toast. A null context skips it silently, and any exception thrown while
 * building or showing the toast is swallowed by runCatching.
 */
package app.ui

import android.content.Context
import android.widget.Toast

object ToastHelper {
    // The name the Java callers read this instance under
    @JvmField val instance = this
    fun show(
        context: Context?,
        message: String?,
    ) {
        showToast(context, message)
    }

    fun showToast(
        context: Context?,
        message: String?,
        isLong: Boolean? = false,
    ) {
        runCatching {
            Toast
                .makeText(
                    context ?: return@runCatching null,
                    message,
                    when (isLong) {
                        // Only true gives a long toast; false and null both give LENGTH_SHORT.
                        true -> Toast.LENGTH_LONG
                        else -> Toast.LENGTH_SHORT
                    },
                ).show()
        }
    }
}
