/*
 * Shows the order filter list in a dialog and passes the user's choice to a Delegate: a submitted
 * search query, a state or shipping filter, or a date range. Rows come from OrderFilterViewModel,
 * and OrderListAdapter reports taps back through onItemClick. A date range comes from two date
 * pickers awaited in turn inside the view's lifecycle scope. Every path that reaches a delegate
 * dismisses the dialog afterwards.
 */
package app.orders.filter

import android.app.DatePickerDialog
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.binding2.SearchDialogFilterBinding
import app.dialog.BaseDialogFragment
import app.orders.ui.OrderListAdapter
import app.orders.ui.OrderListItem
import app.orders.ui.OrderListItem.DateRangeItem
import app.orders.ui.OrderListItem.ShippingItem
import app.orders.ui.OrderListItem.StateItem
import app.ui.ToastHelper
import com.dralevia.page365.R
import com.dralevia.page365.flow.storeback.orders.OrderFilterArgs
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId

class OrdersFilterDialog : BaseDialogFragment(), OrderListAdapter.ClickDelegate {

    private var _binding: SearchDialogFilterBinding? = null
    /**
     * Valid only between onViewCreated and onDestroyView; reading it outside that window throws
     * because the backing field is null.
     */
    val binding: SearchDialogFilterBinding
        get() = _binding!!
    private val searchView: SearchView get() = binding.searchView
    private val toolbar: Toolbar get() = binding.appbar.toolbar
    private val recyclerView: RecyclerView get() = binding.recyclerView

    private val viewModel: OrderFilterViewModel by viewModel()
    private val adapter: OrderListAdapter by lazy { OrderListAdapter(this) }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_dialog_filter, container, false)
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view was inflated in onCreateView; binding it here sets the field that searchView,
        // toolbar and recyclerView read through.
        _binding = SearchDialogFilterBinding.bind(view)
        setupToolbar(toolbar)
        setupSearch()
        recyclerView.adapter = adapter
        // Observing with the view lifecycle owner stops updates once the view is destroyed, even
        // while the dialog fragment itself lives on.
        viewModel.filters.observe(viewLifecycleOwner) { adapter.submitItems(it) }
    }

    override fun isFullScreenDialog(): Boolean {
        return false
    }

    // Bind search query to delegate
    private fun setupSearch() {
        searchView.queryHint = searchView.context.getString(R.string.search)
        // Expanding the field and then clearing focus leaves it open but unfocused when the dialog
        // appears.
        searchView.isIconified = false
        searchView.clearFocus()
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String): Boolean = false
            override fun onQueryTextSubmit(query: String): Boolean {
                // An empty submit returns false so the SearchView keeps its default handling; any
                // other query is consumed even when no delegate is found.
                return if (TextUtils.isEmpty(query)) { false } else {
                    // Delegate lookup, repeated in each path: the host activity first, then the
                    // parent fragment, and when that is not a Delegate, the first fragment in the
                    // parent fragment manager that is one.
                    val delegate: Delegate? = when {
                        activity is Delegate -> activity as Delegate
                        parentFragment !is Delegate -> parentFragmentManager.fragments.find {
                            it is Delegate
                        } as? Delegate
                        else -> parentFragment as Delegate
                    }
                    delegate?.let {
                        it.onSearchQueryChanged(query)
                        dismiss()
                    }
                    true
                }
            }
        })
    }

    override fun setupToolbar(toolbar: Toolbar) {
        super.setupToolbar(toolbar)
        toolbar.setTitle(R.string.mobile_buttons_filter)
    }

    override fun onItemClick(item: OrderListItem) {
        // Headers map to null and return early; the date-range row also yields null after starting
        // the pickers, which report to the delegate themselves later.
        val arg = when (item) {
            is ShippingItem -> OrderFilterArgs.Shipping(
                shippingType = item.shippingType,
                shippingId = item.shippingId,
                shippingName = item.shippingName
            )
            is StateItem -> OrderFilterArgs.State(item.state)
            is DateRangeItem -> { chooseDateRange(); null }
            else -> null
        } ?: return
        val delegate: Delegate? = when {
            activity is Delegate -> activity as Delegate
            parentFragment !is Delegate -> parentFragmentManager.fragments.find {
                it is Delegate
            } as? Delegate
            else -> parentFragment as Delegate
        }
        delegate?.let {
            if (arg is OrderFilterArgs.State) {
                trackEvent("OrderFilterPopupStateChanged", null)
            } else if (arg is OrderFilterArgs.Shipping) {
                trackEvent("OrderFilterPopupShippingChanged", null)
            }
            delegate.onFilterSelected(arg)
            dismiss()
        }
    }

    /**
     * Runs in the view's lifecycle scope, so destroying the view cancels a pending pick and,
     * through pickDateSuspend, dismisses any open picker.
     */
    private fun chooseDateRange() = viewLifecycleOwner.lifecycleScope.launch {
        val startDate = pickDateSuspend()
        // The second picker opens only after the first returns; cancelling the first ends the
        // coroutine, so no end date is asked and nothing is sent.
        val endDate = pickDateSuspend()
        // The range is accepted only when the start is not after the end. Otherwise the user gets
        // an error toast.
        if (startDate.isBefore(endDate) || startDate.isEqual(endDate)) {
            val start = startDate.atStartOfDay(ZoneId.systemDefault())
            // Both bounds use the device zone. Picking 3 May then 5 May gives 3 May 00:00 to 5 May
            // 23:59:59.999999999, so equal dates cover that whole day.
            val end = endDate.atStartOfDay(ZoneId.systemDefault()).plusDays(1).minusNanos(1)
            val delegate: Delegate? = when {
                activity is Delegate -> activity as Delegate
                parentFragment !is Delegate -> parentFragmentManager.fragments.find {
                    it is Delegate
                } as? Delegate
                else -> parentFragment as Delegate
            }
            delegate?.let {
                trackEvent("OrderFilterPopupDateRangeChanged", null)
                delegate.onFilterSelected(OrderFilterArgs.DateRange(start, end)); dismiss()
            }
        } else {
            // context is null once the fragment is detached, and then no toast is shown.
            context?.let { ToastHelper.showToast(it, getString(R.string.order_list_could_not_select_range_date_error)) }
        }
    }

    /** Suspends and opens a date picker for a specific date of range. */
    private suspend fun pickDateSuspend(): LocalDate = suspendCancellableCoroutine { cont ->
        val date = LocalDateTime.now()
        // DatePickerDialog months run 0 to 11, hence month + 1 here and month value - 1 below;
        // today's date is the initial selection.
        DatePickerDialog(requireContext(), { _, year, month, day ->
            cont.resume(LocalDate.of(year, month + 1, day))
        }, date.year, date.month.value - 1, date.dayOfMonth).apply {
            // Backing out of the picker cancels the continuation, and cancelling the coroutine
            // from outside dismisses the picker, so neither outlives the other.
            setOnCancelListener { cont.cancel() }
            show()
        }.also { dialog -> cont.invokeOnCancellation { dialog.dismiss() } }
    }

    /* ==========================================================================================
     * DELEGATE
     * ===========================================================================================*/

    interface Delegate {
        fun onSearchQueryChanged(query: String)
        fun onFilterSelected(arg: OrderFilterArgs)
    }

    companion object {
        fun newInstance() = OrdersFilterDialog().apply {
            arguments = Bundle()
        }
    }

}
