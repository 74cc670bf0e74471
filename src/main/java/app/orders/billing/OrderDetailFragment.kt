/*
 * Shows one order in a dialog fragment. A presenter injected through Koin decides what to show and
 * calls back into the view methods here. Pushes of order data (showOrderDetail) build or update
 * three tab pages, recolour the toolbar, tabs, status bar and button bar by stage number, and
 * relabel the two footer buttons and the cancel-or-delete menu item. Clicks on buttons, menu
 * items, the order spinner and dialog choices go back to the presenter. Printing runs through a
 * fragment-scoped PdfPrintOnlineViewModel. The binding exists only between onViewCreated and
 * onDestroyView, and the EventBus subscription only between onStart and onStop, so every view
 * getter and callback depends on that lifecycle order.
 */
package app.orders.billing

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.ListPopupWindow
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import app.account.minimumPackageNames
import app.account2.CreditCardVerificationFragment
import app.binding.DataBinder
import app.binding2.OrderDetailBinding
import app.dialog.BaseDialogFragment
import product.variant.VariantRequestDefaults
import app.home.HomeViewModel
import ui.invoicemenu.InvoiceMenuDialog
import app.navigation.Screen
import app.orders.batchselect.OrderListBatchSelectFragment
import callback.OrderCallback
import callback.ResultCallback
import app.orderdetail.OrderDetailContract
import app.orders.ui.BankLogos
import app.pager.OrderDetailPagerAdapter
import app.pdfprint.PdfPrintOnlineViewModel
import app.pdfprint.PrintOption
import app.pdfprint.PrintRequestBuilder
import app.plan.PlanTier
import app.ui.ToastHelper
import app.ui.DateTimeUtils
import app.ui.DialogUtils
import app.ui.ExpressMapHelper
import app.ui.TextFormatter
import app.ui.UrlHelper
import app.ui.UrlOpener
import app.ui.ViewUtils
import app.ui.toPixelsInt
import app.ui3.getInsufficientPlanMessage
import app.ui3.showRecyclerDialog
import app.upgradeplan.UpgradePlanFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.dralevia.page365.R
import com.dralevia.page365.backgroundservice.BackgroundEventHub
import com.dralevia.page365.flow.generic.page365express.map.Page365ExpressMapFragment
import com.dralevia.page365.flow.generic.page365express.map.viewmodel.Page365ExpressMapViewModel
import com.dralevia.page365.flow.storeback.orders.orderdetail.dateinfo.OrderDateInfoDialog
import com.dralevia.page365.flow.storeback.orders.orderdetail.draft.OrderDetailDraftFragment
import com.dralevia.page365.flow.storeback.orders.orderdetail.payment.OrderDetailPaymentFragment
import com.dralevia.page365.flow.storeback.orders.orderdetail.shipping.OrderDetailShippingFragment
import com.dralevia.page365.flow.storeback.orders.orderdetail.stockdeficiency.StockDeficiencyDialog
import com.dralevia.page365.flow.storeback.orders.orderslist.model.OrdersItemUiModel
import com.dralevia.page365.fragment.FragmentWebViewChat
import com.dralevia.page365.service.account.model.AccountResponse
import com.dralevia.page365.service.authen.model.AdminPermissionResponse
import com.dralevia.page365.service.orders.model.OrderDetailResponse
import com.dralevia.page365.service.orders.model.OrderShippingOptionNetwork
import com.dralevia.page365.service.orders.model.OrderTaxOptionNetwork
import com.dralevia.page365.service.orders.model.OrdersGson
import java.util.Date
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * View for a single order
 */
class OrderDetailFragment : BaseDialogFragment(),
    OrderDetailContract.OrderDetailContentView, View.OnClickListener,
    Toolbar.OnMenuItemClickListener,
    InvoiceMenuDialog.Delegate {

    /**
     * Builds instances. create is newInstance without a back callback.
     */
    companion object Factory {
        @JvmStatic
        fun create(orderId: String): OrderDetailFragment = newInstance(orderId)

        /**
         * The order id goes into the arguments Bundle under "orderId", which the orderId getter at
         * the end reads. The callback is set as a plain field, so after the system recreates the
         * fragment only the id survives and showBackDialog falls back to dismiss().
         */
        @JvmStatic
        fun newInstance(orderId: String, onClickBack: OrderCallback? = null): OrderDetailFragment {
            val args = Bundle()
            args.putString("orderId", orderId)
            val fragment = OrderDetailFragment()
            fragment.arguments = args
            fragment.setCallback(onClickBack)
            return fragment
        }
    }

    /**
     * Non-null only from onViewCreated until onDestroyView.
     */
    private var _binding: OrderDetailBinding? = null
    /**
     * Throws NullPointerException when read outside that window, and so does every view getter
     * below that reads through it.
     */
    private val binding get() = _binding!!
    /**
     * Resolved by Koin on first access with this view, userId and the orderId argument. A missing
     * argument makes that first access throw IllegalStateException.
     */
    private val presenter: OrderDetailContract.OrderDetailMainView2 by inject {
        parametersOf(this, userId, orderId)
    }
    /**
     * Main-thread handler used by showCount to run delayed presenter calls.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val printPresenter by viewModel<PdfPrintOnlineViewModel>()

    /**
     * Tab pages in the order draft, payment, shipping. buildFragments fills this one list, returns
     * the same instance each time and never adds a page twice. onActivityResult also forwards
     * results through it.
     */
    private val fragments = mutableListOf<BaseDialogFragment>()
    /**
     * Each page is created once by buildFragments and updated in place on later order updates.
     */
    private var draftFragment: OrderDetailDraftFragment? = null
    private var paymentFragment: OrderDetailPaymentFragment? = null
    private var shippingFragment: OrderDetailShippingFragment? = null

    /**
     * Assigned in setupViewPager. showOrderDetail throws UninitializedPropertyAccessException if
     * the presenter calls it before onViewCreated.
     */
    private lateinit var mPagerAdapter: OrderDetailPagerAdapter

    /**
     * Each label getter calls getString on every read, so it only works while the fragment is
     * attached.
     */
    private val invoiceSaveLabel get() = getString(R.string.orders_invoice_save)
    private val invoiceDeliverLabel get() = getString(R.string.orders_invoice_deliver)
    private val orderNoLabel get() = getString(R.string.orders_no)
    private val acceptTransitionLabel get() = getString(R.string.orders_states_transition_accept)
    private val editDraftLabel get() = getString(R.string.orders_states_transition_edit_draft)
    private val editPaidLabel get() = getString(R.string.orders_states_transition_edit_paid)
    private val editTransferredLabel get() = getString(R.string.orders_states_transition_edit_transferred)
    private val paidLabel get() = getString(R.string.orders_states_transition_paid)
    private val rejectLabel get() = getString(R.string.orders_states_transition_reject)
    private val reviveLabel get() = getString(R.string.orders_states_transition_revive)
    private val shipLabel get() = getString(R.string.orders_states_transition_ship)
    /**
     * Extra tour texts that showExpressTour appends for the two express types it recognises.
     */
    private val ninjaVanTourText: String
        get() = getString(R.string.storefront_shippings_tour_express_step_3_NinjaVanPickupShipment_content)
    private val shippopTourText: String
        get() = getString(R.string.storefront_shippings_tour_express_step_3_ShippopEmsShipment_content)
    private val deleteOrderText get() = getString(R.string.swal_delete_order_text)
    private val deleteOrderTitle get() = getString(R.string.swal_delete_order_title)
    private val invoiceDeliverDoneText get() = getString(R.string.swal_invoice_deliver_done)
    private val invoiceDeliverTitle get() = getString(R.string.swal_invoice_deliver_title)
    private val voidOrderText get() = getString(R.string.swal_void_order_text)
    private val voidOrderTitle get() = getString(R.string.swal_void_order_title)
    private val textCopiedLabel get() = getString(R.string.text_copied)
    private val autoSendFailedLabel get() = getString(R.string.Cannot_automatically_send_the_order_status)
    private val copyLinkLabel get() = getString(R.string.Copy_link)
    private val sendUrlLabel get() = getString(R.string.Please_send_this_url_to_your_customer)
    private val dropOffLabel get() = getString(R.string.After_finish_print_page365express_label_then_you_can_drop_it_off_at)
    private val printSelectedLabel get() = getString(R.string.orders_button_print_selected)

    private val viewModelLazy by activityViewModel<HomeViewModel>()

    private val titleView get() = binding.toolbarTitle
    private val subtitleView get() = binding.toolbarSubtitle
    private val promptsView get() = binding.promptsText
    private val viewPager get() = binding.viewPager
    private val tabLayout get() = binding.tabLayout
    private val swipeRefreshLayout get() = binding.swipeRefreshLayout
    private val orderSpinner get() = binding.orderSpinnerContainer
    private val buttonContainer get() = binding.buttonContainer
    private val toolbar: Toolbar get() = binding.toolbar
    /**
     * Null when the fragment is detached. showOrder passes it as the icon of the copy-link dialog.
     */
    private val copyIcon: Drawable?
        get() = context?.let {
            ContextCompat.getDrawable(it, R.drawable.ic_content_copy_gray_24dp)
        }

    /**
     * Optional back action. When it is null, showBackDialog dismisses this fragment instead.
     */
    private var callback: OrderCallback? = null

    private val previousButton get() = binding.previousButton

    private val nextButton get() = binding.nextButton

    fun setCallback(callback: OrderCallback?) {
        this.callback = callback
    }

    /**
     * The passed presenter is not stored. The injected presenter field is the only one used.
     */
    override fun setPresenter(presenter: OrderDetailContract.OrderDetailMainView2) {
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates the layout only. The binding is attached in onViewCreated.
        return inflater.inflate(R.layout.fragment_order_detail, container, false)
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)
        // Must come before the setup calls, since each of them reads views through binding.
        _binding = OrderDetailBinding.bind(v)

        setupToolbar()
        setupViewPager()
        setupListeners()
    }

    override fun onStart() {
        super.onStart()
        // Registers before starting the presenter, so OnProductDetailsChanged receives events only
        // while the fragment is started.
        EventBus.getDefault().register(this)
        presenter.start()
    }

    override fun onStop() {
        // Unregisters before super.onStop so no EventBus delivery arrives after the fragment is
        // stopped.
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    override fun onDestroyView() {
        // Closes the presenter before the binding is dropped. After this line any view getter
        // throws.
        presenter.close()
        _binding = null
        super.onDestroyView()
    }

    private fun setupToolbar() {
        // When the presenter reports VAT included, the price-change dialog stands between the user
        // and leaving. Any Throwable from that check falls back to the plain back action.
        setToolbarNavigation(toolbar) {
            try {
                if (presenter.isVatIncluded()) {
                    showCodPriceChangeDialog()
                } else {
                    showBackDialog()
                }
            } catch (e: Throwable) {
                showBackDialog()
            }
        }
        // Inflated once. bindOrderHeader later retitles the cancel-or-delete item on each order
        // update.
        toolbar.inflateMenu(R.menu.menu_order_detail)
        toolbar.setOnMenuItemClickListener(this)
    }

    private fun setupViewPager() {
        mPagerAdapter = OrderDetailPagerAdapter(childFragmentManager)
        viewPager.adapter = mPagerAdapter
        // With three pages and a limit of 3, no page is destroyed while swiping between tabs.
        viewPager.offscreenPageLimit = 3
        tabLayout.setupWithViewPager(viewPager)
        swipeRefreshLayout.attachViewPager(viewPager, tabLayout)
    }

    private fun setupListeners() {
        // Pull-to-refresh calls setAllowEdit(true). The same method gets false from
        // OnProductDetailsChanged and a delayed value from showCount.
        setupSwipeRefresh(swipeRefreshLayout) {
            presenter.setAllowEdit(true)
        }
        // Both buttons share onClick, which dispatches by view id.
        previousButton.setOnClickListener(this)
        nextButton.setOnClickListener(this)
    }

    // Runs the back callback if one was given, otherwise closes this screen
    private fun showBackDialog() {
        // Copied into a local so the null check can smart-cast the var. An exception from the
        // callback is printed and not rethrown.
        val callback = this.callback
        if (callback == null) {
            dismiss()
        } else {
            try {
                callback.run()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun showPrintMenu() {
        // Each row hands back its label string, and onMenuOptionSelected tells the rows apart by
        // comparing that text.
        val onYes: ResultCallback<String> = ResultCallback<String> { selectedLabel ->
            onMenuOptionSelected(selectedLabel)
        }
        // One row per PrintOption.item, using the title string as both text and value, with the
        // print-settings row added last. If two options share a title, onMenuOptionSelected's
        // firstOrNull picks the first.
        val menuVMs = PrintOption.item
            .map {
                DialogUtils.DialogItem(
                    getString(it.titleRes),
                    getString(it.titleRes),
                    onYes
                )
            }.toMutableList()
        menuVMs.add(
            DialogUtils.DialogItem(
                getString(R.string.orders_print_setting),
                getString(R.string.orders_print_setting),
                onYes
            )
        )
        // showItemList takes DialogItem<Any?>, so the String-typed list is cast without a check.
        @Suppress("UNCHECKED_CAST")
        DialogUtils.showItemList(
            getString(R.string.orders_button_print_selected),
            menuVMs as List<DialogUtils.DialogItem<Any?>>,
            context
        )
    }

    /**
     * Returns without showing anything when detached. Print opens the print menu and Close
     * continues with the normal back action, so leaving always passes through this choice first.
     */
    private fun showCodPriceChangeDialog() {
        val context = context ?: return
        MaterialAlertDialogBuilder(context)
            .setIcon(R.drawable.ic_info_gray_24dp)
            .setTitle(R.string.order_detail_cod_total_price_change_title)
            .setMessage(R.string.order_detail_cod_total_price_change_message)
            .setPositiveButton(R.string.order_detail_cod_total_price_change_print) { _, _ ->
                showPrintMenu()
            }
            .setNegativeButton(R.string.close) { _, _ ->
                showBackDialog()
            }
            .show()
    }

    /**
     * isPvoid switches both texts. With true, the title is the auto-send-failed label and the body
     * is the send-url label, two newlines, then the url. With false, the body is the url alone, or
     * empty when taxUrl is null.
     */
    override fun showOrder(orderDetailResponse: OrderDetailResponse, taxUrl: String?, isPvoid: Boolean) {
        val title = if (isPvoid) autoSendFailedLabel else sendUrlLabel
        val url = if (isPvoid) "$sendUrlLabel \n\n$taxUrl" else (taxUrl ?: "")

        val dialog = DialogUtils.createConfirmDialog(
            context, title,
            url, copyLinkLabel,
            cancelLabel, copyIcon
        ) { positive ->
            if (positive) {
                // The clipboard gets taxUrl itself, not the longer message shown in the dialog,
                // under the clip label "Invoice URL".
                copyToClipboard("Invoice URL", taxUrl)
                showToast(textCopiedLabel)
            }
        }
        DialogUtils.showDialogSafely(dialog)
    }

    override fun showInvoiceDeliverDone() {
        showToast(invoiceDeliverDoneText)
    }

    /**
     * Print observers are registered before the menu opens so that results of onOptionSelected are
     * handled. Each invoice type is enabled only when its network flag is exactly true, so null
     * counts as off. The mixed type is always visible and always disabled.
     */
    override fun showTaxOptions(taxOption: OrderTaxOptionNetwork) {
        observePrintResult()
        InvoiceMenuDialog.newInstance(
            taxInvoiceAbbreviatedEnabled = taxOption.canPrintInvoiceAbb == true,
            taxInvoiceFullEnabled = taxOption.canPrintInvoiceFull == true,
            taxInvoiceMixEnabled = false,
            taxInvoiceMixVisible = true,
            title = getString(R.string.orders_print_invoices_and_tax_menu),
            description = taxOption.messageAlert
        ).show(childFragmentManager, "TaxInvoiceMenuPopupDialog")
    }

    /**
     * Runs setAllowEdit on the main thread after delayMillis. For example, 1500 gives a 1.5 second
     * delay.
     */
    override fun showCount(allowEdit: Boolean, delayMillis: Int) {
        handler.postDelayed({
            presenter.setAllowEdit(allowEdit)
        }, delayMillis.toLong())
    }

    /**
     * Shows nothing when minimumPackageNames returns null for PRO or when the fragment is
     * detached. Confirming opens the upgrade screen as a child fragment with the source "Order
     * Detail".
     */
    override fun showAccount(account: AccountResponse) {
        val packageNames = account.minimumPackageNames(
            PlanTier.PRO
        ) ?: return
        val message = context?.getInsufficientPlanMessage(packageNames) ?: return
        DialogUtils.showConfirmDialog(
            context,
            getString(R.string.upgrade_required_default),
            message,
            getString(R.string.dialog_upgrade_actions_upgrade),
            getString(R.string.cancel),
            ContextCompat.getDrawable(requireContext(), R.drawable.ic_favorite_green_24dp)
        ) { yes ->
            if (yes) {
                UpgradePlanFragment.newInstance(
                    account,
                    account.getPageId(),
                    "Order Detail"
                ).show(
                    childFragmentManager,
                    "MENU_SETTINGS_ORDER_DETAIL"
                )
            }
        }
    }

    /**
     * Posts background event 6 with no payload and closes this screen. orderId is not used.
     */
    override fun showNotice(orderId: String) {
        val event = BackgroundEventHub.BackgroundEvent(6, null)
        BackgroundEventHub.getInstance().postEvent(event)
        dismiss()
    }

    override fun showError(error: String?) {
        ToastHelper.show(context, error)
    }

    /**
     * Here, as in showSubtitle and showSnackbar, the presenter's text is handed to UrlOpener as a
     * link for the host activity.
     */
    override fun showEmail(text: String?) {
        UrlOpener.openLink(activity, text)
    }

    // Nothing is shown for a banner on this screen.
    override fun showBanner(banner: String?) {
    }

    /**
     * Opens a batch picker over the given order rows. Confirming a non-empty selection builds one
     * print URL from the email and the checked ids. When that request completes, nearby drop-off
     * points are looked up for expressType. The picker closes whether or not anything was checked.
     */
    override fun showOrderItems(
        email: String?,
        ordersItemUiModels: List<OrdersItemUiModel<OrdersGson.Orders>>,
        expressType: String
    ) {
        val selectionListener = object : OrderListBatchSelectFragment.SelectionListener {
            override fun onItemsConfirmed(
                checkedDatas: List<OrdersItemUiModel<OrdersGson.Orders>>,
                fragment: OrderListBatchSelectFragment
            ) {
                if (checkedDatas.isNotEmpty()) {
                    val url = PrintRequestBuilder.build(
                        email,
                        mapToOrderIds(checkedDatas),
                        true
                    )
                    UrlOpener.attachRequest(this@OrderDetailFragment, url) {
                        openExpressNearby(expressType)
                    }
                }
                fragment.dismiss()
            }
        }
        val fragment = OrderListBatchSelectFragment.newInstance(
            printSelectedLabel, ordersItemUiModels, false,
            selectionListener
        )
        pushFragment(fragment)
    }

    /**
     * OK passes the confirmation on to presenter.showSuccess. Cancel does nothing.
     */
    override fun showInvoiceDeliverDialog(message: String?) {
        DialogUtils.showConfirmDialogRes(
            context,
            invoiceDeliverTitle,
            message,
            android.R.string.ok,
            android.R.string.cancel
        ) { positive ->
            if (positive) {
                presenter.showSuccess()
            }
        }
    }

    /**
     * A single OK button only closes the dialog, and nothing is shown when detached.
     */
    override fun showErrorDialog(errorMessage: String?) {
        val hostContext = context ?: return
        val message = MaterialAlertDialogBuilder(hostContext)
            .setMessage(errorMessage)
            .setPositiveButton(R.string.ok) { dialog, _ -> dialog.dismiss() }
            .create()
        DialogUtils.showDialogSafely(message)
    }

    override fun showSubtitle(summary: String?) {
        UrlOpener.openWebPage(activity, summary)
    }

    /**
     * Jumps to index 2, the shipping page in the list buildFragments returns.
     */
    override fun showDone() {
        viewPager.setCurrentItem(2, true)
    }

    /**
     * The chosen calendar time becomes a Date, is ISO-formatted and goes to presenter.showMessage
     * as a string.
     */
    override fun showDateInfo(expiresOn: String?, createdAt: String?, dateOverdue: Boolean) {
        val dialog = OrderDateInfoDialog.newInstance(
            context,
            expiresOn, createdAt,
            dateOverdue
        ) { calendar ->
            presenter.showMessage(
                DateTimeUtils.formatIsoDate(
                    Date(calendar.timeInMillis)
                )
            )
        }
        adjustDialog(dialog)
    }

    /**
     * Builds a list dialog of admins for assigning the bill. Cancel is the positive button with no
     * listener, so it only closes the dialog.
     */
    override fun showPermissions(admins: List<AdminPermissionResponse>, selectedId: String?) {
        val context = context ?: return
        val dialog = AlertDialog.Builder(context)
            .setTitle(context.getString(R.string.order_detail_bill_assign_title))
            .setPositiveButton(android.R.string.cancel, null)
            .create()

        val items = admins.map {
            BillAssignItem(
                it.userId,
                it.name,
                it.role?.textLocalized(context)
            )
        }
        // A non-numeric or null id gives null, so no row is preselected. For example, "42" becomes
        // 42L and "abc" becomes null.
        val currentId = selectedId?.let { runCatching { it.toLong() }.getOrNull() }
        // A tapped id with no matching admin does nothing and leaves the dialog open. A match goes
        // to the presenter and closes the dialog.
        val listener: (Long) -> Unit = { newId ->
            admins.find { it.userId == newId }?.let { admin ->
                presenter.showAdminPermission(admin)
                dialog.dismiss()
            }
        }
        val adapter = OrderItemsAdapter(items, currentId, listener)
        dialog.showRecyclerDialog(adapter)
        dialog.show()
    }

    /**
     * Shows the tour dialog from the UI thread and passes the presenter's callback straight
     * through as its answer.
     */
    override fun confirmAction(expressType: String?, onYes: ResultCallback<Boolean>) {
        runOnUi {
            showExpressTour(expressType, onYes)
        }
    }

    private val tourDismissLabel get() = getString(R.string.tour_page365_express_dismiss)
    private val tourHeaderLabel get() = getString(R.string.tour_page365_express_header)
    private val tourStage1DetailLabel get() = getString(R.string.tour_page365_express_stage_1_detail_1)
    private val tourStage2ButtonLabel get() = getString(R.string.tour_page365_express_stage_2_button)

    /**
     * Starts from the stage-1 text. The two recognised express types add two newlines and their
     * own text, since trimIndent drops the raw string's first and last blank lines and the
     * indentation. Any other type, null included, shows the stage-1 text alone.
     */
    private fun showExpressTour(expressType: String?, onYes: ResultCallback<Boolean>) {
        var message = tourStage1DetailLabel
        if (TextUtils.equals(expressType, "ShippopEmsShipment")) {
            message += """
                
                
                $shippopTourText
                """.trimIndent()
        } else if (TextUtils.equals(expressType, "NinjaVanPickupShipment")) {
            message += """
                
                
                $ninjaVanTourText
                """.trimIndent()
        }
        DialogUtils.showConfirmDialogText(
            context,
            tourHeaderLabel,
            message,
            tourStage2ButtonLabel,
            tourDismissLabel,
            onYes
        )
    }

    /**
     * Maps the flag onto the base class's show and hide refreshing calls.
     */
    override fun setRefreshing(refreshing: Boolean) {
        if (refreshing) {
            showRefreshing()
        } else {
            hideRefreshing()
        }
    }

    override fun showSnackbar(serviceId: String?) {
        UrlOpener.openLink(activity, serviceId)
    }

    /**
     * The title's "order_no" placeholder is filled with orderNo. Only OK continues to
     * presenter.showConfirm.
     */
    override fun showHint(orderNo: String) {
        if (context == null) return
        DialogUtils.showConfirmDialogRes(
            context,
            TextFormatter.formatSingleArg(deleteOrderTitle, "order_no", orderNo),
            deleteOrderText,
            android.R.string.ok,
            android.R.string.cancel
        ) { positive ->
            if (positive) {
                presenter.showConfirm()
            }
        }
    }

    /**
     * Keeps the order of the checked rows.
     */
    private fun mapToOrderIds(items: List<OrdersItemUiModel<OrdersGson.Orders>>): List<Long> {
        return items.map { it.id }
    }

    /**
     * true shows the loading indicator and false hides it.
     */
    override fun setEnabled(value: Boolean) {
        if (value) {
            showLoading()
        } else {
            hideLoading()
        }
    }

    /**
     * observeViewModel is the base-class hookup. Every loadingEvents value shows the completion
     * toast, and true also runs the back action (callback or dismiss). Observing with
     * viewLifecycleOwner removes the observer with the view, and throws if called before a view
     * exists.
     */
    private fun observePrintResult() {
        observeViewModel(printPresenter)
        printPresenter.loadingEvents.observe(viewLifecycleOwner) { shouldDismissDialog ->
            val context = context ?: return@observe
            Toast.makeText(
                context,
                getString(R.string.order_print_request_document_completed_message),
                Toast.LENGTH_SHORT
            ).show()
            if (shouldDismissDialog) {
                showBackDialog()
            }
        }
    }

    override fun shareInvoice(currentUrl: String?) {
        UrlOpener.shareText(activity, currentUrl)
    }

    /**
     * Shows loading when the lookup starts and hides it when results arrive, then offers the
     * drop-off picker.
     */
    private fun openExpressNearby(type: String) {
        ExpressMapHelper.loadNearbyWithLocation(hostActivity,
            ExpressMapHelper.toBranchType(type),
            object : ExpressMapHelper.ExpressMapCallback {
                override fun onStart() {
                    showLoading()
                }

                override fun onResult(
                    allAddresses: ArrayList<Page365ExpressMapViewModel>,
                    nearbyText: String,
                    typeAtStart: Page365ExpressMapViewModel.CoverageArea
                ) {
                    hideLoading()
                    openAddressPicker(allAddresses, nearbyText, typeAtStart)
                }
            }
        )
    }

    /**
     * The dialog has no title, uses the drop-off text as its message, nearbyText as the positive
     * button label and no negative button. Only a positive answer opens the map of addresses.
     */
    private fun openAddressPicker(
        allAddresses: ArrayList<Page365ExpressMapViewModel>,
        nearbyText: String,
        typeAtStart: Page365ExpressMapViewModel.CoverageArea
    ) {
        DialogUtils.showConfirmDialogText(
            context,
            null,
            dropOffLabel,
            nearbyText,
            null
        ) { positive ->
            if (positive) {
                pushFragment(Page365ExpressMapFragment.newInstance(allAddresses, typeAtStart))
            }
        }
    }

    /**
     * Passed on only while canShowDialog() allows it, and only to pages already built into the
     * fragments list.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (canShowDialog()) {
            fragments.forEach { it.onActivityResult(requestCode, resultCode, data) }
        }
    }

    /**
     * Called on the main thread for each VariantRequestDefaults posted while the fragment is
     * started. The event's contents are ignored, and editing is switched off.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun OnProductDetailsChanged(ev: VariantRequestDefaults?) {
        presenter.setAllowEdit(false)
    }

    /**
     * Only the conversation id is used. pageId is ignored here and in openBillSettings.
     */
    override fun showAlert(pageId: String, conversationId: String) {
        openChatTopic(conversationId)
    }

    override fun openBillSettings(pageId: String) {
        navigateTo(Screen.SETTINGS_BILL_AND_SMS)
    }

    /**
     * Anchored to the order spinner. Each row is filled and wired by buildMorePopup.
     */
    override fun showSiblings(menuVMs: List<DialogUtils.DialogItem<OrderDetailResponse.Sibling>>) {
        DialogUtils.createRendererPopup(
            orderSpinner,
            menuVMs,
            R.layout.view_popup_more_order,
            R.id.textview_popup_more_order_id
        ) { index, view, _, menuPopup ->
            buildMorePopup(view, index, menuVMs, menuPopup)
        }
            .show()
    }

    /**
     * The settings row opens a web view with "getPrintPageSettings()" and stops. Otherwise an
     * order id of -1 aborts, and so does a label that matches no option's text. A match registers
     * the observers and requests that PDF with the last flag true.
     */
    private fun onMenuOptionSelected(selectedLabel: String) {
        if (selectedLabel == getString(R.string.orders_print_setting)) {
            pushFragment(FragmentWebViewChat.newInstance(
                userId,
                "getPrintPageSettings()",
                true
            ))
            return
        }
        val orderId = presenter.getOrderId()
        if (orderId == -1L) return
        val type = PrintOption.item
            .firstOrNull { selectedLabel == getStringRes(it.titleRes) }
            ?: return
        observePrintResult()
        printPresenter.requestPdfFile(
            listOf(orderId),
            type,
            true
        )
    }

    /**
     * Called from InvoiceMenuDialog. It relies on showTaxOptions having registered the print
     * observers, and passes false where onMenuOptionSelected passes true.
     */
    override fun onOptionSelected(option: PrintOption) {
        printPresenter.requestPdfFile(listOf(presenter.getOrderId()), option, false)
    }

    /**
     * Returns true after showing the price-change dialog, so back is then handled by that dialog's
     * buttons. A Throwable from the VAT check defers to the base behaviour.
     */
    override fun isBackBlocked(): Boolean {
        return try {
            if (presenter.isVatIncluded()) {
                showCodPriceChangeDialog()
                true
            } else {
                super.isBackBlocked()
            }
        } catch (e: Throwable) {
            super.isBackBlocked()
        }
    }

    /**
     * Each time the dialog binds an item, that item's productId is sent to presenter.selectItem.
     */
    override fun showItems(notEnoughItems: ArrayList<OrderDetailResponse.Item>) {
        val context = context ?: return
        val dialog = StockDeficiencyDialog.newInstance(
            context,
            notEnoughItems,
            object : DataBinder<OrderDetailResponse.Item> {
                override fun bind(context: Context, data: OrderDetailResponse.Item) {
                    presenter.selectItem(data.variant.productId)
                }
            })
        DialogUtils.showDialogSafely(dialog)
    }

    /**
     * Fills the row from items[index].value. A null value leaves the layout's default text, but
     * the row is still clickable.
     */
    private fun buildMorePopup(
        target: View,
        index: Int,
        items: List<DialogUtils.DialogItem<OrderDetailResponse.Sibling>>,
        menuPopup: ListPopupWindow
    ): View {
        val title = target.findViewById<TextView>(R.id.textview_popup_more_order_id)
        val subtitle = target.findViewById<TextView>(R.id.textview_popup_more_order_state)
        val contents = items[index]
        contents.value?.let { sibling ->
            title.text = "#" + sibling.orderNo
            subtitle.text = BankLogos.getStageLabel(sibling.stage, subtitle.context)
            val color = BankLogos.getStageColor(target.context, sibling.stage)
            subtitle.setBackgroundColor(color)
        }
        // Runs the row's callback with its value. Exceptions are printed, and the popup closes
        // either way.
        val listener = View.OnClickListener {
            val clicked = items[index]
            try {
                clicked.callback.onResult(clicked.value)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            menuPopup.dismiss()
        }
        target.setOnClickListener(listener)
        return target
    }

    /**
     * Updates the pages and the stage display, then always shows the bill-assign card. The name
     * falls back to the assign title when user or name is null.
     */
    override fun showOrderDetail(data: OrderDetailResponse, stage: Long, isInitialUpdate: Boolean) {
        mPagerAdapter.setFragments(buildFragments(data))
        bindOrderState(stage, data, isInitialUpdate)
        binding.billAssignCardContainer.visibility = View.VISIBLE
        val user = data.user
        binding.billAssignName.text = user?.name
            ?: getString(R.string.order_detail_bill_assign_title)
        // Glide ties the request to this fragment's lifecycle. The avatar is a 32 by 32 pixel
        // circle, with one icon as both placeholder and error image.
        Glide.with(this)
            .load(UrlHelper.facebookPictureUrl(data.user?.fbid))
            .placeholder(R.drawable.ic_account_circle_gray_24dp)
            .error(R.drawable.ic_account_circle_gray_24dp)
            .apply(
                RequestOptions.overrideOf(32.toPixelsInt(),
                    32.toPixelsInt()
                )
            )
            .circleCrop()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(binding.imageViewBillAssignAvatar)
        binding.billAssignContainer.setOnClickListener {
            presenter.showPicker()
        }
    }

    /**
     * Uses requireContext, which throws if detached. Confirming opens card verification, and only
     * a verified card sends the captured shippingOption to the presenter.
     */
    override fun showShippingOption(shippingOption: OrderShippingOptionNetwork) {
        val hostContext = requireContext()
        MaterialAlertDialogBuilder(hostContext)
            .setIcon(R.drawable.ic_warning_status_page_orange_24dp)
            .setTitle(R.string.alert_disable_feature_title)
            .setMessage(R.string.alert_disable_feature_detail)
            .setPositiveButton(R.string.alert_disable_feature_confirm) { _, _ ->
                pushFragment(
                    CreditCardVerificationFragment.newInstance(
                        userId,
                        account,
                        onSuccess = object : CreditCardVerificationFragment.CardVerificationListener {
                            override fun onCardVerified(account: AccountResponse) {
                                this@OrderDetailFragment.presenter
                                    .selectShippingOption(shippingOption)
                            }

                            // The reason is shown as a toast only while still attached.
                            override fun onCreditCardNotVerified(reason: String?) {
                                val context = this@OrderDetailFragment.context ?: return
                                ToastHelper.showToast(context, reason)
                            }
                        }
                    )
                )
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /**
     * The first call creates each page and hands it to the presenter. Later calls push the new
     * response into the existing pages. New pages do not receive the response directly and get
     * their data through the presenter.
     */
    private fun buildFragments(response: OrderDetailResponse): List<BaseDialogFragment> {
        if (draftFragment == null) {
            draftFragment = OrderDetailDraftFragment.newInstance(
                object : OrderDetailDraftFragment.DraftListener {
                    override fun onLoaded(data: OrderDetailResponse) {
                        this@OrderDetailFragment.refreshOnDraftChange()
                    }

                    // A draft refresh hides the previous button until the next bindOrderState
                    // makes it visible again.
                    override fun onRefresh() {
                        ViewUtils.hide(previousButton)
                    }
                }
            )
            draftFragment?.let {
                presenter.showPaymentInfo(it)
            }
        } else {
            // The null branch above assigned this page, so here it is non-null.
            draftFragment!!.onOrderUpdated(response)
        }

        if (paymentFragment == null) {
            paymentFragment = OrderDetailPaymentFragment.newInstance()
            paymentFragment?.let {
                presenter.showShipping(it)
            }
        } else {
            paymentFragment!!.showTabContent(response)
        }

        if (shippingFragment == null) {
            shippingFragment = OrderDetailShippingFragment.newInstance()
            shippingFragment?.let {
                presenter.showPromo(it)
            }
        } else {
            shippingFragment!!.showTabContent(response)
        }

        // contains() keeps each page in the list once, in draft, payment, shipping order.
        draftFragment?.let {
            if (!fragments.contains(it)) {
                fragments.add(it)
            }
        }

        paymentFragment?.let {
            if (!fragments.contains(it)) {
                fragments.add(it)
            }
        }

        shippingFragment?.let {
            if (!fragments.contains(it)) {
                fragments.add(it)
            }
        }

        return fragments
    }

    // Nothing needs refreshing here when the draft page reports a loaded order
    private fun refreshOnDraftChange() {}

    /**
     * One stage colour is applied to the toolbar, tabs, status bar and button bar.
     */
    private fun bindOrderState(orderState: Long, order: OrderDetailResponse, isInitialUpdate: Boolean) {
        val color = BankLogos.getStateColor(
            toolbar.context,
            orderState
        )
        toolbar.setBackgroundColor(color)
        tabLayout.setBackgroundColor(color)
        setStatusBarColor(color)

        bindOrderHeader(order, orderState)

        binding.orderSpinnerContainer.visibility = View.VISIBLE

        buttonContainer.setBackgroundColor(color)

        // Only when the presenter reports no selection: a non-initial update jumps to the page for
        // the stage, and the footer is refreshed even on the initial update.
        if (presenter.isSelected().not()) {
            if (!isInitialUpdate) {
                // Stages 0 and 2 go to page 0, stage 3 to page 1, and stages 4 and 5 to page 2.
                // Any other stage stays on the current page.
                when (orderState) {
                    0L, 2L -> {
                        viewPager.setCurrentItem(0, true)
                    }
                    3L -> {
                        viewPager.setCurrentItem(1, true)
                    }
                    4L, 5L -> {
                        viewPager.setCurrentItem(2, true)
                    }
                }
            }
            presenter.showFooter()
        }
        // Resets visibility that earlier binds may have hidden. A stage not listed below, such as
        // 1, keeps both buttons visible with whatever text they had before.
        nextButton.isVisible = true
        previousButton.isVisible = true
        promptsView.isInvisible = true

        when (orderState) {
            0L -> {
                // With presenter.isLoading() true, the button reads as deliver rather than save.
                // The previous button gets a text but stays invisible, keeping its space.
                nextButton.text = if (presenter.isLoading()) {
                    invoiceDeliverLabel
                } else {
                    invoiceSaveLabel
                }
                previousButton.text = deleteLabel
                previousButton.isInvisible = true
            }
            2L -> {
                nextButton.text = if (presenter.isReadOnly()) {
                    getString(R.string.orders_states_transition_cod_paid)
                } else {
                    paidLabel
                }
                previousButton.text = editDraftLabel
            }
            3L -> {
                nextButton.text = acceptTransitionLabel
                previousButton.text = rejectLabel
            }
            4L -> {
                // For example, stage 4 with isEditable() true hides the next button and leaves its
                // space free.
                nextButton.isGone = presenter.isEditable()
                nextButton.text = shipLabel
                previousButton.text = editTransferredLabel
            }
            5L -> {
                nextButton.isInvisible = true
                previousButton.text = editPaidLabel
            }
            6L -> {
                nextButton.isInvisible = true
                previousButton.text = reviveLabel
            }
            // Stage 7 shows the prompt text and removes both buttons.
            7L -> {
                promptsView.isVisible = true
                nextButton.isGone = true
                previousButton.isGone = true
            }
        }
    }

    /**
     * For example, orderNo 1024 gives the title "<order-no label> #1024". The subtitle uses
     * response.stage, while the menu item follows the stage argument: 7 shows delete with the
     * forever icon, and anything else shows cancel.
     */
    private fun bindOrderHeader(response: OrderDetailResponse, stage: Long) {
        titleView.text = orderNoLabel + " #" + response.orderNo
        orderSpinner.setOnClickListener(this)
        subtitleView.text = BankLogos.getStageLabel(response.stage, subtitleView.context)
        if (stage == 7L) {
            DialogUtils.setMenuItemTitle(
                toolbar.menu,
                R.id.menu_action_order_detail_cancel_or_delete,
                deleteLabel
            )
            DialogUtils.setMenuItemIcon(
                toolbar.menu,
                R.id.menu_action_order_detail_cancel_or_delete,
                R.drawable.ic_delete_forever_white_24dp
            )
        } else {
            DialogUtils.setMenuItemTitle(
                toolbar.menu,
                R.id.menu_action_order_detail_cancel_or_delete,
                cancelLabel
            )
            DialogUtils.setMenuItemIcon(
                toolbar.menu,
                R.id.menu_action_order_detail_cancel_or_delete,
                R.drawable.ic_delete_white_24dp
            )
        }
    }

    private val cancelLabel get() = getString(android.R.string.cancel)

    private val deleteLabel get() = getString(R.string.delete)

    /**
     * The title's "order_no" placeholder is filled with orderNo. OK moves the order to stage 7
     * through the presenter.
     */
    override fun showCode(orderNo: String) {
        if (context == null) return
        DialogUtils.showConfirmDialogRes(
            context,
            TextFormatter.formatSingleArg(voidOrderTitle, "order_no", orderNo),
            voidOrderText,
            android.R.string.ok,
            android.R.string.cancel
        ) { positive ->
            if (positive) {
                changeOrderState(7L)
            }
        }
    }

    private fun changeOrderState(state: Long) {
        presenter.showCountdown(state)
    }

    /**
     * The spinner only gets this listener in bindOrderHeader, so it stays inert until the first
     * order has been bound.
     */
    override fun onClick(v: View) {
        when (v.id) {
            nextButton.id -> tryNext()
            previousButton.id -> tryPrevious()
            orderSpinner.id -> tryOrderSpinner()
        }
    }

    private fun tryNext() {
        presenter.showSubmit()
    }

    private fun tryPrevious() {
        presenter.resetForm()
    }

    private fun tryOrderSpinner() {
        presenter.hideProgress()
    }

    /**
     * Every item only forwards to the presenter. Share reports the click as not consumed, and
     * unknown ids also return false.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_action_order_detail_expired -> {
                presenter.showRetry()
                true
            }
            R.id.menu_action_order_detail_chat -> {
                presenter.showSummary()
                true
            }
            R.id.menu_action_order_detail_print_invoice_tax -> {
                presenter.showHeader()
                true
            }
            R.id.menu_action_order_detail_view_online_bill -> {
                presenter.hideDialog()
                true
            }
            R.id.menu_action_order_detail_view_full_bill -> {
                presenter.showEmpty()
                true
            }
            R.id.menu_action_order_detail_share -> {
                presenter.shareInvoice()
                false
            }
            R.id.menu_action_order_detail_copy_link -> {
                presenter.showLoading()
                true
            }
            R.id.menu_action_order_detail_send_online_bill -> {
                presenter.onRetry()
                true
            }
            R.id.menu_action_order_detail_cancel_or_delete -> {
                presenter.refreshData()
                true
            }
            R.id.menu_action_order_detail_settings -> {
                presenter.openSettings()
                true
            }
            else -> false
        }
    }

    /**
     * Read from the "orderId" argument that newInstance sets. Throws IllegalStateException when it
     * is absent.
     */
    private val orderId: String
        get() = arguments?.getString("orderId")
            ?: throw IllegalStateException("orderId should not be null.")
}
