/*
 * Shows the shipment options as a list that the user can refresh, edit and add to. Data loading
 * starts in onCreate and runs again on each swipe refresh. The view model's LiveData streams are
 * observed with the view lifecycle owner and drive the adapter, the empty view, the add button,
 * toasts and the loading and refreshing indicators. Two of those streams, the default id and the
 * providers, are passed on to the activity-scoped ShipmentViewModel. Tapping a row or the add
 * button opens ShipmentOptionEditFragment as a child dialog, and its listener sends save, delete
 * and set-default actions back to the view model.
 */
package shipment.normal

import account.network2.TypedRef
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.api.empty.EmptyRequest
import app.api.empty.NavigateToCourierEvent as LoadingRequest
import app.binding2.EmptyListFabBinding
import app.shipment.ui.ShipmentViewModel
import app.shipping.BaseFragment
import app.ui.FabScrollHelper
import app.ui.TextFormatter
import app.ui3.setPrimaryColorScheme
import app.ui3.viewLifecycleScope
import com.dralevia.page365.R
import com.dralevia.page365.service.settings.shipment.model.ShipmentOptionResponseModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.koin.androidx.viewmodel.ext.android.activityViewModel as sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import `in`.ShipmentOptionEditFragment

class ShipmentNormalFragment : BaseFragment(), View.OnClickListener {

    /**
     * Set to null in onDestroyView so the fragment does not keep the old view hierarchy once its
     * view is gone.
     */
    private var binding2: EmptyListFabBinding? = null

    /**
     * Throws if read before onViewCreated binds the view or after onDestroyView clears it.
     */
    private val binding: EmptyListFabBinding get() = binding2!!

    private val shipmentViewModel: ShipmentNormalViewModel by viewModel()

    /**
     * Shared at activity scope, so other fragments in the same activity see the default id and
     * providers pushed into it here.
     */
    private val courierViewModel: ShipmentViewModel by sharedViewModel()

    /**
     * Lazy, so the same adapter instance survives view recreation and is attached to each new
     * RecyclerView.
     */
    private val adapter by lazy { ShipmentOptionAdapter() }
    /**
     * Holds the latest admin-role value, which onItemsChanged reads so that a refreshed list keeps
     * the add button hidden without the role.
     */
    private var addEnabled = false

    private fun setupRecyclerView() {
        // The row's UI model carries only the id, so the full response model is looked up again in
        // the view model before the editor opens.
        adapter.setOnItemClickListener {
            showShipmentItemEdit(shipmentViewModel.findOptionById(it.id))
        }

        binding.recyclerView.also {
            it.layoutManager = LinearLayoutManager(it.context)
            it.addItemDecoration(
                    DividerItemDecoration(
                            requireContext(),
                            DividerItemDecoration.VERTICAL
                    )
            )
            it.adapter = adapter
        }

        FabScrollHelper.attach(
                binding.recyclerView,
                binding.fabAdd
        )
    }

    private fun observeViewModel() {
        // onClick sends the tap to the right action by comparing view ids.
        binding.fabAdd.setOnClickListener(this)

        shipmentViewModel.getOptionItems().observe(viewLifecycleOwner) {
            onItemsChanged(it)
        }
        shipmentViewModel.getAccountStatus().observe(viewLifecycleOwner) {
            onUiDataChanged(it)
        }
        shipmentViewModel.getOptions().observe(viewLifecycleOwner) {
            onItemsLoaded(it)
        }
        // These two streams go straight to the shared view model without touching this fragment's
        // views.
        shipmentViewModel.getDefaultId().observe(viewLifecycleOwner, courierViewModel::setAccountId)
        shipmentViewModel.getProviders().observe(viewLifecycleOwner, courierViewModel::setItems)
        // Each value from this stream is shown as a deletion toast that names the option.
        shipmentViewModel.getSelectedOption().observe(viewLifecycleOwner) {
            onShipmentDeleted(it)
        }
        shipmentViewModel.loadingState.observe(viewLifecycleOwner) {
            onLoadingChanged(it)
        }
        shipmentViewModel.messageEvents.observe(viewLifecycleOwner) {
            showToast(it)
        }
        shipmentViewModel.refreshingState.observe(viewLifecycleOwner) {
            onRefreshingChanged(it)
        }
        shipmentViewModel.getAdminRoleState().observe(viewLifecycleOwner) {
            onAddEnabledChanged(it)
        }
    }

    private fun onItemsChanged(items: List<ShipmentItemUiModel>) {
        adapter.submitItems(items)
        // An empty list shows the empty view and hides the FAB; the FAB shows only with addEnabled.
        binding.empty.root.isVisible = items.isEmpty()
        binding.fabAdd.isGone = items.isEmpty() || !addEnabled
    }

    private fun onUiDataChanged(data: TypedRef) {
        adapter.setData(data)
    }

    private fun onItemsLoaded(items: List<ShipmentOptionResponseModel>) {
    }

    private fun onShipmentDeleted(model: ShipmentOptionResponseModel) {
        val name = model.name
        // A null name becomes an empty string, so the "name" placeholder is still replaced.
        showToast(TextFormatter.formatSingleArg(getString(R.string.noty_storefront_shipping_deleted), "name", name.orEmpty()).toString())
    }

    private fun onLoadingChanged(isLoading: Boolean) {
        if (isLoading) showLoading() else hideLoading()
    }

    private fun onRefreshingChanged(isRefreshing: Boolean) {
        binding.swipeRefreshLayout.isRefreshing = isRefreshing
    }

    private fun onAddEnabledChanged(enabled: Boolean) {
        addEnabled = enabled
        // Sets the FAB from the role alone, so whichever of this and onItemsChanged runs last
        // decides its visibility. For example, an empty list followed by enabled = true leaves the
        // FAB visible.
        binding.fabAdd.isVisible = enabled

        // The empty view's create button follows the same role, and onViewCreated forwards its
        // click to the FAB.
        binding.empty.createButton.isEnabled = enabled
    }

    /**
     * Opens the editor with no option, so a save posts a new option, and cancelling switches to
     * the courier shipment flow.
     */
    private fun showCreateShipmentDialog() {
        val optionListener = object : ShipmentOptionEditFragment.ShipmentOptionListener {
            override fun onOptionSaved(option: ShipmentOptionResponseModel) {
                shipmentViewModel.requestPostShippingData(option)
            }

            override fun onCancelled() {
                navigateToCreateCourierShipmentFlow()
            }

            override fun onOptionDeleted(option: ShipmentOptionResponseModel) {
            }

            override fun onOptionSetDefault(id: Long) {
            }
        }
        ShipmentOptionEditFragment.newInstance(
                listener = optionListener
        ).show(
                childFragmentManager,
                "createShipmentItem"
        )
    }

    private fun navigateToCreateCourierShipmentFlow() {
        // Posts LoadingRequest first and EmptyRequest 300 ms later, so subscribers get the two
        // events in that order with a gap between them.
        viewLifecycleScope.launch {
            EventBus.getDefault().post(LoadingRequest)
            delay(300)
            EventBus.getDefault().post(EmptyRequest)
        }
    }

    /**
     * Opens the editor for an existing option: a save becomes a PUT, and delete and set-default go
     * to the view model with the option or its id.
     */
    private fun showShipmentItemEdit(model: ShipmentOptionResponseModel) {
        val optionListener = object : ShipmentOptionEditFragment.ShipmentOptionListener {
            override fun onOptionSaved(option: ShipmentOptionResponseModel) {
                shipmentViewModel.requestPutShippingData(option)
            }

            override fun onOptionSetDefault(id: Long) {
                shipmentViewModel.updateShippingDefault(id)
            }

            override fun onOptionDeleted(option: ShipmentOptionResponseModel) {
                shipmentViewModel.requestDeleteShippingData(option)
            }

            override fun onCancelled() {
                navigateToCreateCourierShipmentFlow()
            }
        }

        // The dialog tag includes the option id, or -1 when the id is null, for example
        // "shipmentItemEdit:42".
        ShipmentOptionEditFragment.newInstance(
                option = model,
                listener = optionListener
        ).show(
                childFragmentManager,
                "shipmentItemEdit:${model.id ?: -1}"
        )
    }

    override fun getTitle(context: Context): String? {
        return context.getString(R.string.storefront_shippings_general_header)
    }

    override fun onClick(view: View) {
        when (view.id) {
            // Only fabAdd registers this listener, and any other id is ignored.
            binding.fabAdd.id -> {
                showCreateShipmentDialog()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Loads in onCreate rather than onViewCreated, so a view recreated from the back stack
        // does not reload. Observers added later still receive the values the LiveData already
        // holds.
        shipmentViewModel.refreshData()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
                R.layout.fragment_shipment_normal,
                container,
                false
        )
    }

    override fun onDestroyView() {
        // After this point any read of binding throws until the next onViewCreated.
        binding2 = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must come before setupRecyclerView and observeViewModel, which both read binding.
        binding2 = EmptyListFabBinding.bind(view)

        setupRecyclerView()
        observeViewModel()

        binding.empty.createButton.setOnClickListener {
            // Goes through onClick, so both buttons open the same create dialog.
            binding.fabAdd.performClick()
        }

        binding.swipeRefreshLayout.setPrimaryColorScheme()
        binding.swipeRefreshLayout.setOnRefreshListener {
            shipmentViewModel.refreshData()
        }
    }

    companion object {
        /**
         * Stores the account id under the "ACCOUNT_ID" argument key.
         */
        fun newInstance(userid: String): ShipmentNormalFragment {
            val extras = Bundle()
            extras.putString(
                    "ACCOUNT_ID",
                    userid
            )
            return ShipmentNormalFragment().also {
                it.arguments = extras
            }
        }
    }
}
