/*
 * Shows a bottom sheet listing stages and reports the tapped one to a Delegate. The flow runs as
 * follows: newInstance attaches the arguments, and onCreateDialog sets the sheet's peek height
 * when it is shown. onViewCreated binds the inflated host view, picks the stage list from the
 * "stage" argument and draws it with Compose. A tap goes to invokeDelegate, which searches the
 * hosts for a Delegate at that moment. The binding is valid only between onViewCreated and
 * onDestroyView.
 */
package app.alredex.selector

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.toPixelsInt
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dralevia.page365.R
import com.dralevia.page365.ui.settings.alredex.data.RalriTix
import app.binding2.ComposeHostBinding
import ui.merchandise.CloseButton
import ui.theme.ThemeWrapper

class RalriTixSelectorFragment : BottomSheetDialogFragment() {

    /**
     * Receives the same tag that chose the list (null when the argument is absent) together with
     * the tapped stage.
     */
    interface Delegate {
        fun onStageSelected(selectorTag: String?, stage: RalriTix)
    }

    private var binding: ComposeHostBinding? = null
    /**
     * Throws if read before onViewCreated or after onDestroyView, because binding is null outside
     * that window.
     */
    private val hostBinding get() = binding!!

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The sheet frame is looked up once the dialog is shown. If the dialog is not a
        // BottomSheetDialog or the frame is missing, the default peek height stays.
        dialog.setOnShowListener { dialogInterface ->
            val bottomSheetDialog = dialogInterface as? BottomSheetDialog ?: return@setOnShowListener
            val sheet = bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
                ?: return@setOnShowListener
            BottomSheetBehavior.from(sheet).peekHeight = 200.toPixelsInt()
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.partial_compose_view, container, false)

    override fun onDestroyView() {
        // Dropping the reference keeps the fragment from holding the destroyed view while it stays
        // alive.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = ComposeHostBinding.bind(view)
        // A missing or unrecognised tag gives an empty list, so the sheet shows only the top bar
        // with its close button.
        val tag = arguments?.getString("stage")
        val stages = when (tag) {
            "in_stock_stage" -> RalriTix.inStockStages
            "no_product_stage" -> RalriTix.noProductStages
            "out_of_stock_stage" -> RalriTix.outOfStockStages
            else -> emptyList()
        }
        hostBinding.composeView.setContent {
            ThemeWrapper.ThemedContainer {
                Scaffold(
                    topBar = {
                        TopAppBar(
                            title = {},
                            navigationIcon = {
                                CloseButton {
                                    // Closing dismisses without calling any delegate.
                                    dismiss()
                                }
                            },
                        )
                    },
                ) {
                    LazyColumn {
                        items(stages) { stage ->
                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clickable {
                                        // Dismissal happens inside invokeDelegate and only when a
                                        // delegate is found. With none, the tap leaves the sheet
                                        // open and does nothing.
                                        invokeDelegate(
                                            tag = tag,
                                            stage = stage,
                                        )
                                    }
                                    .padding(horizontal = 16.dp, vertical = 12.dp),
                            ) {
                                Text(stringResource(stage.titleRes))
                                // Copying the property to a local lets the null check smart-cast
                                // it. A null summary shows only the title.
                                val summaryRes = stage.summaryRes
                                if (summaryRes != null) {
                                    Text(
                                        stringResource(summaryRes),
                                        style = MaterialTheme.typography.caption,
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    companion object {

        /**
         * Callers must put a known "stage" key in the bundle, or the list is empty.
         */
        fun newInstance(arguments: Bundle): RalriTixSelectorFragment =
            RalriTixSelectorFragment().apply {
                this.arguments = arguments
            }
    }
}

// Looks for the delegate in the hosting activity, then the parent fragment, then the sibling fragments;
// the sheet is only dismissed when one was found.
private fun RalriTixSelectorFragment.invokeDelegate(
    tag: String?,
    stage: RalriTix,
) {
    val delegate = activity as? RalriTixSelectorFragment.Delegate
        ?: parentFragment as? RalriTixSelectorFragment.Delegate
        ?: parentFragmentManager.fragments.find { it is RalriTixSelectorFragment.Delegate } as? RalriTixSelectorFragment.Delegate
    if (delegate != null) {
        delegate.onStageSelected(tag, stage)
        dismiss()
    }
}
