/*
 * Supplies an indeterminate circular spinner centered in a 100 dp box; AlertDialogHost uses it as
 * its dialog content.
 */
package app.compose.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object ProgressIndicatorPreview {
    /**
     * The 100 dp box fixes the content's size, so the spinner sits centered in a square.
     */
    @Suppress("LocalVariableName")
    private var content: @Composable () -> Unit = {
        Box(
            modifier = Modifier.size(100.dp),
            contentAlignment = Alignment.Companion.Center,
        ) {
            CircularProgressIndicator()
        }
    }

    fun getProgressIndicatorContent(): @Composable () -> Unit = content
}
