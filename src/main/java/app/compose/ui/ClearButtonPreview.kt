/*
 * Supplies a composable showing the filled Clear icon; its "Clear" content description is what
 * accessibility services announce.
 */
package app.compose.ui

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.runtime.Composable

object ClearButtonPreview {
    @Suppress("LocalVariableName")
    private var content: @Composable () -> Unit = {
        Icon(
            Icons.Filled.Clear,
            "Clear",
        )
    }

    fun getContent(): @Composable () -> Unit = content
}
