/*
 * Lets the user pick one of five delivery-time options with radio buttons and sends the choice to
 * the server. The view binding exists only between onViewCreated and onDestroyView, so the radio
 * getters work only in that window. A click maps its button to a DaysIntegerGson value and passes
 * it to requestPutDeliveryOption, which runs the API call on the view lifecycle scope with
 * loading, success and error feedback. Which button is checked comes from the shared view model's
 * accountId LiveData, whose value is compared with each option's days.
 */
package ui.storefront.shipment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import api.ArticleApi
import app.binding2.ShipmentTimeBinding
import app.gson.DaysIntegerGson
import app.shipment.ui.ShipmentViewModel
import app.shipping.BaseFragment
import app.ui3.toErrorMessage
import app.ui3.viewLifecycleScope
import account.permission.Permission
import account.permission.PermissionChecker
import com.dralevia.page365.R
import kotlinx.coroutines.flow.*
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel as sharedViewModel

/**
 * Key that newInstance writes and accountIdArgument reads.
 */
private const val ARG_ACCOUNT_ID = "ACCOUNT_ID"

class ShipmentTimeFragment : BaseFragment(), View.OnClickListener {

    /*dependencies */
    private val shipmentRepository by inject<ArticleApi>()
    private val featureAccess by inject<PermissionChecker>()

    private val storefrontViewModel: ShipmentViewModel by sharedViewModel()

    private var binding: ShipmentTimeBinding? = null

    /**
     * Holds the last value from the view model, narrowed to Int; only updateSelectedTime writes
     * it.
     */
    private var selectedTimeId = 0

    /**
     * Throws IllegalStateException when the fragment has no arguments or no id under the key, for
     * example if it was built without newInstance.
     */
    private val accountIdArgument: String
        get() = checkNotNull(arguments?.getString(ARG_ACCOUNT_ID)) { "UserId should not be null." }

    override fun getTitle(context: Context): String =
        context.getString(R.string.storefront_delivery_header)

    private val updatedMessage
        get() = getString(R.string.noty_storefront_delivery_updated)

    /**
     * These getters use binding!!, so calling them before onViewCreated or after onDestroyView
     * throws a NullPointerException.
     */
    private val within24HrsRadio: RadioButton
        get() = binding!!.within24HrsOption

    private val twoToThreeDaysRadio: RadioButton
        get() = binding!!.twoToThreeDaysOption

    private val within30DaysRadio: RadioButton
        get() = binding!!.within30DaysOption

    private val within5to7DaysRadio: RadioButton
        get() = binding!!.within5To7DaysOption

    private val noneRadio: RadioButton
        get() = binding!!.noneOption

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_shipment_time, container, false)
    }

    override fun onDestroyView() {
        // Dropping the reference before super lets the destroyed view hierarchy be released while
        // the fragment itself lives on.
        binding = null

        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = ShipmentTimeBinding.bind(view)

        listOf(
            noneRadio,
            within24HrsRadio,
            twoToThreeDaysRadio,
            within5to7DaysRadio,
            within30DaysRadio
        ).forEach {
            it.setOnClickListener(this)
            // Permission is checked once per view creation; without SETTINGS the buttons still
            // show the current choice but cannot be tapped.
            it.isEnabled = featureAccess.hasPermission(Permission.SETTINGS)
        }

        // Tied to viewLifecycleOwner so updates stop once the view is destroyed, when the radio
        // getters would throw.
        storefrontViewModel.accountId.observe(viewLifecycleOwner) {
            updateSelectedTime(it)
        }
    }

    private fun requestPutDeliveryOption(shipmentTime: DaysIntegerGson) {
        // The flow is cold, so the request runs only when launchIn collects it; onCompletion hides
        // loading after success, failure or cancellation, and catch shows the error as a toast,
        // skipped when the fragment is detached.
        flow {
            val responseBody = shipmentRepository.putDeliveryOption(
                accountIdArgument,
                shipmentTime
            )
            emit(responseBody)
        }
            .onStart { showLoading() }
            .onCompletion { hideLoading() }
            .onEach {
                showToast(updatedMessage)
            }.catch { error ->
                context?.let { showToast(error.toErrorMessage(it)) }
            }.launchIn(viewLifecycleScope)
    }

    override fun onClick(v: View) {
        // Ids not listed are ignored; tapping the already selected option still sends a request.
        when (v.id) {
            noneRadio.id -> requestPutDeliveryOption(DaysIntegerGson.getZeroDay())
            within24HrsRadio.id -> requestPutDeliveryOption(DaysIntegerGson.getOneDay())
            twoToThreeDaysRadio.id -> requestPutDeliveryOption(DaysIntegerGson.getThreeDays())
            within5to7DaysRadio.id -> requestPutDeliveryOption(DaysIntegerGson.getSevenDays())
            within30DaysRadio.id -> requestPutDeliveryOption(DaysIntegerGson.getThirtyDays())
        }
    }

    private fun updateSelectedTime(shipmentTimeId: Long) {
        selectedTimeId = shipmentTimeId.toInt()

        // A value matching no option's days leaves the previously checked button unchanged.
        when (selectedTimeId) {
            DaysIntegerGson.getZeroDay().days -> noneRadio.isChecked = true
            DaysIntegerGson.getOneDay().days -> within24HrsRadio.isChecked = true
            DaysIntegerGson.getThreeDays().days -> twoToThreeDaysRadio.isChecked = true
            DaysIntegerGson.getSevenDays().days -> within5to7DaysRadio.isChecked = true
            DaysIntegerGson.getThirtyDays().days -> within30DaysRadio.isChecked = true
        }
    }

    companion object {
        /**
         * The id is stored in the arguments bundle so it is available again when the system
         * recreates the fragment.
         */
        fun newInstance(userId: String): ShipmentTimeFragment {
            return ShipmentTimeFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_ACCOUNT_ID, userId)
                }
            }
        }
    }
}
