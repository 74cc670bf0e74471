/*
 * A non-fullscreen dialog that lets the user pick a shipping provider. It asks the view model to
 * load providers when created and feeds the observed list into an ExpressListAdapter. On a tap it
 * hands the chosen provider to whichever host implements Delegate, then closes itself.
 */
package app.courier.shipping

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding2.AppBarRecyclerBinding as AppbarRecyclerBinding
import app.dialog.BaseDialogFragment
import com.dralevia.page365.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import shipping2.CourierProviderInfo

/**
 *  Express transportation providers selector.
 */
class CourierProviderPickerDialog : BaseDialogFragment() {

    /**
     * Implemented by the host activity or by a fragment to receive the picked provider.
     */
    interface Delegate {
        fun onProviderPicked(provider: CourierProviderInfo)
    }

    private val viewModel: CourierShippingViewModel by viewModel()

    private val adapter: ExpressListAdapter by lazy {
        ExpressListAdapter(::onItemSelected)
    }

    private var binding: AppbarRecyclerBinding? = null

    /**
     * Valid only between onViewCreated and onDestroyView; a call outside that window throws.
     */
    private fun getBinding() = binding!!

    override fun isFullScreenDialog(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Loading in onCreate rather than onViewCreated runs it once per fragment instance, not
        // again each time the view is recreated.
        viewModel.loadShippingProviders()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_courier_provider_picker, container, false)
    }

    override fun onDestroyView() {
        // Cleared so the binding does not keep the destroyed view hierarchy alive past the view
        // lifecycle.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = AppbarRecyclerBinding.bind(view)
        getBinding().appBar.apply {
            toolbar.apply {
                setTitle(R.string.shipping_courier_provider_selector_title)
                setNavigationIcon(R.drawable.ic_close_white_24dp)
                setNavigationOnClickListener { dismissAllowingStateLoss() }
            }
        }
        getBinding().recyclerView.adapter = adapter
        // Tied to the view lifecycle owner, so updates stop when the view is destroyed and
        // observers do not pile up across view recreations.
        viewModel.shippingProviders.observe(viewLifecycleOwner) { list -> adapter.submitList(list) }
    }

    private fun onItemSelected(provider: CourierProviderInfo) {
        // Lookup order is the activity first, then the parent fragment. If the parent is not a
        // Delegate, the first Delegate among the parent fragment manager's fragments is used.
        val delegate: Delegate? = when {
            activity is Delegate -> activity as Delegate
            parentFragment !is Delegate -> parentFragmentManager.fragments.firstOrNull { it is Delegate } as? Delegate
            else -> parentFragment as Delegate
        }
        // When no delegate is found, the pick is ignored and the dialog stays open.
        delegate?.let {
            it.onProviderPicked(provider)
            dismissAllowingStateLoss()
        }
    }

}
