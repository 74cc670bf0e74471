/*
 * Shows a modal spinner dialog while show is true; once show is false nothing is composed, so
 * closing depends on onDismiss flipping that flag.
 */
package app.compose.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

object AlertDialogHost {
    @Composable
    fun renderDialog(
        show: Boolean = false,
        cancelable: Boolean = true,
        onDismiss: () -> Unit = NoOpDismissAction,
    ) {
        if (show) {
            // Back requests dismissal only when cancelable; outside taps never do.
            Dialog(
                onDismissRequest = onDismiss,
                properties =
                DialogProperties(
                    dismissOnBackPress = cancelable,
                    dismissOnClickOutside = false,
                ),
                content = ProgressIndicatorPreview.getProgressIndicatorContent(),
            )
        }
    }

    /**
     * No-op default for onDismiss.
     */
    private object NoOpDismissAction : Function0<Unit> {
        override fun invoke() {}
    }
}
