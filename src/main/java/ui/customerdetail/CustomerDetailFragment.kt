/*
 * Shows one customer's profile in a dialog fragment and starts new draft orders for that customer.
 * Arguments from the factory fill customerGson, accountId and allTags in onCreate, and
 * onViewCreated then draws everything through bindCustomer, which is run again whenever the pushed
 * edit or tag screens report changes. Creating an order runs from the toolbar menu through an
 * optional orders chooser and an OK/Cancel dialog to CustomerDetailViewModel.createDraftOrder, and
 * the LiveData result opens the new order's page. A separate throttledResult stream from the same
 * view model shows an upgrade prompt when the server refuses the order.
 */
package ui.customerdetail

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics.AnalyticsTracker
import app.binding2.CustomerDetailBinding
import app.customer.tagedit.CustomerDetailEditFragment
import app.customer.tagedit.CustomerDetailTagEditFragment as CustomerTagEditFragment
import app.dialog.BaseDialogFragment
import app.imagepreview.ImagePreviewDialog
import app.listitems.GenericBatchAdapter
import app.network.request.Resource
import app.network.request.Status
import tags.TagItem
import app.ui.DateTimeUtils
import app.ui.DialogUtils
import app.ui.TextFormatter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dralevia.page365.R
import com.dralevia.page365.flow.storeback.orders.orderslist.model.CustomerDetailOrdersUiModel
import com.dralevia.page365.flow.storeback.orders.orderslist.model.OrdersItemUiModel
import com.dralevia.page365.service.customer.model.detail.CustomerDetailGson
import com.dralevia.page365.service.generic.Tag
import io.reactivex.functions.Action
import ui.orderschooser.OrdersChooserFragment

class CustomerDetailFragment : BaseDialogFragment() {

    companion object Factory {

        /**
         * Customer, tags and account id go into the arguments bundle, but the back listener is
         * only stored in a field on this instance and is not part of the arguments.
         */
        fun newInstance(
            userId: String,
            customer: CustomerDetailGson,
            allTags: ArrayList<Tag>,
            onClickBackListener: Action? = null
        ): CustomerDetailFragment {
            val args = Bundle()
            args.putParcelable("CUSTOMER_GSON", customer)
            args.putParcelableArrayList("ALL_TAGS", allTags)
            args.putString("ACCOUNT_ID", userId)
            val fragment = CustomerDetailFragment()
            fragment.arguments = args
            fragment.setOnBackListener(onClickBackListener)
            return fragment
        }
    }
    
    /**
     * Non-null only between onViewCreated and onDestroyView; every method that uses binding!! must
     * run inside that window.
     */
    private var binding: CustomerDetailBinding? = null

    private var customerGson: CustomerDetailGson? = null

    /**
     * These three wrappers only forward to bindCustomer, confirmCreateOrder and openTagEditor, so
     * callbacks from other fragments have one name to call.
     */
    private fun refreshCustomer(customer: CustomerDetailGson.Customer?) {
        bindCustomer(customer)
    }

    private fun confirmNewOrder(context: Context) {
        confirmCreateOrder(context)
    }

    private fun onCancelTagEdit() {
        openTagEditor()
    }

    private var accountId: String = ""
    private val viewModel: CustomerDetailViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments leave customerGson null and accountId empty, and the view then draws
        // no customer data.
        arguments?.let { args ->
            customerGson = args.getParcelable("CUSTOMER_GSON")
            accountId = args.getString("ACCOUNT_ID", "")
            // Clearing first keeps a second onCreate on the same instance from adding every tag
            // twice.
            allTags.clear()
            val all = args.getParcelableArrayList<Tag>("ALL_TAGS")
            if (all != null) {
                allTags.addAll(all)
            }
        }
        viewModel.setAccountId(userId)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_customer_detail, container, false)
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)
        binding = CustomerDetailBinding.bind(v)

        // Tag chips are laid out in one horizontal row.
        binding!!.tagsRecycler?.layoutManager = GridLayoutManager(context, 1, RecyclerView.HORIZONTAL, false)

        binding!!.toolbar?.let { toolbar ->
            setupToolbar(toolbar)
        }

        // The edit-tags label is chosen only here: "edit" when the customer already has tags, "add
        // tags" when the list is null or empty.
        customerGson?.customer?.let { customer ->
            bindCustomer(customer)
            binding!!.editTagsButton?.let { editButton ->
                if (customer.tags.orEmpty().isNotEmpty()) {
                    editButton.setText(R.string.edit)
                } else {
                    editButton.setText(R.string.tags_add)
                }
            }
        }

        // The throttle observer is registered after the view is bound, so the upgrade dialog can
        // show over a finished screen.
        observeThrottle()
    }

    @SuppressLint("SetTextI18n")
    private fun bindCustomer(customer: CustomerDetailGson.Customer?) {
        if (customer != null) {

            binding!!.toolbar!!.let { toolbar ->

                toolbar.title = customer.name

                toolbar.setOnMenuItemClickListener { menuItem: MenuItem ->
                    when (menuItem.itemId) {
                        R.id.menu_item_bill_edit_edit -> {
                            openEditCustomer()
                        }
                        R.id.menu_item_bill_edit_bill -> {
                            startOrderCreation(toolbar.context, customerGson)
                        }
                    }
                    // Returning false reports the menu click as not consumed, after the action has
                    // already run.
                    false
                }
            }

            binding!!.profileImage?.let { image ->
                activity?.let { activity ->
                    Glide
                        .with(activity)
                        .load(customer.profilePictureUrl)
                        .apply(RequestOptions().placeholder(R.drawable.ic_person_gray_80dp))
                        .into(image)
                }

                // Tapping the picture opens a full preview of the same URL that Glide loaded.
                image.setOnClickListener { view ->
                    val ctx = view.context
                    adjustDialog(ImagePreviewDialog.newInstance(ctx, customer.profilePictureUrl))
                }
            }

            binding!!.tagsRecycler?.adapter = GenericBatchAdapter(buildTagItems(customer.tags))

            binding!!.customerSinceText?.let { tv ->
                val firstSeenAt = runCatching {
                    DateTimeUtils.formatIsoTimeShort(customer.firstSeenAt)
                }.getOrElse {
                    ""
                }.orEmpty()
                val text = getStringRes(R.string.customers_first_seen_at) + " " + firstSeenAt
                tv.text = text
            }

            binding!!.lastSeenText?.let { tv ->
                val lastSeenAt = runCatching {
                    DateTimeUtils.formatIsoTimeShort(customer.lastSeenAt)
                }.getOrElse {
                    ""
                }.orEmpty()
                val text = getStringRes(R.string.customers_last_seen_at) + " " + lastSeenAt
                tv.text = text
            }

            binding!!.postalAddressText?.apply {
                // For address, phone and note, a non-empty value is shown in normal style, and an
                // empty or null value shows a placeholder string in italic.
                if (!TextUtils.isEmpty(customer.address)) {
                    text = customer.address
                    setTypeface(binding!!.postalAddressText!!.typeface, Typeface.NORMAL)
                } else {
                    setText(R.string.orders_customer_address_placeholder)
                    setTypeface(binding!!.postalAddressText!!.typeface, Typeface.ITALIC)
                }
            }

            binding!!.phoneNumberText?.apply {
                if (!TextUtils.isEmpty(customer.phone)) {
                    text = customer.phone
                    setTypeface(binding!!.postalAddressText!!.typeface, Typeface.NORMAL)
                } else {
                    setText(R.string.orders_customer_phone_placeholder)
                    setTypeface(binding!!.postalAddressText!!.typeface, Typeface.ITALIC)
                }
            }

            binding!!.noteText?.apply {
                if (!TextUtils.isEmpty(customer.note)) {
                    text = customer.note
                    setTypeface(binding!!.postalAddressText!!.typeface, Typeface.NORMAL)
                } else {
                    setText(R.string.orders_customer_note_placeholder)
                    setTypeface(binding!!.postalAddressText!!.typeface, Typeface.ITALIC)
                }
            }

            // Tapping any of the three text fields opens the same customer editor as the toolbar
            // edit item.
            binding!!.postalAddressText?.setOnClickListener(onClickListener)
            binding!!.noteText?.setOnClickListener(onClickListener)
            binding!!.phoneNumberText?.setOnClickListener(onClickListener)

            with(binding!!.chatFab) {
                // The chat button is shown and linked to the conversation id only when
                // privateConversation differs from -404; otherwise it is removed from the layout.
                if (customerGson!!.privateConversation != -404L) {
                    visibility = View.VISIBLE
                    setOnClickListener { view ->
                        openChatTopic(customerGson!!.privateConversation.toString())
                    }
                } else {
                    visibility = View.GONE
                }
            }

            binding!!.editTagsButton?.setOnClickListener { view ->
                openTagEditor()
            }
        }
    }

    private val onClickListener = View.OnClickListener { view ->
        openEditCustomer()
    }

    override fun setupToolbar(toolbar: Toolbar) {
        // The navigation icon runs onBackClicked, and the menu inflated here supplies the edit and
        // order items handled in bindCustomer.
        setToolbarNavigation(binding!!.toolbar!!) { this.onBackClicked() }
        toolbar.inflateMenu(R.menu.menu_bill_edit)
    }

    private var onBackListener: Action? = null

    fun setOnBackListener(listener: Action?) {
        this.onBackListener = listener;
    }

    /**
     * A listener from newInstance replaces the default dismiss, and any exception it throws is
     * printed and swallowed.
     */
    private fun onBackClicked() {
        if (onBackListener != null) {
            try {
                onBackListener!!.run();
            } catch (e: Exception) {
                e.printStackTrace();
            }
        } else {
            dismiss()
        }
    }

    /**
     * Customers with at least one past order first see the chooser; a null or empty orders list
     * goes straight to the confirmation dialog.
     */
    private fun startOrderCreation(context: Context?, customerGson: CustomerDetailGson?) {
        if (context != null &&
            customerGson != null
        ) {
            val orders: List<CustomerDetailGson.Order>? = customerGson.orders

            if (!orders.isNullOrEmpty()) {
                showOrdersList(customerGson.customer.name, orders)
            } else {
                confirmCreateOrder(context)
            }
        }
    }

    /**
     * Saving in the editor swaps the new customer into customerGson and redraws it; a null result
     * leaves the screen unchanged.
     */
    private fun openEditCustomer() {
        customerGson?.let { gson ->
            pushFragment(
                CustomerDetailEditFragment.newInstance(
                    accountId,
                    gson.customer,
                    object : CustomerDetailEditFragment.CustomerEditListener {
                        override fun onTagsEditRequested() {
                            onCancelTagEdit()
                        }

                        override fun onCustomerSaved(source: CustomerDetailGson?) {
                            if (source != null) {
                                gson.customer = source.customer
                                refreshCustomer(gson.customer)
                            }
                        }
                    }
                )
            )
        }
    }

    /**
     * The dialog text comes from the confirmation string with its "name" placeholder filled in by
     * the customer's name, and the dialog's answer goes to onCreateOrderConfirmed.
     */
    private fun confirmCreateOrder(context: Context?) {
        if (context != null) {
            customerGson?.let { gson ->
                if (gson.customer != null) {
                    val customer = gson.customer
                    val title = context.getString(R.string.orders_invoice_create)
                    val msg = context.getString(R.string.mobile_alerts_ask_confirm_new_order_for)
                    DialogUtils.showOkCancelDialog(
                        context,
                        title,
                        TextFormatter.formatSingleArg(msg, "name", customer.name)
                    ) { ok -> onCreateOrderConfirmed(ok) }
                }
            }
        }
    }

    /**
     * Only OK continues: the spinner is shown, the analytics event is sent with its source label,
     * and the draft request is observed for the view's lifetime.
     */
    private fun onCreateOrderConfirmed(ok: Boolean?) {
        if (ok!!) {
            showRefreshing()
            AnalyticsTracker.trackCreateOrder("customer_detail")
            val gson = customerGson!!
            viewModel
                .createDraftOrder(
                    gson.customer.id.toString(),
                    "draft"
                )
                .observe(viewLifecycleOwner) { result -> onDraftOrderResult(result) }
        }
    }

    private fun onDraftOrderResult(result: Resource<Long>?) {
        handleDraftResult(result)
    }

    /**
     * A null or empty source gives an empty list; a tag with no name shows as empty text, and its
     * color string is parsed each time the adapter asks for the color.
     */
    private fun buildTagItems(source: List<Tag>?): List<TagItem> {
        val list = mutableListOf<TagItem>()
        if (source != null && source.isNotEmpty()) {
            for (tag in source) {
                list.add(object : TagItem {
                    override fun getName(): String {
                        return tag.name ?: ""
                    }

                    override fun getColorStateList(): ColorStateList {
                        return ColorStateList.valueOf(Color.parseColor(tag.color))
                    }
                })
            }
        }
        return list
    }

    /**
     * The dialog's answer goes to onUpgradeConfirmed; a null dialog is simply not shown.
     */
    private fun showThrottledDialog() {
        val dialog = DialogUtils.createDialogWithButtons(
            context,
            R.string.swal_orders_throttled_account_title,
            R.string.swal_orders_throttled_account_text,
            R.string.swal_orders_throttled_account_confirm,
            R.string.swal_orders_throttled_account_cancel,
        ) { ok -> onUpgradeConfirmed(ok) }

        dialog?.show()
    }

    /**
     * Only OK opens the user page, tagged with the throttled-orders source label.
     */
    private fun onUpgradeConfirmed(ok: Boolean?) {
        if (ok!!) {
            openUserPage("UpgradeAccountTappedFromThrottledOrders")
        }
    }

    private fun openCreatedOrder(orderId: String) {
        openWebPage(orderId)
    }

    private val allTags = arrayListOf<Tag>()

    /**
     * The callback writes the new tag list into the same Customer object held by customerGson, so
     * later order and edit actions see the updated tags.
     */
    private fun openTagEditor() {
        val customer = customerGson?.customer

        if (customer != null) {
            pushFragment(
                CustomerTagEditFragment.newInstance(accountId, customer.id.toString(),
                    customer.tags, allTags,
                    object : CustomerTagEditFragment.OnTagsChangedListener {
                    override fun onTagsUpdated(tags: ArrayList<Tag>?) {
                        customer.tags = tags
                        refreshCustomer(customer)
                    }
                })
            )
        }
    }

    private fun observeThrottle() {
        // This observer is tied to the fragment's lifecycle rather than the view's, and only a
        // true value triggers the dialog.
        viewModel.throttledResult.observe(this) { t -> this.onThrottleChanged(t) }
    }

    private fun onThrottleChanged(t: Boolean?) {
        if (t == true) {
            showThrottledDialog()
        }
    }

    /**
     * The spinner is hidden first and shown again for LOADING. Because the request sets LOADING
     * before the observer attaches, the observer first gets LOADING and then the final state: for
     * SUCCESS with id 42, the customer's last order id becomes 42 and the page for "42" opens.
     */
    private fun handleDraftResult(result: Resource<Long>?) {
        hideRefreshing()
        when (result?.status) {
            Status.SUCCESS -> {
                val orderId = result.data!!
                customerGson!!.customer.setLastOrderId(orderId)
                openCreatedOrder(orderId.toString())
            }

            Status.ERROR -> {
                showToastDuration("Fail", true)
            }

            Status.LOADING -> {
                showRefreshing()
            }

            else -> {}
        }
    }

    private fun showOrdersList(
        customerName: String,
        orders: List<CustomerDetailGson.Order>
    ) {
        // Each past order is wrapped with the customer's name for display in the chooser.
        val list = arrayListOf<OrdersItemUiModel<*>>()

        orders.forEach { order ->
            list.add(
                CustomerDetailOrdersUiModel(customerName, order)
            )
        }
        pushFragment(OrdersChooserFragment.newInstance(list,
            object : OrdersChooserFragment.OrdersChooserListener {
                // The chooser hands back only a context, so picking an entry leads to the same
                // new-order confirmation as a customer with no past orders.
                override fun onOrderChosen(context: Context) {
                    this@CustomerDetailFragment.confirmNewOrder(context)
                }
            }))
    }
}
