package app.alredex.selector

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.toPixelsInt
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dralevia.page365.R
import app.binding2.ComposeHostBinding
import ui.merchandise.CloseButton
import ui.theme.ThemeWrapper.ThemedContainer

/**
 * A BottomSheetDialogFragment that allows the user to choose whether to enable the
 * "Buy Keyword Without Keyboard" feature. The fragment displays two options:
 * "Disable" or "Enable" for the buy keyword without keyboard setting.
 *
 * The selected value is communicated back via the [Delegate] interface,
 * which is implemented by the host activity or a host fragment.
 */
class WelreLorWithoutKeyboardSelectorFragment : BottomSheetDialogFragment() {

    /**
     * Delegate interface for communicating the selected 'buy keyword without keyboard' value
     * back to the host.
     */
    interface Delegate {
        /**
         * Called when the user selects an option.
         * @param value The selected value (true for enabled, false for disabled)
         */
        fun onWithoutKeyboardSelected(value: Boolean)
    }

    /**
     * Non-null only between onViewCreated and onDestroyView.
     */
    private var binding: ComposeHostBinding? = null
    /**
     * Throws IllegalStateException if called outside that window.
     */
    private fun getBinding() = checkNotNull(binding)

    /**
     * Sets the peek height of the bottom sheet when the dialog is shown.
     * @param di The DialogInterface being shown.
     */
    private fun expandBottomSheet(di: DialogInterface) {
        (di as? BottomSheetDialog)
            ?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            ?.let {
                // The peek height is 200 converted by toPixelsInt; the sheet opens at that height
                // and can be dragged further.
                BottomSheetBehavior.from(it).peekHeight = 200.toPixelsInt()
            }
    }

    /**
     * Displays a scaffold with a top bar and two options to disable or enable the
     * 'Buy Keyword Without Keyboard' feature.
     * @param onResult The callback to invoke when an option is selected.
     */
    @Composable
    fun showSelector(
        onResult: (Boolean) -> Unit = {}
    ) {
        // The close button dismisses without calling onResult, so the host gets no value on
        // cancel.
        Scaffold(
            topBar = {
                TopAppBar(
                    title = WelreLorCategoryComposables.content,
                    navigationIcon = { CloseButton { dismiss() } },
                    elevation = 0.dp
                )
            },
        ) {
            // The two rows map to false (disable) and true (enable). Their vertical padding
            // differs: 12dp for the first, 8dp for the second.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
            ) {
                // Disable option
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onResult(false) }
                        .padding(horizontal = 16.dp, vertical = 12.dp)
                ) {
                    Text(
                        text = stringResource(R.string.auto_invoice_setting_buykeywordwithoutkeyboard_title_disabled),
                    )
                    Text(
                        text = stringResource(R.string.auto_invoice_setting_buykeywordwithoutkeyboard_summary_disabled),
                        style = MaterialTheme.typography.caption,
                    )
                }

                // Enable option
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onResult(true) }
                        .padding(horizontal = 16.dp, vertical = 8.dp)
                ) {
                    Text(
                        text = stringResource(R.string.auto_invoice_setting_buykeywordwithoutkeyboard_title_enabled),
                    )
                    Text(
                        text = stringResource(R.string.auto_invoice_setting_buykeywordwithoutkeyboard_summary_enabled),
                        style = MaterialTheme.typography.caption,
                    )
                }
            }
        }
    }

    /**
     * Called when the dialog is being created.
     * Sets up the dialog to adjust the bottom sheet when shown.
     * @param savedInstanceState The saved instance state bundle
     * @return The configured dialog
     */
    override fun onCreateDialog(savedInstanceState: Bundle?) = super.onCreateDialog(savedInstanceState).also { dialog ->
        dialog.setOnShowListener(::expandBottomSheet)
    }

    /**
     * Creates the view hierarchy for this fragment.
     * Inflates the layout containing the ComposeView.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ) = inflater.inflate(
        R.layout.partial_compose_view,
        container,
        false
    )

    /**
     * Clears the binding reference when the view is destroyed.
     */
    override fun onDestroyView() {
        // The binding is cleared before super, so getBinding fails fast if it is used after the
        // view is gone instead of touching a stale view.
        binding = null
        super.onDestroyView()
    }

    /**
     * Called immediately after onCreateView has returned.
     * Sets up the ComposeView content.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding is set here and not in onCreateView, so it exists only while the inflated
        // view does.
        binding = ComposeHostBinding.bind(view)

        getBinding().composeView.setContent {
            ThemedContainer {
                // The delegate is looked up on the host activity first, then the parent fragment,
                // then any Delegate among the parent manager's fragments. If none is found, the
                // choice is dropped and the sheet stays open.
                showSelector{ value ->
                    val delegate = when {
                        (activity as? Delegate) != null -> activity as Delegate
                        (parentFragment as? Delegate) == null -> parentFragmentManager.fragments.find { it is Delegate } as? Delegate
                        else -> parentFragment as Delegate
                    } ?: return@showSelector
                    delegate.onWithoutKeyboardSelected(value)
                    // The sheet is dismissed only after the delegate has been called, so the host
                    // receives the value before the sheet closes.
                    dismiss()
                }
            }
        }
    }
}
