/*
 * Shows one account's shipment history as a scrollable list with a credit summary, a total cost
 * and a "no data" hint. In onCreate the account id is read from the arguments and the view model
 * is asked to fetch. The view model's LiveData feeds bindShipmentData. That method refills the
 * inner adapter and updates the summary views. The adapter builds its rows with the fragment's
 * string getters and draws status icons with the fragment's drawable getters. Tapping a row opens
 * an order detail dialog through showOrderDetailDialog. Pull-to-refresh repeats the fetch, and the
 * refreshing spinner follows the view model's refreshingState.
 */
package app.shipment.history

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.dralevia.page365.R
import com.dralevia.page365.flow.storefront.shipment.history.view.ShipmentHistoryRecyclerAdapter
import com.dralevia.page365.flow.storefront.shipment.history.view.ShipmentHistoryRecyclerAdapter.ViewHolder
import app.binding2.ShipmentHistoryBinding
import app.logging.log
import app.orders.billing.OrderDetailFragment
import app.shipping.BaseFragment
import app.shipping2.ShipmentDataNetwork
import app.shipping2.ShipmentNetwork
import app.shipping2.ShippingCreditNetwork
import app.shipment.history.row.ShipmentRow
import app.shipment.history.row.ShipmentRowItem
import app.ui.CollectionHelper
import app.ui.TextFormatter
import app.ui.UrlOpener
import app.ui3.setPrimaryColorScheme
import org.koin.androidx.viewmodel.ext.android.viewModel

class ShipmentHistoryFragment : BaseFragment() {

    /**
     * Set in onViewCreated and cleared in onDestroyView, so it holds a view binding only while the
     * fragment's view exists.
     */
    private var _binding: ShipmentHistoryBinding? = null
    /**
     * Throws through !! when read outside that window, for example from a late callback after
     * onDestroyView.
     */
    val binding: ShipmentHistoryBinding
        get() = _binding!!
    private var shipmentsAccountId: String? = null

    private val viewModel: ShipmentHistoryViewModel by viewModel()

    /**
     * A fragment field rather than a view field, so the adapter and its rows outlive a destroyed
     * view. setupRecyclerView reattaches the same instance to each new RecyclerView.
     */
    private val adapter = object : ShipmentHistoryRecyclerAdapter() {

        // Owned by this adapter and replaced wholesale by setShipments. Both binding and click
        // handling read rows from here by position.
        private val items: MutableList<ShipmentRow<*>> = mutableListOf()

        override fun getItemCount(): Int {
            return CollectionHelper.sizeOf(items)
        }

        // Clears before adding, so each call replaces the list rather than appending.
        // notifyDataSetChanged then redraws every visible row.
        override fun setShipments(datas: List<ShipmentNetwork>) {
            items.clear()
            items += buildRows(datas)
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(
            holder: ViewHolder,
            position: Int
        ) {
            // Skips binding when hasIndex rejects the position, leaving the holder as it was.
            if (!CollectionHelper.hasIndex(items, position)) return
            val item = items[position]

            with(holder) {
                bindName(item.name)
                bindWeight(item.weight)
                bindPrice(item.price)
                bindOrderNo(item.orderNumber)
                bindTrackingNo(item.trackingNo)
                bindStatus(item.status)
                bindOrderClick()
            }
        }

        // Creates one ShipmentRowItem per shipment, in input order. Each row receives the current
        // weight header, weight unit, free label and currency unit strings, so all rows share the
        // same localized texts.
        private fun buildRows(datas: List<ShipmentNetwork>): List<ShipmentRow<*>> {
            return buildList {
                if (CollectionHelper.sizeOf(datas) > 0) {
                    datas.forEach { shipment ->

                        add(
                            ShipmentRowItem(
                                shipment,
                                getWeightHeader(),
                                getWeightUnit(),
                                getFreeLabel(),
                                getCurrencyUnit()
                            )
                        )
                    }
                }
            }
        }

        // Maps status codes to a label and icon: 1 is completed, 2 is in progress, 3 is cancelled,
        // and both 4 and -1 are error. Any other value matches no branch, so a recycled holder
        // keeps the status text and icon it showed before.
        private fun ViewHolder.bindStatus(status: Int) {
            when (status) {
                1 -> {
                    tvStatusDescription.text = getCompletedLabel()
                    imgStatus.setImageDrawable(getCompletedIcon())
                }

                2 -> {
                    tvStatusDescription.text = getInProgressLabel()
                    imgStatus.setImageDrawable(getInProgressIcon())
                }

                3 -> {
                    tvStatusDescription.text = getCancelledLabel()
                    imgStatus.setImageDrawable(getCancelIcon())
                }

                4, -1 -> {
                    tvStatusDescription.text = getErrorLabel()
                    imgStatus.setImageDrawable(getErrorIcon())
                }
            }
        }

        private fun ViewHolder.bindName(value: String) {
            tvName.text = value

        }

        private fun ViewHolder.bindWeight(value: String) {
            tvWeight.text = value

        }

        private fun ViewHolder.bindPrice(value: String) {
            tvPrice.text = value

        }

        private fun ViewHolder.bindOrderNo(value: String) {
            tvOrderNo.text = value

        }

        private fun ViewHolder.bindTrackingNo(value: String?) {
            // A null tracking number becomes an empty string. Without it, a recycled holder would
            // not clear its old text.
            tvTrackingNo.text = value ?: ""

        }

        // One listener serves both the order number view and the whole row, so either tap opens
        // the same dialog.
        private fun ViewHolder.bindOrderClick() {
            val clickListener = View.OnClickListener {
                // Reads bindingAdapterPosition at click time rather than capturing the bound
                // position. This picks the row the holder shows now, and the hasIndex check stops
                // an out-of-range position from indexing items.
                if (CollectionHelper.hasIndex(items, bindingAdapterPosition)) {
                    val orderId = items[bindingAdapterPosition].orderId
                    this@ShipmentHistoryFragment.showOrderDetailDialog(orderId)
                }
            }

            tvOrderNo.setOnClickListener(clickListener)
            itemView.setOnClickListener(clickListener)
        }
    }

    companion object Factory {

        /**
         * Stores the id under "ACCOUNT_ID", the same key onCreate reads. A null userId is stored
         * as a null value.
         */
        fun newInstance(
            userId: String?,
        ): ShipmentHistoryFragment {
            val params = Bundle()
            params.putString("ACCOUNT_ID", userId)
            val f = ShipmentHistoryFragment()
            f.arguments = params
            return f
        }

    }

    override fun getTitle(context: Context): String {
        return context.getString(R.string.storefront_shipment_history_header)
    }

    fun getAppBarLayout(): AppBarLayout {
        return binding.appBarLayout
    }

    fun getCancelIcon(): Drawable? {
        return ContextCompat.getDrawable(requireContext(), R.drawable.ic_cancel_red_24dp)
    }

    fun getCompletedIcon(): Drawable? {
        return ContextCompat.getDrawable(requireContext(), R.drawable.ic_check_circle_green_24dp)
    }

    fun getErrorIcon(): Drawable? {
        return ContextCompat.getDrawable(requireContext(), R.drawable.ic_error_gray_24dp)
    }

    fun getInProgressIcon(): Drawable? {
        return ContextCompat.getDrawable(requireContext(), R.drawable.ic_watch_later_blue_24dp)
    }

    fun getCurrencyUnit(): String {
        return getStringById(R.string.number_currency_format_unit)
    }

    fun getCreditLabel(): String {
        return getStringById(R.string.storefront_shipment_history_credit)
    }

    fun getFreeLabel(): String {
        return getStringById(R.string.storefront_shipment_history_free)
    }

    fun getMonthlyCreditLabel(): String {
        return getStringById(R.string.storefront_shipment_history_monthly_credit)
    }

    fun getCancelledLabel(): String {
        return getStringById(R.string.storefront_shipment_history_status_cancelled)
    }

    fun getRecyclerView(): RecyclerView {
        return binding.recyclerView
    }

    fun getCompletedLabel(): String {
        return getStringById(R.string.storefront_shipment_history_status_completed)
    }

    fun getErrorLabel(): String {
        return getStringById(R.string.storefront_shipment_history_status_error)
    }

    fun getInProgressLabel(): String {
        return getStringById(R.string.storefront_shipment_history_status_in_progress)
    }

    fun getWeightHeader(): String {
        return getStringById(R.string.storefront_shipment_history_table_weight_text)
    }

    fun getWeightUnit(): String {
        return getStringById(R.string.storefront_shipment_history_table_weight_unit)
    }

    fun getCreditFreeTextView(): TextView {
        return binding.creditFreeView
    }

    fun getNoDataTextView(): TextView {
        return binding.noDataView
    }

    fun getSumAmountTextView(): TextView {
        return binding.sumAmountView
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_shipment_history, container, false)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Binds to the view inflated in onCreateView. The binding must be set before the setup
        // calls below, since they all read through binding.
        _binding = ShipmentHistoryBinding.bind(view)

        setupRecyclerView()
        setupLearnMoreLink()

        binding.refreshLayout.setPrimaryColorScheme()
        binding.refreshLayout.setOnRefreshListener {
            loadShipmentHistory()
        }

        // Observers tied to viewLifecycleOwner stop when the view is destroyed. On a new view they
        // receive the latest value, so the list and the spinner are redrawn without a new fetch.
        viewModel.shipmentHistoryLiveData.observe(viewLifecycleOwner) { data ->
            bindShipmentData(data)
        }

        viewModel.refreshingState.observe(viewLifecycleOwner) { isRefreshing ->
            binding.refreshLayout.isRefreshing = isRefreshing
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A fragment created without arguments keeps shipmentsAccountId null, and loadShipmentHistory then
        // does nothing.
        if (arguments != null) {
            // Bundle.getString with a default returns "" when the key is missing or holds null. So
            // whenever arguments exist, shipmentsAccountId is non-null and the fetch below runs.
            shipmentsAccountId = requireArguments().getString("ACCOUNT_ID", "")
        }

        // Runs before any view exists. The result waits in the view model's LiveData until
        // onViewCreated starts observing.
        loadShipmentHistory()
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    /**
     * With shipments null, the adapter is emptied, the no-data hint shows, and the total amount
     * view keeps its previous text because showTotalAmount is skipped. A null shippingCredit
     * likewise leaves the credit text as it was.
     */
    private fun bindShipmentData(data: ShipmentDataNetwork) {
        "data=${data}".log()
        "shippingCredit=${data.shippingCredit}".log()
        // Expands the app bar with animation on each update, so the summary views above the list
        // come into view.
        getAppBarLayout().setExpanded(true, true)

        val shipments = data.shipments
        adapter.setShipments(shipments ?: emptyList())

        data.shippingCredit?.let { showCreditSummary(it) }
        data.shipments?.let { showTotalAmount(it) }

        // The "no data" hint shows only when there are no shipments
        getNoDataTextView().isGone = !shipments.isNullOrEmpty()

    }

    /**
     * Falls back to the credit label formatted with "total" set to "0" when total or monthly is
     * null, or monthly is zero or negative. For example, total 5 and monthly 2 give the credit
     * label formatted with total "5", a space, then the monthly label formatted with amount "2".
     */
    private fun showCreditSummary(shippingCreditNetwork: ShippingCreditNetwork) {
        val total = shippingCreditNetwork.total
        val monthly = shippingCreditNetwork.monthly

        if (total == null || monthly == null || monthly <= 0) {
            getCreditFreeTextView().text =
                TextFormatter.formatSingleArg(getCreditLabel(), "total", "0")
            return
        }

        val creditLabelText = TextFormatter.formatSingleArg(getCreditLabel(), "total", total.toString())

        val monthlyLabelText =
            TextFormatter.formatSingleArg(getMonthlyCreditLabel(), "amount", monthly.toString())

        getCreditFreeTextView().text = "$creditLabelText $monthlyLabelText"
    }

    @SuppressLint("SetTextI18n")
    private fun showTotalAmount(items: List<ShipmentNetwork>) {
        // Null costs count as 0.0. For example, costs 12.5, null and 7.5 sum to 20.0, which is
        // then formatted and followed by a space and the currency unit. An empty list gives 0.0.
        val totalAmount = items.sumOf { it.cost ?: 0.0 }

        getSumAmountTextView().text = "${TextFormatter.formatDouble(totalAmount)} ${getCurrencyUnit()}"
    }

    private fun setupRecyclerView() {
        getRecyclerView().addItemDecoration(
            DividerItemDecoration(
                requireContext(),
                DividerItemDecoration.VERTICAL
            )
        )

        getRecyclerView().adapter = adapter

    }

    /**
     * A null orderId opens nothing. The tag includes the id, so each order's dialog gets its own
     * tag in childFragmentManager.
     */
    private fun showOrderDetailDialog(orderId: Long?) {
        if (orderId == null) return

        OrderDetailFragment.newInstance(orderId.toString())
            .show(childFragmentManager, "order_detail:$orderId")
    }

    private fun loadShipmentHistory() {
        // Returns without fetching when no account id was set, which only happens when the
        // fragment has no arguments.
        val userId = shipmentsAccountId ?: return

        viewModel.fetchShipmentHistory(userId)
    }

    /**
     * Makes the first occurrence of the learn-more string inside descView's text clickable. If the
     * layout text does not contain that string, the view stays plain text.
     */
    private fun setupLearnMoreLink() {
        val descView = binding.descView
        val text = descView.text.toString()

        val spannable = SpannableString(text)
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                UrlOpener.openWebPage(activity, "https://landing.example/info/")
            }
        }

        val learnMoreText =
            getStringById(R.string.shipping_history_info_learn_more)
        val start = text.indexOf(learnMoreText)

        if (start == -1) return

        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the link. The span
        // covers exactly learnMoreText.length characters from start.
        spannable.setSpan(
            clickableSpan,
            start,
            start + learnMoreText.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        descView.text = spannable
        // Without LinkMovementMethod, a TextView does not dispatch touches to a ClickableSpan, and
        // the link would do nothing.
        descView.movementMethod = LinkMovementMethod.getInstance()
    }
}
