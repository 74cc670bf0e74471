/*
 * Shows a full-screen dialog where the user compares plan tiers in a swipeable pager, confirms a
 * monthly or yearly upgrade, verifies a payment card and then sends the upgrade request. Plan data
 * arrives through a view-model-supplied map that builds one pager page per tier. The selected page
 * is pushed into a local LiveData, which updates the subtitle and tells the view model which
 * tier's details the list below should show. A page's select action opens a confirmation dialog,
 * then card verification, then the billing call, whose callback shows either a failure dialog or
 * tracks the purchase and closes the dialog.
 */
package app.upgradeplan

import android.content.DialogInterface
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.account2.CreditCardVerificationFragment
import app.account2.PaymentFlow
import app.binding2.UpgradePlanBinding
import app.dialog.BaseDialogFragment
import app.dialog.MutableLiveDataHolder
import app.network.request.Status
import app.plan.AccountPlansInfo as PlanInfo
import app.plan.PlanTier
import app.tracking.PurchaseTracker
import app.ui.AppLocaleManager
import app.ui.CollectionHelper
import app.ui.DialogUtils
import app.ui.TextFormatter
import app.ui.UrlOpener
import app.ui.toPixelsInt
import app.ui3.viewLifecycleScope
import app.upgrade.UpgradePlanPagerItemFragment
import app.upgradeplan2.UpgradePlan
import account.data.AccountInfoRepository
import analytics.AnalyticsTracker
import billing.PlanUpgradeRequest
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputEditText
import com.dralevia.page365.R
import com.dralevia.page365.api.account.data.plan.AccountPlanDetailInfoNetwork
import com.dralevia.page365.service.account.model.AccountResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import pager.PlanPagerAdapter
import payment.PaymentSettingsApi
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The view binding is present only between onViewCreated and onDestroyView, and every view getter
 * below dereferences it with !!, so those getters throw if used outside that window.
 */
class UpgradePlanFragment : BaseDialogFragment() {
    /**
     * Assigned in onViewCreated and set back to null in onDestroyView so that the fragment does
     * not keep the destroyed view hierarchy alive.
     */
    private var binding: UpgradePlanBinding? = null
    private var accountResponse: AccountResponse? = null
    private var fromMenu: String? = null
    /**
     * Derived in onCreate from the FROM_MENU argument. Menu names that are not listed leave it
     * null.
     */
    private var fromMenuTag: Int? = null
    private var pageId: String? = null
    private var isContract = false
    /**
     * planId, accountId, planPrice, planName and username stay at their defaults until
     * startPurchase runs. They are then read by showPurchaseSuccess and by the purchase-intent
     * tracking on the more-information click.
     */
    private var planId = 0L
    private var accountId: Long? = null
    private var planPrice = 0.0
    private var planName = ""
    private var username = ""

    /**
     * Passed unchanged to every pager page created in initViewPager.
     */
    private var showPlanDetails = true

    /**
     * Created in setupRecyclerView. It is lateinit, so submitPlanList must not run before that
     * call.
     */
    lateinit var mAdapter: PlanDetailAdapter

    companion object FACTORY {
        @JvmStatic
        fun newInstance(
            accountResponse: AccountResponse? = null,
            pageId: String? = null,
            from: String? = null
        ): UpgradePlanFragment {
            // The argument keys written here are the same keys read back in onCreate. All three
            // values may be null.
            val args = Bundle()
            args.putParcelable("ACCOUNT_GSON", accountResponse)
            args.putString("FROM_MENU", from)
            args.putString("PAGE_ID", pageId)
            val fragment = UpgradePlanFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getScreenName(): String = "UpgradePlanDialogue"

    override fun isFullScreenDialog(): Boolean {
        return true
    }

    /**
     * Each getter resolves its view from the current binding on every access, so it always refers
     * to the live view rather than a cached one.
     */
    private val moreInformationTextView: TextView
        get() = binding!!.moreInformation
    private val toolbar: Toolbar
        get() = binding!!.root.findViewById(R.id.toolbar_main)
    private val viewPager: ViewPager
        get() = binding!!.viewPager
    private val recyclerView: RecyclerView
        get() = binding!!.recyclerView
    // region lazy property
    private val sharedViewModel by viewModel<UpgradePlanViewModel>()
    private val accountSessionService: AccountInfoRepository by inject()
    /**
     * Scoped to the activity, not this fragment. showPurchaseSuccess resets it before dismissing,
     * so the reset affects state shared beyond this dialog.
     */
    private val upgradeViewModel: PlanViewModel by activityViewModel()
    private val analyticsService: PurchaseTracker by inject()
    /**
     * The dialog strings are resolved lazily on first use and then reused for the fragment's
     * lifetime.
     */
    private val upgradeFailedTitle by lazy { getStringRes(R.string.swal_upgrade_failed_title) }
    private val upgradeFailedText by lazy { getStringRes(R.string.swal_upgrade_failed_text) }
    private val alertCancelText by lazy { getStringRes(R.string.alert_cancel) }
    private val confirmationTermsText by lazy { getStringRes(R.string.swal_upgrade_confirmation_text_terms) }
    private val confirmationMonthlyText by lazy { getStringRes(R.string.swal_upgrade_confirmation_text_monthly) }

    private val confirmationTitle by lazy { getStringRes(R.string.swal_upgrade_confirmation_title) }
    private val confirmationText by lazy { getStringRes(R.string.swal_upgrade_confirmation_text) }
    private val confirmButtonText by lazy { getStringRes(R.string.swal_upgrade_confirm) }
    private val cancelText by lazy { getStringRes(R.string.swal_upgrade_cancel) }
    private val confirmationAmountMonthlyText by lazy { getStringRes(R.string.swal_upgrade_confirmation_amount_monthly) }
    private val confirmationAmountNthMonthlyText by lazy { getStringRes(R.string.swal_upgrade_confirmation_amount_nth_to_12th_monthly) }
    private val confirmationAmountText by lazy { getStringRes(R.string.swal_upgrade_confirmation_amount) }
    // endregion
    private val billingApi: PaymentSettingsApi by inject()
    /**
     * Shared by both the monthly and yearly requests. Each outcome first hides the loading state,
     * then a 2xx response leads to the success path, while a non-2xx response or a transport
     * failure both lead to the same failure dialog.
     */
    private val billingCallback = object : Callback<Void> {
        override fun onResponse(call: Call<Void>, response: Response<Void>) {
            hideLoading()
            if (response.isSuccessful) {
                showPurchaseSuccess()
            } else {
                showPurchaseFailed()
            }
        }

        override fun onFailure(call: Call<Void>, t: Throwable) {
            hideLoading()
            showPurchaseFailed()
        }
    }

    /**
     * Holds the pager pages. It is cleared and refilled on every plan map, and page-change
     * positions are bounds-checked against it.
     */
    private val pageItems = ArrayList<UpgradePlanPagerItemFragment>()
    /**
     * Attached to every pager page. A plan selection is moved onto the UI thread before the
     * confirmation dialog is built.
     */
    private val planSelectListener = object : UpgradePlanPagerItemFragment.UpgradeActionListener {
        override fun onPlanSelected(
            view: View,
            currentPlan: PlanTier,
            detail: AccountPlanDetailInfoNetwork,
            isContract2: Boolean
        ) {

            runOnUi {
                showConfirmationDialog(currentPlan, detail, isContract2)
            }
        }
    }

    /**
     * Pager selection is written here and observed in observeSelectedPlan. Through
     * updateSelectedPlan it only ever receives a non-null tier.
     */
    private val selectedPlanLiveData = MutableLiveDataHolder<PlanTier?>()

    /**
     * Maps a page position to a tier by a fixed order that depends on the page count. With four
     * pages, position 2 is PRO_LIVE. With any other count, position 2 is SME and position 3 is
     * null.
     */
    private fun getPlanForPosition(position: Int): PlanTier? {
        val pagerAdapter = viewPager.adapter
        if (pagerAdapter != null && pagerAdapter.count == 4) {
            return when (position) {
                0 -> PlanTier.SOLO
                1 -> PlanTier.PRO
                2 -> PlanTier.PRO_LIVE
                3 -> PlanTier.SME
                else -> null
            }
        }
        return when (position) {
            0 -> PlanTier.SOLO
            1 -> PlanTier.PRO
            2 -> PlanTier.SME
            else -> null
        }
    }

    /**
     * The click always records two events and a purchase intent using the last stored plan fields.
     * Before any purchase those fields are 0, an empty name and 0.0.
     */
    private fun setupMoreInformationClick() {
        moreInformationTextView.setOnClickListener { v: View ->
            val context = this.context ?: return@setOnClickListener
            trackEvent("ask_more_click")
            trackEvent("purchase_intent")
            analyticsService.trackPurchaseIntent(account.getId(), planId, planName, planPrice)

            // For the English-Philippines locale the link opens a web page. Every other locale
            // hands off to the view model.
            if (AppLocaleManager.isEnglishPhilippines(context)) {
                val pageUrl = "http://m.me/example-shop"
                UrlOpener.openWebPage(context, pageUrl)
            } else {
                sharedViewModel.checkPhoneAndUpgrade()
            }
        }
    }

    /**
     * The observer is tied to the view lifecycle, so it stops when the view is destroyed and is
     * registered again on the next onViewCreated.
     */
    private fun observeSelectedPlan() {
        selectedPlanLiveData.observe(viewLifecycleOwner, Observer { plan: PlanTier? ->
            showPlanSubtitle(plan)
        })
    }

    /**
     * A null tier changes nothing. A non-null tier sets the subtitle text and forwards the tier to
     * the view model, which drives the plan-detail list.
     */
    private fun showPlanSubtitle(plan: PlanTier?) {
        if (plan != null) {
            val planName = plan.title
            binding!!.planInfo.text =
                this.getStringRes(R.string.settings_upgrade_details_privilege) + " " + planName
            updateCurrentPlan(plan)
        }
    }

    /**
     * Nested scrolling is turned off so that the list scrolls together with its enclosing layout
     * instead of on its own.
     */
    private fun setupRecyclerView() {
        mAdapter = PlanDetailAdapter()
        recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            isNestedScrollingEnabled = false
            adapter = mAdapter
        }
    }

    /**
     * LiveData delivers values only once the view lifecycle is at least STARTED. Because of that,
     * the planList observer here cannot reach mAdapter before setupRecyclerView, which runs later
     * in onViewCreated.
     */
    private fun observeViewModel() {
        observeViewModel(sharedViewModel)
        sharedViewModel.apply {
            planList.observe(viewLifecycleOwner, Observer { list ->
                onPlanListChanged(list)
            })
            phoneRequired.observe(viewLifecycleOwner, Observer {
                showPhoneDialog()
            })

            upgradeState.observe(viewLifecycleOwner, Observer {
                // SUCCESS and LOADING toggle the loading state. NETWORK_ERROR posts a message and
                // hides loading. Any other status, or a null state, leaves the loading state as it
                // is.
                when (it?.status) {
                    Status.SUCCESS -> hideLoading()
                    Status.LOADING -> showLoading()
                    else -> {
                        if (it?.status == Status.NETWORK_ERROR) {
                            postMessage("Error")
                            hideLoading()
                        }
                    }
                }
            })
            plans.observe(viewLifecycleOwner, Observer { plans ->
                onPlansMapReceived(plans)
            })
        }
    }

    /**
     * The first plan map swaps the loading layout for the content, builds the pages, and starts
     * the delayed contact-support reveal.
     */
    private fun onPlansMapReceived(plans: Map<PlanTier, PlanInfo>) {
        binding!!.loading.root.visibility = View.GONE
        binding!!.content.visibility = View.VISIBLE
        initViewPager(plans)
        showContactSupportAfterDelay()
    }

    private fun initViewPager(plans: Map<PlanTier, PlanInfo>) {
        // Clearing first means a repeated emission replaces the pages rather than adding to them.
        pageItems.clear()

        // Pages follow the map's iteration order, while getPlanForPosition assumes a fixed tier
        // order. The tracked plan and subtitle match the visible page only when the two orders
        // agree.
        val pages = plans.map { (key, value) ->
            return@map UpgradePlanPagerItemFragment.FACTORY.newInstance(
                key,
                value.data,
                value.allowUpgradeTo,
                showPlanDetails,
                planSelectListener
            )
        }
        pageItems += pages

        val pagerAdapter = PlanPagerAdapter(childFragmentManager, pageItems)
        viewPager.adapter = pagerAdapter
        // Removing the old listeners before adding the new one prevents a rebuilt pager from
        // firing several listeners for each swipe.
        viewPager.clearOnPageChangeListeners()
        val onPageChangeListener = object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                // Positions outside pageItems are ignored. Valid ones record a scroll event when a
                // tier is known and always update the selected plan.
                if (CollectionHelper.hasIndex(pageItems, position)) {
                    runOnUi {
                        val selectedPlan = getPlanForPosition(position)
                        if (selectedPlan != null) {
                            trackEvent("scroll_to_package", bundleOf("plan" to selectedPlan.params))
                        }
                        updateSelectedPlan(position)
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {}
        }
        viewPager.addOnPageChangeListener(onPageChangeListener)
        // With a limit of 4 and no more than five pages, every page stays created while the user
        // swipes.
        this.viewPager.setOffscreenPageLimit(4)
        /////////////////////////////////////////SET CURRENT PAGE IN VIEWPAGER /////////////////////////////////
        val planDetailInfo = accountResponse?.getPlan()
        // The first matching branch wins. For example, a PRO account opens page 1, and an SME
        // account opens page 3, or page 2 when allowUpgradePlan is false. A missing plan, or a
        // plan matching none of the branches, opens the SOLO page at 0.
        val findCurrentPlanIndex = if (planDetailInfo != null) {
            when {
                planDetailInfo.isPro -> 1
                planDetailInfo.isPremium -> 2
                // A PRO_LIVE account opens page 2 unless allowUpgradePlan is false, in which case
                // it falls through to the later branches.
                planDetailInfo.isProLive && accountResponse?.getFeatureFlipping()?.allowUpgradePlan != false -> 2
                planDetailInfo.isSme -> {
                    if (accountResponse?.getFeatureFlipping()?.allowUpgradePlan == false) {
                        2
                    } else {
                        3
                    }
                }
                else -> 0 // default: solo plan
            }
        } else {
            0
        }
        // After a 400 ms delay on the main dispatcher, the pager moves to the account's current
        // plan and the selection is pushed so that the subtitle and the detail list follow it.
        viewLifecycleScope.launch(Dispatchers.Main) {
            delay(400)
            viewPager.setCurrentItem(findCurrentPlanIndex)
            updateSelectedPlan(findCurrentPlanIndex)
        }
    }

    /**
     * Stops silently if the page id, context, username or price is missing. Otherwise it stores
     * the plan fields for tracking and sends a monthly or yearly upgrade request for the page.
     */
    private fun startPurchase(
        type: AccountPlanDetailInfoNetwork,
        isContract: Boolean,
        username: String?,
        accountId: Long?
    ) {
        val pageId = pageId ?: return
        val pricing = type.price
        val context = context ?: return
        val username2 = username ?: return
        if (pricing == null) return

        planId = type.id
        this.username = username2
        this.accountId = accountId

        this.planName = type.name
        // A contract purchase records the monthly pre-discount price, and any other purchase
        // records the yearly one. A missing value becomes 0.0.
        planPrice = if (isContract) {
            type.price?.displayMonthlyBeforeDiscount?.toDouble() ?: 0.0
        } else {
            type.price?.displayYearlyBeforeDiscount?.toDouble() ?: 0.0
        }
        this.isContract = isContract
        showLoading()

        // Both requests complete asynchronously through billingCallback, so the success or failure
        // dialog appears only after this method has returned.
        if (isContract) {
            billingApi.setSolvilixAccount(pageId, PlanUpgradeRequest.createMonthly(type.id))
                .enqueue(billingCallback)
        } else {
            billingApi.setSolvilixAccount(pageId, PlanUpgradeRequest.createYearly(type.id))
                .enqueue(billingCallback)
        }
        runOnUi {
            hideLoading()
        }
    }

    /**
     * A position with no tier falls back to SOLO, so the observer always receives a non-null plan.
     */
    private fun updateSelectedPlan(position: Int) {
        val plan = getPlanForPosition(position)
        selectedPlanLiveData.value = plan ?: PlanTier.SOLO
    }

    private fun showMoreInformationLink() {
        moreInformationTextView.visibility = View.VISIBLE
    }

    /**
     * An already visible link is left alone. Otherwise the link appears after 3 seconds in a
     * coroutine that is cancelled with the view lifecycle. Each plan emission within that delay
     * starts its own timer.
     */
    private fun showContactSupportAfterDelay() {
        if (moreInformationTextView.visibility == View.VISIBLE) {
            return
        }

        viewLifecycleOwner.lifecycleScope.launch {
            delay(3000)
            showMoreInformationLink()
        }
    }

    /**
     * Builds a phone-type input padded by 12 units on each side, converted with toPixelsInt. OK
     * dismisses the dialog and passes the raw text on, and this code does not check it.
     */
    private fun showPhoneDialog() {
        if (context == null) return
        val input = TextInputEditText(requireContext())
        input.inputType = InputType.TYPE_CLASS_PHONE
        input.setHint(R.string.kronos_customer_label_phone)

        val paddingSize = 12.toPixelsInt()
        input.setPadding(paddingSize, paddingSize, paddingSize, paddingSize)
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.upgrade_plan_dialog_more_information)
            .setMessage(R.string.upgrade_plan_dialog_more_information_description)
            .setView(input)
            .setPositiveButton(
                android.R.string.ok,
                DialogInterface.OnClickListener { dialog: DialogInterface, which: Int ->
                    dialog.dismiss()
                    sharedViewModel.changePhoneNumber(input.text.toString())
                })
            .show()
    }

    /**
     * Shown for both a non-2xx response and a transport failure.
     */
    private fun showPurchaseFailed() {
        DialogUtils.showInfoDialog(
            context,
            upgradeFailedTitle,
            upgradeFailedText,
            alertCancelText
        )
    }

    /**
     * The tracking runs on the UI thread. The second tracker is called only when an account id was
     * stored. The shared view model is reset before the dialog is dismissed.
     */
    private fun showPurchaseSuccess() {
        runOnUi {
            AnalyticsTracker.trackPurchase(planId, planName, isContract, planPrice, username)
            accountId?.let {
                analyticsService.trackPurchase(
                    it, planId, planName, planPrice
                )
            }
        }
        upgradeViewModel.reset()
        dismiss()
    }

    private fun updateCurrentPlan(plan: PlanTier) {
        sharedViewModel.selectPlanType(plan)
    }

    private fun submitPlanList(list: List<UpgradePlan>) {
        mAdapter.submitList(list)
    }

    private fun onPlanListChanged(list: List<UpgradePlan>?) {
        if (list != null) {
            submitPlanList(list)
        }
    }

    private fun showConfirmationDialog(
        currentPlan: PlanTier,
        detail: AccountPlanDetailInfoNetwork,
        isContract: Boolean
    ) {

        // Nothing is shown without a context or a price, because every message branch below reads
        // the price.
        if (context == null || detail.price == null) return

        val textFormatter = TextFormatter
        val title = textFormatter.formatSingleArg(
            confirmationTitle,
            "plan_name",
            currentPlan.title
        ).toString()
        var message = "";

        // The terms anchor uses the localized terms text as its label and is appended after the
        // amounts in both the contract and yearly branches.
        val links = "<a href=\"https://shop.example/terms-of-service/\">$confirmationTermsText</a>"

        if (isContract) {
            val monthlyTaxTable = detail.price?.monthlyTable ?: listOf()
            // Twelve months that all equal displayMonthly are shown as a single line for month 1
            // with the monthly amount. An empty or missing table never qualifies.
            val shouldShowAggregatedVat = monthlyTaxTable.size == 12 && monthlyTaxTable.all { it == detail.price?.displayMonthly }

            if (shouldShowAggregatedVat) {
                message += "\n"
                message += textFormatter.replaceAllArgs(confirmationAmountNthMonthlyText, arrayOf("month", "amount"), arrayOf("1", textFormatter.formatDouble(detail.price?.monthly)))

            } else {
                // The schedule entries come from PriceScheduler. Each entry marked isOnward uses
                // the "nth month onward" template, and every other entry uses the single-month
                // template.
                val purchases = PriceScheduler.buildSchedule(monthlyTaxTable)

                // The schedule form opens with the confirmation sentence at amount "0". The
                // aggregated form does not include this sentence.
                message += textFormatter.formatNamedArgs(confirmationText, "amount" to "0", "plan_name" to currentPlan.title)
                for (month in purchases) {
                    if (month.isOnward) {
                        message += "\n" + textFormatter.replaceAllArgs(confirmationAmountNthMonthlyText, arrayOf("month", "amount"), arrayOf(month.month.toString(), textFormatter.formatDouble(month.price)))
                    } else {
                        message += "\n" + textFormatter
                            .replaceAllArgs(confirmationAmountMonthlyText, arrayOf("month", "amount"), arrayOf(month.month.toString(), textFormatter.formatDouble(month.price)))
                    }
                }
            }
            message += "\n\n"
            message += "$links"
            // The locale remark is appended after the terms link for English-Philippines users
            // only.
            if (AppLocaleManager.isEnglishPhilippines(requireContext())) {
                message += "\n\n"
                message += getString(R.string.upgrade_dialogue_confirmation_popup_remark)
            }

        } else {
            // The yearly message states the yearly amount once. Outside the English-Philippines
            // locale it also adds the separate amount sentence.
            val amountText = textFormatter.formatDouble(detail.price?.yearly)
            message += textFormatter.formatNamedArgs(confirmationText, "amount" to amountText, "plan_name" to currentPlan.title)
            message += " "
            if (!AppLocaleManager.isEnglishPhilippines(requireContext())) {
                message += textFormatter.formatSingleArg(confirmationAmountText, "amount", amountText)
            }
            message += "\n\n" + links
            if (AppLocaleManager.isEnglishPhilippines(requireContext())) {
                message += "\n\n"
                message += getString(R.string.upgrade_dialogue_confirmation_popup_remark)
            }
        }

        // English-Philippines users see a continue label, and every other locale uses the lazy
        // confirm text.
        val confirmButtonText = if (AppLocaleManager.isEnglishPhilippines(requireContext())) getString(R.string.popup_continue) else this.confirmButtonText

        // The dialog reports the user's choice as a boolean, and onConfirmPurchase ignores a false
        // result.
        DialogUtils.showMessageDialog(
            context,
            title,
            message,
            confirmButtonText,
            cancelText,
            R.drawable.ic_info_gray_24dp
        ) { confirmed: Boolean ->
            onConfirmPurchase(detail, isContract, confirmed)
        }
    }

    /**
     * Only a confirmed dialog starts card verification for the current page. Verification failure
     * shows a toast and sends no request.
     */
    private fun onConfirmPurchase(
        detail: AccountPlanDetailInfoNetwork,
        isContract: Boolean,
        confirmed: Boolean
    ) {
        if (confirmed) {
            PaymentFlow.addPaymentMethod(
                this, pageId,
                object : CreditCardVerificationFragment.CardVerificationListener {
                    override fun onCardVerified(data: AccountResponse) {
                        // The verified response provides both the username argument, taken from
                        // getPageId, and the account id for the request and tracking.
                        startPurchase(detail, isContract, data.getPageId(), data.getId())
                    }

                    override fun onCreditCardNotVerified(reason: String?) {
                        showToast(getString(R.string.verify_credit_card_error))
                    }
                }, true
            )
        }
    }

    /**
     * The toolbar is found inside the binding's root by id, so this must run after binding is
     * assigned.
     */
    fun setupToolbarTitle() {
        toolbar.title = getString(R.string.toolbar_upgrade_plan_dialog_text)
        setupToolbar(toolbar)
    }

    /**
     * Reads the arguments written by newInstance. A missing account falls back to the cached
     * account, and a missing page id falls back to account.getPageId().
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            val bundleGson = getParcelable<AccountResponse>("ACCOUNT_GSON")
            accountResponse = bundleGson ?: accountSessionService.getCachedAccount()
            fromMenu = getString("FROM_MENU")
            // Several menu names share a tag. For example, "Settings Tag" and "CustomerDetail Edit
            // Tag" both map to 2.
            fromMenuTag = when (fromMenu) {
                "Chat Message Template" -> 3
                "Conversation Multiple Reply" -> 5
                "CustomerDetail Edit Tag" -> 2
                "Settings Admin Management" -> 1

                "Settings Tag" -> 2
                "Settings Message Template" -> 3
                else -> null
            }
            pageId = getString("PAGE_ID") ?: account.getPageId()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout is inflated without a binding here. The binding is attached to the returned
        // view in onViewCreated.
        return inflater.inflate(R.layout.fragment_upgrade_plan, container, false)
    }

    /**
     * The binding is released before the parent tears down the view. After this, any view getter
     * would throw.
     */
    override fun onDestroyView() {
        binding = null
        super.onDestroyView()

    }

    /**
     * Sizing the window in onStart, once the dialog exists, makes it fill the screen in both
     * directions.
     */
    override fun onStart() {
        super.onStart()
        val dialog = this.dialog
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    /**
     * The binding must be assigned first, because every following setup call reaches views through
     * it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = UpgradePlanBinding.bind(view)

        setupMoreInformationClick()
        setupToolbarTitle()
        observeSelectedPlan()
        observeViewModel()
        setupRecyclerView()
        trackEvent("UpgradePlanDialogueFromScreen", bundleOf("from_screen" to fromMenu))
    }
}
