/*
 * Shows a bottom-sheet list of shipping options and reports the tapped one to a delegate. The Koin
 * view model supplies the options as LiveData, and onViewCreated binds the Compose host to render
 * them through ShippingItemsContent and SheetBody. A tap on a row goes to dismissAction, which
 * looks up a Delegate among the activity, the parent fragment or sibling fragments, then closes
 * the sheet. The binding exists only between onViewCreated and onDestroyView.
 */
package app.alredex.selector

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.LiveData
import ui.merchandise.CloseButton
import app.compose.HorizontalSpacer
import app.binding2.ComposeHostBinding
import ui.theme.ThemeWrapper
import app.ui.toPixelsInt
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dralevia.page365.R
import com.dralevia.page365.ui.settings.alredex.data.AlreDexShippingInfo
import org.koin.androidx.viewmodel.ext.android.viewModel

// Only responsible for providing auto invoice shipping options; does not accept
// parameters for the selected value
class AlreDexShippingSelectorFragment: BottomSheetDialogFragment() {
    /**
     * Implemented by whichever host should receive the chosen option; findDelegate checks the
     * activity, then the parent fragment, then the fragments of the parent manager.
     */
    interface Delegate {
        fun onShippingSelected(item: AlreDexShippingInfo)
    }

    /**
     * Set in onViewCreated and cleared in onDestroyView so the view hierarchy is not held beyond
     * the view's lifetime.
     */
    private var binding: ComposeHostBinding? = null
    private val viewModel: AlreDexShippingViewModel by viewModel()

    /**
     * Throws if read outside the view lifetime, while binding is null.
     */
    private val requireBinding: ComposeHostBinding get() = binding!!

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        // The sheet container is looked up when the dialog is shown; if the cast or the lookup
        // gives null, the peek height keeps its default.
        dialog.setOnShowListener { di ->
            (di as? BottomSheetDialog)
                ?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
                ?.let { bottomSheetDialog ->
                    BottomSheetBehavior.from(bottomSheetDialog).apply {
                        // Sets how tall the sheet is in its collapsed state when it first opens.
                        peekHeight = 240.toPixelsInt()
                    }
                }
        }

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The inflated layout must contain the composeView that ComposeHostBinding.bind looks up
        // in onViewCreated.
        return inflater.inflate(R.layout.partial_compose_view, container, false)
    }

    override fun onDestroyView() {
        binding = null

        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = ComposeHostBinding.bind(view)
        // The content observes viewModel.options, so the list recomposes whenever the LiveData
        // emits a new value.
        requireBinding.composeView.setContent {
            ShippingItemsContent(viewModel.options)
        }
    }

    /**
     * Resolution order is the hosting activity, then the parent fragment, then the first Delegate
     * among the parent manager's fragments; returns null if none qualifies.
     */
    private fun findDelegate(): Delegate? {
        return when {
            activity is Delegate -> activity as Delegate
            parentFragment is Delegate -> parentFragment as Delegate
            else -> parentFragmentManager.fragments.firstOrNull { it is Delegate } as? Delegate
        }
    }

    /**
     * The delegate is notified before dismiss(); when no delegate is found, neither the callback
     * nor the dismissal happens and the sheet stays open.
     */
    private fun dismissAction(item: AlreDexShippingInfo) {
        findDelegate()?.let { delegate ->
            delegate.onShippingSelected(item)
            dismiss()
        }
    }

    @Composable
    private fun ShippingItemsContent(options: LiveData<List<AlreDexShippingInfo>>) {
        // Starts from an empty list so the sheet can render before the LiveData holds a value.
        val items = options.observeAsState(emptyList<AlreDexShippingInfo>())

        ThemeWrapper.ThemedContainer {
            SheetBody(items)
        }
    }

    @Composable
    private fun SheetBody(items: State<List<AlreDexShippingInfo>>) {
        // The top bar has no title; its close button dismisses the sheet without notifying any
        // delegate.
        Scaffold(
            topBar = {
                TopAppBar(
                    title = {},
                    navigationIcon = {
                        CloseButton { dismiss() }
                    }
                )
            }
        ) {
            LazyColumn {
                // Rows are keyed by id, so ids must be distinct within the list, because Compose
                // rejects duplicate keys.
                items(items = items.value, key = { it.id }) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { dismissAction(it) }
                            .padding(horizontal = 16.dp, vertical = 12.dp),
                    ) {
                        Row {
                            // Express items get a leading icon and a 12dp spacer before the name;
                            // other items show the name alone.
                            if (it.isPage365Express) {
                                Image(
                                    painter = painterResource(id = R.drawable.ic_page365_green_24dp),
                                    contentDescription = null
                                )
                                HorizontalSpacer(12.dp)
                            }
                            Text(text = it.name)
                        }
                    }
                }
            }
        }
    }
}
