/*
 * Shows a store account's settings as one scrolling list and sends every edit the user makes back
 * to the shared AccountSettingViewModel. A ConcatAdapter stacks dividers and titles around two
 * InformationPreferenceRecyclerAdapter lists. One list holds the language and currency rows; the
 * other holds the account details and the payment card. The account comes first from the fragment
 * arguments and later from the view model's accountLiveData, and each arrival goes through
 * bindAccountData, which rebuilds both lists. Row taps open dialogs that call
 * viewModel.editAccount or card actions, whose results return through the observed LiveData. The
 * cannotBack flag comes from the arguments and is cleared once the plan's contract is not
 * mandatory; while set, it blocks back, shows the card dialog and reveals the select-page menu
 * item.
 */
package com.dralevia.page365.flow.settings.information.store

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dralevia.page365.R
import com.dralevia.page365.flow.pre.selectstore.main.SelectStoreActivity
import com.dralevia.page365.flow.settings.information.base.view.InformationPreferenceRecyclerAdapter
import com.dralevia.page365.service.account.model.AccountResponse
import account.AccountObserver
import accountcurrency.uiCurrency
import accountsetting.CreditCardVM
import app.prefs2.AccountListItem as PreferenceEntry
import app.ui3.setPrimaryColorScheme
import app.ui3.showMessageDialog
import app.ui3.showRecyclerDialog
import app.ui3.viewLifecycleScope
import app.locale.LocalizedActivity as LocaleAwareActivity
import currency.picker.CurrencyListAdapter
import widget.address.AddressEditPopupDialog as SwitchAddressDialog
import address.picker.PhAddressPickerDialog
import address.picker.PhStructuralAddressInfo
import analytics.AnalyticsTracker
import app.dialog.BaseDialogFragment
import account.network2.Currency2 as Currency
import app.binding2.StoreInformationMainBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import app.account2.CreditCardVerificationFragment as AddPaymentDialogFragment
import account.permission.CountryFeatures
import account.permission.Permission
import account.permission.PermissionChecker
import ui.preference.PreferenceDividerAdapter
import ui.preference.TitleAdapter
import app.prefs2.AccountListItem as PreferenceItem
import app.ui.AppLocaleManager
import app.ui.DialogUtils
import app.ui.TextFormatter
import app.ui.UrlOpener
import app.settings.account.AccountSettingViewModel

class StoreInformationPreferenceFragment : BaseDialogFragment(), PhAddressPickerDialog.Delegate {

    /**
     * Last account bound to the list. It is set from the arguments in onCreate and replaced on
     * every bindAccountData call; the card dialog and the back handler read it.
     */
    internal var accountResponse: AccountResponse? = null
    /**
     * True while the user may not leave by back: back is swallowed, the card dialog is shown and
     * the select-page menu item is visible. Only the arguments set it; bindAccountData can clear
     * it, and nothing in this class sets it back to true.
     */
    private var cannotBack = false

    /**
     * View binding, valid only between onViewCreated and onDestroyView; every binding!! access
     * outside that window throws.
     */
    private var binding: StoreInformationMainBinding? = null

    private val viewModel: AccountSettingViewModel by inject()
    /**
     * Section order on screen: divider, display title, language and currency rows, divider,
     * account title, account detail rows, divider. It is built on first use in setupRecyclerView,
     * and that first use also creates both row adapters.
     */
    private val concatAdapter: ConcatAdapter by lazy {
        ConcatAdapter(
                PreferenceDividerAdapter(),
                TitleAdapter(R.string.settings_account_displaying),
                menuAdapter,
                PreferenceDividerAdapter(),
                TitleAdapter(R.string.settings_account_title),
                informationAdapter,
                PreferenceDividerAdapter()
        )
    }
    private val informationAdapter: InformationPreferenceRecyclerAdapter by lazy { InformationPreferenceRecyclerAdapter() }
    private val menuAdapter: InformationPreferenceRecyclerAdapter by lazy { InformationPreferenceRecyclerAdapter() }
    /**
     * Each string is read from resources on first access and then cached for the life of the
     * fragment instance.
     */
    private val titleText: String by lazy { getStringRes(R.string.settings_account_title) }
    /**
     * JvmName renames the generated property getter, which would otherwise have the same JVM
     * signature as the explicit getUsernameLabel method below; every annotated field here avoids
     * the same clash with its own get method.
     */
    @get:JvmName("usernameLabelValue") private val usernameLabel: String by lazy { getStringRes(R.string.settings_account_username_label) }
    @get:JvmName("languageLabelValue") private val languageLabel: String by lazy { getStringRes(R.string.settings_account_language_label) }
    @get:JvmName("planLabelValue") private val planLabel: String by lazy { getStringRes(R.string.settings_account_plan_label) }
    @get:JvmName("addressLabelValue") private val addressLabel: String by lazy { getStringRes(R.string.settings_account_address_label) }
    @get:JvmName("addressPlaceholderValue") private val addressPlaceholder: String by lazy { getStringRes(R.string.settings_account_address_placeholder) }
    @get:JvmName("phoneLabelValue") private val phoneLabel: String by lazy { getStringRes(R.string.settings_account_phone_label) }
    @get:JvmName("phonePlaceholderValue") private val phonePlaceholder: String by lazy { getStringRes(R.string.settings_account_phone_placeholder) }
    @get:JvmName("emailLabelValue") private val emailLabel: String by lazy { getStringRes(R.string.settings_account_email_label) }
    @get:JvmName("emailPlaceholderValue") private val emailPlaceholder: String by lazy { getStringRes(R.string.settings_account_email_placeholder) }
    @get:JvmName("creditCardTextValue") private val creditCardText: String by lazy { getStringRes(R.string.settings_account_credit_card) }
    @get:JvmName("expiresLabelValue") private val expiresLabel: String by lazy { getStringRes(R.string.settings_account_expires_label) }
    @get:JvmName("storefrontLabelValue") private val storefrontLabel: String by lazy { getStringRes(R.string.settings_account_storefront_label) }
    private val daysText: String by lazy { getStringRes(R.string.datetime_distance_in_words_x_days) }
    private val blockedCreditCardText: String by lazy { getStringRes(R.string.settings_blocked_credit_card) }
    private val blockedGeneralErrorText: String by lazy { getStringRes(R.string.settings_blocked_credit_card_cause_general_error) }
    private val blockedInsufficientFundText: String by lazy { getStringRes(R.string.settings_blocked_credit_card_cause_insufficient_fund) }
    private val blockedInvalidDetailText: String by lazy { getStringRes(R.string.settings_blocked_credit_card_cause_invalid_detail) }
    private val blockedMinimumAmountText: String by lazy { getStringRes(R.string.settings_blocked_credit_card_cause_minumum_amount) }
    private val blockedStolenCardText: String by lazy { getStringRes(R.string.settings_blocked_credit_card_cause_stolen_card) }
    private val notificationsLifecycleLabel: String by lazy { getStringRes(R.string.settings_notifications_lifecycle_label) }
    private val notificationsAnalyticsLabel: String by lazy { getStringRes(R.string.settings_notifications_analytics_label) }
    private val notificationsConversationsLabel: String by lazy { getStringRes(R.string.settings_notifications_conversations_label) }
    private val addPaymentCreditCardSubTitle: String by lazy { getStringRes(R.string.settings_add_payment_credit_card_sub_title) }
    @get:JvmName("cancelTextValue") private val cancelText: String by lazy { getStringRes(R.string.cancel) }
    private val succeedSaveText: String by lazy { getStringRes(R.string.settings_account_succeed_save) }
    @get:JvmName("swalAddPaymentTitleValue") private val swalAddPaymentTitle: String by lazy { getStringRes(R.string.swal_add_payment_title) }
    @get:JvmName("swalAddPaymentTextValue") private val swalAddPaymentText: String by lazy { getStringRes(R.string.swal_add_payment_text) }
    @get:JvmName("swalAddPaymentConfirmValue") private val swalAddPaymentConfirm: String by lazy { getStringRes(R.string.swal_add_payment_confirm) }
    @get:JvmName("swalAbandonConfirmationTitleValue") private val swalAbandonConfirmationTitle: String by lazy { getStringRes(R.string.swal_abandon_credit_card_confirmation_title) }
    @get:JvmName("swalAbandonConfirmationTextValue") private val swalAbandonConfirmationText: String by lazy { getStringRes(R.string.swal_abandon_credit_card_confirmation_text) }
    @get:JvmName("swalAbandonConfirmValue") private val swalAbandonConfirm: String by lazy { getStringRes(R.string.swal_abandon_credit_card_confirm) }
    @get:JvmName("swalAbandonCancelValue") private val swalAbandonCancel: String by lazy { getStringRes(R.string.swal_abandon_credit_card_cancel) }
    @get:JvmName("swalAbandonSuccessTitleValue") private val swalAbandonSuccessTitle: String by lazy { getStringRes(R.string.swal_abandon_credit_card_success_title) }
    @get:JvmName("swalAbandonSuccessTextValue") private val swalAbandonSuccessText: String by lazy { getStringRes(R.string.swal_abandon_credit_card_success_text) }
    @get:JvmName("swalAbandonDismissValue") private val swalAbandonDismiss: String by lazy { getStringRes(R.string.swal_abandon_credit_card_dismiss) }
    @get:JvmName("swalUnblockRunChargesValue") private val swalUnblockRunCharges: String by lazy { getStringRes(R.string.swal_unblock_credit_card_run_charges) }
    private val okText: String by lazy { getStringRes(R.string.ok) }
    @get:JvmName("ordersVerifyDescriptionValue") private val ordersVerifyDescription: String by lazy { getStringRes(R.string.orders_verify_credit_card_short_desc_description) }
    /**
     * Drawables and colors are resolved once. If one is first read while no context is attached,
     * the lazy keeps null for the rest of the fragment's life.
     */
    @get:JvmName("favoriteIconValue") private val favoriteIcon: Drawable? by lazy { context?.let { ContextCompat.getDrawable(it, R.drawable.ic_favorite_green_24dp) } }
    private val flagIcon: Drawable? by lazy { context?.let { ContextCompat.getDrawable(it, R.drawable.ic_locales_flag) } }
    private val errorIcon: Drawable? by lazy { context?.let { ContextCompat.getDrawable(it, R.drawable.ic_error_orange_24dp) } }
    private val trophyIcon: Drawable? by lazy { context?.let { ContextCompat.getDrawable(it, R.drawable.ic_trophy_award_gray_24dp) } }
    private val colorPrimary: Int? by lazy { context?.let { ContextCompat.getColor(it, R.color.color_primary) } }
    private val colorRedVoided: Int? by lazy { context?.let { ContextCompat.getColor(it, R.color.red_voided_order_status) } }
    private val colorDarkerGray: Int? by lazy { context?.let { ContextCompat.getColor(it, android.R.color.darker_gray) } }
    private val permissionCheck: CountryFeatures by inject()
    private val accountObserver: AccountObserver by inject()

    /**
     * Card dialog currently tracked, so that showCreditCardDialog can dismiss a showing one before
     * it opens the next.
     */
    private var alertDialog: AlertDialog? = null

    private val recyclerView: RecyclerView
        get() = binding!!.recyclerView

    /**
     * Uses the binding, so it may run only while the view exists. Pull-to-refresh is disabled in
     * onViewCreated, so this and hideRefreshing are the only way the spinner changes.
     */
    override fun showRefreshing() {
        binding!!.swipeRefresh.isRefreshing = true
    }

    override fun hideRefreshing() {
        binding!!.swipeRefresh.isRefreshing = false
    }

    /**
     * A null pick is ignored. A structured address is passed whole to editAccount, and the updated
     * account comes back through accountLiveData.
     */
    override fun onAddressPicked(data: PhStructuralAddressInfo?) {
        viewModel.editAccount(data ?: return)
    }

    /**
     * Reads the launch arguments before the view exists, so the first bind in onViewCreated can
     * use them. It then asks the view model to reload; the reloaded account reaches
     * bindAccountData through accountLiveData.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null) {
            accountResponse = args.getParcelable(ACCOUNT_DATA)
            cannotBack = args.getBoolean(CANNOT_BACK, false)
        }
        viewModel.reloadData()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Adds the select-page item; onPrepareOptionsMenu decides whether it is visible.
        inflater.inflate(R.menu.menu_select_page, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_store_information_preferences, container, false)
    }

    /**
     * Clears the binding before the base teardown so no reference to the destroyed view outlives
     * it.
     */
    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    /**
     * Only the select-page item is handled here; every other item falls through to the base class.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.menuitem_select_page) {
            openSelectStore()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * Hidden unless cannotBack, so the store switch is offered only while leaving by back is
     * blocked.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        menu.findItem(R.id.menuitem_select_page)?.isVisible = cannotBack
    }

    /**
     * Order matters. The binding must be assigned before setupToolbar and setupRecyclerView, which
     * dereference it, and the recycler needs its adapter before bindAccountData fills the rows.
     * The argument account is bound first so rows appear before the view model's reload arrives.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        binding = StoreInformationMainBinding.bind(view)
        // Pull gestures are disabled, so the spinner is driven only by showRefreshing and
        // hideRefreshing.
        binding!!.swipeRefresh.isEnabled = false
        binding!!.swipeRefresh.setPrimaryColorScheme()
        setupToolbar()
        setupRecyclerView()
        bindAccountData(accountResponse)
        observeViewModel()

        // Apply the account's language to the app whenever it changes
        accountObserver.getAccount(false)
            .map { it.getLang() }
            .filterNotNull()
            .distinctUntilChanged()
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.CREATED)
            .onEach { languageCode ->
                val locale = AppLocaleManager.toLocale(AppLocaleManager.AppLanguage.fromCode(languageCode))
                // Runs only for a new non-null language code, because of filterNotNull and
                // distinctUntilChanged. The app-wide locale is set first, then the host activity
                // updates its own if it is a LocaleAwareActivity. The empty catch ends the
                // collection quietly on an error instead of crashing.
                AppLocaleManager.setLocale(requireContext(), locale)
                (activity as? LocaleAwareActivity)?.setLocale(locale)
            }
            .catch { }
            .launchIn(viewLifecycleScope)
    }

    /**
     * Returning true reports the back press as handled. While cannotBack holds, it also reopens
     * the card dialog for the current account.
     */
    override fun isBackBlocked(): Boolean {
        return if (cannotBack) {
            showCreditCardDialogIfNeeded(accountResponse)
            true
        } else {
            false
        }
    }

    /**
     * Stores the account, settles cannotBack, then rebuilds both row lists. It is called with the
     * argument account at view creation, with every accountLiveData value, and after a card is
     * verified.
     */
    private fun bindAccountData(accountResponse: AccountResponse?) {

        this.accountResponse = accountResponse

        // A loaded account whose plan, contract or isMandatory is null or false releases the
        // block, while a plan with isMandatory = true keeps it. A null account leaves cannotBack
        // unchanged.
        if (accountResponse != null && accountResponse.getPlan()?.contract?.isMandatory != true) cannotBack = false

        // Because bindAccountData runs on every account update, the card dialog reopens on every
        // update while the block holds.
        if (cannotBack) showCreditCardDialogIfNeeded(accountResponse)

        // Detail rows are built on the IO dispatcher, then handed to the adapters back in
        // viewLifecycleScope. Both reads use the field rather than the parameter, so if another
        // bind runs first, its later account is the one shown.
        viewLifecycleScope.launch {
            val accountItems = withContext(Dispatchers.IO) {
                buildAccountItems(this@StoreInformationPreferenceFragment.accountResponse)
            }
            informationAdapter.setItems(accountItems)
            // Language and currency rows are replaced only when an account exists. With null, the
            // detail list becomes empty and the menu rows keep their previous contents.
            this@StoreInformationPreferenceFragment.accountResponse?.let {
                menuAdapter.setItems(buildCurrencyAndLanguageItems(it))
            }
        }
    }

    /**
     * Builds the two display rows. The language row responds to taps only with the accounts
     * permission, while the currency row sets no clickable flag here.
     */
    private fun buildCurrencyAndLanguageItems(accountResponse: AccountResponse): List<PreferenceEntry> {

        val preferenceItems = mutableListOf<PreferenceEntry>()

        val appLanguage = AppLocaleManager.AppLanguage.fromCode(accountResponse.getLang())

        preferenceItems.add(
            PreferenceItem(getLanguageLabel(), appLanguage.text, accountResponse)
                .setIcon(getTrailingIcon2())
                .setClickable(canManageAccounts())
                .setOnClick { showLanguageDialog() }
        )

        // A missing currency, or Currency.NONE, shows the not-displayed text instead of a currency
        // name.
        preferenceItems.add(
            PreferenceItem(
                getString(R.string.account_setting_currency_menu_title),
                accountResponse.uiCurrency?.takeIf { it != Currency.NONE }?.displayName
                    ?: getString(R.string.currency_not_display),
                accountResponse
            ).setOnClick {
                onCurrencyClicked()
            }
        )

        return preferenceItems
    }

    /**
     * Picking Currency.NONE sends an empty currency string, and any other currency sends its enum
     * name. The dialog closes after the pick, and the new value returns through accountLiveData.
     */
    private fun onCurrencyClicked() {

        AlertDialog.Builder(requireContext())
            .setTitle(getString(R.string.account_setting_currency_menu_title))
            .setPositiveButton(android.R.string.cancel, null)
            .create()
            .apply {
                showRecyclerDialog(CurrencyListAdapter { currency ->
                    viewModel.editAccount(currency = if (currency == Currency.NONE) "" else currency.name)
                    dismiss()
                })
            }
            .show()
    }

    /**
     * Returns an empty list for a null account. Otherwise the rows are, in order: username with
     * seller id, the optional badge row, storefront, plan, days remaining, phone, email, address
     * and payment card. Tap permission is read once here and applied to every editable row.
     */
    internal fun buildAccountItems(accountResponse: AccountResponse?): List<PreferenceEntry> {

        val preferenceItems = mutableListOf<PreferenceEntry>()

        if (accountResponse == null) return preferenceItems

        val clickable = canManageAccounts()

        // The username value reads name, then the seller-id label and id in parentheses. For name
        // Shop and id 12 it is "Shop (" + label + " 12)". Tapping copies only the id.
        val sellerIdTx = getStringRes(R.string.account_settings_seller_id)

        preferenceItems.add(
            PreferenceItem(
                getUsernameLabel(),
                accountResponse.getName() + " (" + sellerIdTx + " " + accountResponse.getId() + ")",
                accountResponse
            ).setOnClick { response ->
                onCopySellerId(sellerIdTx, response)
            }
        )

        // The badge row appears only when some badge of type OrdersBadgeQuest has a received
        // award; null badges or awards give no row.
        if (accountResponse.getBadges()?.filter { it.type == "OrdersBadgeQuest" }
                ?.any { it.award?.received == true } == true) {
            preferenceItems.add(
                PreferenceItem(
                    getString(R.string.Getting_badge),
                    getOrdersVerifyDescription(), accountResponse
                )
                    .setClickable(clickable)
                    .setIcon(getTrailingIcon())
                    .setOnClick {
                        onClickRequestBadges()
                    }
            )
        }

        // The storefront row is always added and never given setClickable. Its tap opens the URL
        // only when one is present.
        preferenceItems.add(
            PreferenceItem(getStorefrontLabel(), accountResponse.getStorefrontUrl(), accountResponse)
                .setTrailingColor(getColorPrimaryValue())
                .setOnClick { response ->
                    openStorefront(response)
                }
        )

        // Empty when there is no plan or when the plan's name is empty.
        val planNameText: String = if (accountResponse.getPlan() != null && !TextUtils.isEmpty(accountResponse.getPlan()?.name)) {
            accountResponse.getPlan()?.name.orEmpty()
        } else {
            ""
        }

        preferenceItems.add(
            PreferenceItem(getPlanLabel(), planNameText, accountResponse)
                .setIcon(getFavoriteIcon())
                .setClickable(clickable)
                .setOnClick {
                    openUpgradePlan()
                }
        )

        // Shows the day count in parentheses: 5 remaining days gives "(" + days text filled with
        // count 5 + ")". This row has no click handler.
        preferenceItems.add(PreferenceItem(getExpiresLabel(), "(" + TextFormatter.formatSingleArg(getDaysTextFormat(), "count", accountResponse.getDaysRemaining().toString()) + ")", accountResponse))

        // Phone, email and address rows share one pattern: the stored value, or the placeholder in
        // darker gray when the value is empty, with the same edit dialog either way. Each lambda
        // parameter shadows the outer account with the one the row hands back.
        if (!TextUtils.isEmpty(accountResponse.getPhone())) {
            preferenceItems.add(PreferenceItem(getPhoneLabel(), accountResponse.getPhone(), accountResponse).setClickable(clickable).setOnClick { accountResponse -> showPhoneDialog(accountResponse) })
        } else {
            preferenceItems.add(PreferenceItem(getPhoneLabel(), getPhonePlaceholder(), accountResponse).setClickable(clickable).setTrailingColor(getColorDarkerGrayValue()).setOnClick { accountResponse -> showPhoneDialog(accountResponse) })
        }

        if (!TextUtils.isEmpty(accountResponse.getEmail())) {
            preferenceItems.add(PreferenceItem(getEmailLabel(), accountResponse.getEmail(), accountResponse).setClickable(clickable).setOnClick { accountResponse -> showEmailDialog(accountResponse) })
        } else {
            preferenceItems.add(PreferenceItem(getEmailLabel(), getEmailPlaceholder(), accountResponse).setClickable(clickable).setTrailingColor(getColorDarkerGrayValue()).setOnClick { accountResponse -> showEmailDialog(accountResponse) })
        }

        // The address source matches the picker chosen in showAddressPicker: the formatted
        // structured address when the Philippines feature is on, otherwise the plain address.
        val address: String? = if (permissionCheck.isPhilippinesEnabled) {
            accountResponse.getStructuralAddress()?.formatAddress()
        } else {
            accountResponse.getAddress()
        }
        if (!TextUtils.isEmpty(address)) {
            preferenceItems.add(PreferenceItem(getAddressLabel(), address, accountResponse).setClickable(clickable).setOnClick { accountResponse -> showAddressPicker(accountResponse) })
        } else {
            preferenceItems.add(PreferenceItem(getAddressLabel(), getAddressPlaceholder(), accountResponse).setClickable(clickable).setTrailingColor(getColorDarkerGrayValue()).setOnClick { accountResponse -> showAddressPicker(accountResponse) })
        }

        preferenceItems.add(
                buildPaymentItem(accountResponse, clickable)
        )

        return preferenceItems
    }

    /**
     * Copies only the numeric id, labeled with the seller-id text. If no clipboard service is
     * found, nothing is copied and no toast appears.
     */
    private fun onCopySellerId(sellerIdTx: String, response: AccountResponse) {
        val clipboard = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText(sellerIdTx, response.getId().toString()))
            showToast(getString(R.string.account_settings_seller_id_copied))
        }
    }

    /**
     * Any result of the badge request is left to the view model; nothing is rebuilt here.
     */
    private fun onClickRequestBadges() {
        viewModel.requestBadge()
    }

    /**
     * Opens the storefront only when the URL is non-empty, with the call wrapped in runSafely.
     */
    private fun openStorefront(response: AccountResponse?) {
        if (response != null && !TextUtils.isEmpty(response.getStorefrontUrl())) {
            runSafely {
                UrlOpener.openWebPage(activity, response.getStorefrontUrl())
            }
        }
    }

    /**
     * Turns the card view-model into the payment row. The row gets up to three action buttons in a
     * custom view, a red trailing color when the card has an error, and the card icon.
     */
    private fun buildPaymentItem(accountResponse: AccountResponse, clickable: Boolean): PreferenceItem {
        val cardVM = buildCreditCardVM(accountResponse, clickable)
        var customView: View? = null

        // The custom button view is inflated only when a primary, secondary or tertiary action
        // exists.
        if (!TextUtils.isEmpty(cardVM.secondaryText) || !TextUtils.isEmpty(cardVM.primaryText) || !TextUtils.isEmpty(cardVM.tertiaryText)) {
            val inflater = LayoutInflater.from(context)
            customView = inflater.inflate(R.layout.view_two_button_alertdialog_style, null)
            val btnActionOne: Button? = customView?.findViewById(R.id.button_alertdialog_action1)
            val btnActionTwo: Button = customView.findViewById(R.id.button_alertdialog_action2)
            val btnActionThree: Button = customView.findViewById(R.id.button_alertdialog_action3)

            // Each button is shown only when its text is non-empty and is enabled by its matching
            // flag. It runs its action with the clicked view's context; an exception from the
            // action is printed and not rethrown, so the list stays usable.
            if (!TextUtils.isEmpty(cardVM.primaryText)) {
                btnActionOne?.visibility = View.VISIBLE
                btnActionOne?.text = cardVM.primaryText
                btnActionOne?.isEnabled = cardVM.isPrimaryEnabled
                btnActionOne?.setOnClickListener { clickedView -> cardVM.primaryAction?.let {
                    try {
                        it.accept(clickedView.context)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } }
            } else {
                btnActionOne?.visibility = View.GONE
            }

            if (!TextUtils.isEmpty(cardVM.secondaryText)) {
                btnActionTwo.visibility = View.VISIBLE
                btnActionTwo.text = cardVM.secondaryText
                btnActionTwo.isEnabled = cardVM.isSecondaryEnabled
                btnActionTwo.setOnClickListener { clickedView -> cardVM.secondaryAction?.let {
                    try {
                        it.accept(clickedView.context)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } }
            } else {
                btnActionTwo.visibility = View.GONE
            }

            if (!TextUtils.isEmpty(cardVM.tertiaryText)) {
                btnActionThree.visibility = View.VISIBLE
                btnActionThree.text = cardVM.tertiaryText
                btnActionThree.isEnabled = cardVM.isTertiaryEnabled
                btnActionThree.setOnClickListener { clickedView -> cardVM.tertiaryAction?.let {
                    try {
                        it.accept(clickedView.context)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } }
            } else {
                btnActionThree.visibility = View.GONE
            }
        }

        // Red only when the payment method reports an error and the red color resolved; otherwise
        // black. The elvis fallback covers the second read of the lazy value.
        val color = if (accountResponse.getPaymentMethod()?.getError() != null && getColorRedValue() != null) {
            getColorRedValue() ?: Color.BLACK
        } else {
            Color.BLACK
        }

        val item = PreferenceItem(cardVM.title, cardVM.description, accountResponse)
                .setTrailingColor(color)
                .setIcon(cardVM.icon)
                .setClickable(clickable)

        if (customView != null) {
            item.setCustomView(customView)
        }

        return item
    }

    /**
     * Assembles title, description, icon and up to three actions. A null account returns a blank
     * CreditCardVM. With no payment method, only the add-payment action is offered; otherwise
     * change, abandon and unblock are each added only when the payment allows them.
     */
    private fun buildCreditCardVM(accountResponse: AccountResponse?, clickable: Boolean): CreditCardVM {

        val cardVM = CreditCardVM()
        var text = ""

        if (accountResponse != null) {
            val payment = accountResponse.getPaymentMethod()
            if (payment == null) {
                cardVM.setPrimaryAction(getStringRes(R.string.settings_add_payment_title), clickable) { onCardPaymentClicked(accountResponse) }
            } else {
                val blockedCause = payment.getError()
                if (payment.getCanChange() == true) {
                    cardVM.setPrimaryAction(getStringRes(R.string.settings_change_credit_card), clickable) { onCardPaymentClicked(accountResponse) }
                }
                if (payment.getCanCancel() == true) {
                    cardVM.setSecondaryAction(getStringRes(R.string.settings_abandon_credit_card), clickable) { context ->
                        onAbandonCreditCardClicked(context, accountResponse)
                    }
                }
                // Description precedence is blocked-cause text, then the pending label, then
                // masked digits, else empty. For last digits 4242 with no error and no pending
                // status, the text is "**** **** 4242".
                if (blockedCause != null) {
                    // The unblock action is added only when the blocking cause allows a retry; the
                    // blocked text is shown either way.
                    if (blockedCause.getCanRetry() == true) {
                        cardVM.setTertiaryAction(getStringRes(R.string.settings_unblock_credit_card), clickable) {
                            onUnblockCreditCardClicked()
                        }
                    }
                    text = buildBlockedCauseText(payment.getLastDigits(), payment.getError()?.getText())
                } else if (payment.getStatus() == AccountResponse.PaymentMethod.PaymentStatus.PENDING) {
                    text = getStringRes(R.string.storefront_credit_card_profile_button_pending)
                } else if (!TextUtils.isEmpty(payment.getLastDigits())) {
                    text = "**** **** " + payment.getLastDigits()
                }
            }

            cardVM.title = getCreditCardText()
            cardVM.description = text
            cardVM.icon = context?.let { ContextCompat.getDrawable(it, R.drawable.ic_credit_card_green_24dp) }
        }

        return cardVM
    }

    /**
     * Opens card verification for userId and this account; both add and change use this path.
     */
    private fun onCardPaymentClicked(accountResponse: AccountResponse) {
        openAddPaymentDialog(userId, accountResponse)
    }

    private fun onAbandonCreditCardClicked(context: Context, accountResponse: AccountResponse) {
        showCreditCardActions(context, accountResponse)
    }

    private fun onUnblockCreditCardClicked() {
        viewModel.onClickReactivateCreditCard()
    }

    /**
     * Pushes the verification fragment. On success the returned account is bound, which can clear
     * cannotBack if its plan no longer mandates the contract. On failure only a generic failure
     * title is shown, and the reason is not displayed.
     */
    private fun openAddPaymentDialog(pageId: String, accountResponse: AccountResponse) {
        pushFragment(
            AddPaymentDialogFragment.newInstance(pageId, accountResponse, onSuccess = object : AddPaymentDialogFragment.CardVerificationListener {
                override fun onCardVerified(data: AccountResponse) {
                    showSuccessMessage()
                    bindAccountData(data)
                }

                override fun onCreditCardNotVerified(reason: String?) {
                    context?.let { showMessageDialog(it, getString(R.string.alert_add_payment_failed_title)) }
                }
            })
        )
    }

    /**
     * Does nothing when the fragment has no context or no account is known.
     */
    private fun showCreditCardDialogIfNeeded(accountResponse: AccountResponse?) {

        val context = context ?: return

        if (accountResponse == null) {
            return
        }

        showCreditCardDialog(context, accountResponse)
    }

    /**
     * Delegates to the one-argument observeViewModel first. The three LiveData streams then drive
     * rebinding, the abandon-success dialog and the unblock dialog, all scoped to the view
     * lifecycle.
     */
    private fun observeViewModel() {
        observeViewModel(viewModel)
        viewModel.accountLiveData.observe(viewLifecycleOwner, ::bindAccountData)
        viewModel.messageLiveData.observe(viewLifecycleOwner, ::showCardAbandonedDialog)
        viewModel.reactivateLiveData.observe(viewLifecycleOwner) { onRefreshRequested() }
    }

    /**
     * Shows the card actions in a system dialog: the primary action as the positive button, the
     * secondary as the neutral one, and always a cancel button. The tertiary unblock action
     * appears only in the list row. The message is the description and the add-payment subtitle on
     * two lines, or the subtitle alone.
     */
    private fun showCreditCardDialog(context: Context?, accountResponse: AccountResponse) {

        context ?: return

        val builder = AlertDialog.Builder(context)
        val creditCardVM = buildCreditCardVM(accountResponse, canManageAccounts())

        if (!TextUtils.isEmpty(creditCardVM.primaryText)) {
            builder.setPositiveButton(creditCardVM.primaryText) { dialog, _ ->
                try {
                    creditCardVM.primaryAction?.accept(context)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                dialog.dismiss()
            }
        }

        if (!TextUtils.isEmpty(creditCardVM.secondaryText)) {
            builder.setNeutralButton(creditCardVM.secondaryText) { dialog, _ ->
                try {
                    creditCardVM.secondaryAction?.accept(context)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                dialog.dismiss()
            }
        }

        builder.setTitle(creditCardVM.title)
        if (!TextUtils.isEmpty(creditCardVM.description)) {
            builder.setMessage(creditCardVM.description + "\n" + getSubTitle())
        } else {
            builder.setMessage(getSubTitle())
        }
        builder.setIcon(creditCardVM.icon)
        builder.setNegativeButton(getCancelText()) { dialog, which -> dialog.dismiss() }
        // A dialog still showing is dismissed while the UI is alive, so repeated binds under
        // cannotBack do not stack copies. The new dialog then replaces the tracked reference.
        if (isUiAlive()) {
            if (alertDialog != null && alertDialog!!.isShowing()) {
                alertDialog!!.dismiss()
            }
        }
        alertDialog = builder.create()

        alertDialog?.show()
    }

    /**
     * Maps the server cause to a localized reason. Both minimum-amount spellings give the same
     * text, and a null or unknown cause gives the general error. For digits 4242 and cause
     * stolen_card, the result is the blocked text with 4242 filled in, a space, then the
     * stolen-card text.
     */
    private fun buildBlockedCauseText(digits: String?, cause: String?): String {
        val fetchedCause = when {
            TextUtils.equals(cause, "minimum_amount")
                    || TextUtils.equals(cause, "minumum_amount") -> blockedMinimumAmountText
            TextUtils.equals(cause, "insufficient_fund") -> blockedInsufficientFundText
            TextUtils.equals(cause, "invalid_detail") -> blockedInvalidDetailText
            TextUtils.equals(cause, "stolen_card") -> blockedStolenCardText
            else -> blockedGeneralErrorText
        }
        return TextFormatter.formatSingleArg(getCreditCardBlockedText(), "digits", digits).toString() + " " + fetchedCause
    }

    /**
     * Edits the address with the picker that matches how it is displayed. The structured picker is
     * prefilled and answers through onAddressPicked; the plain dialog sends the new string to
     * editAccount. A null account opens nothing.
     */
    private fun showAddressPicker(accountResponse: AccountResponse?) {

        if (accountResponse == null) {
            return
        }

        if (permissionCheck.isPhilippinesEnabled) {

            val title = getAddressLabel()
            val structuralAddressNetwork = accountResponse.getStructuralAddress()

            PhAddressPickerDialog.newInstance(
                title,
                structuralAddressNetwork?.streetAddress,
                structuralAddressNetwork?.province,
                structuralAddressNetwork?.district,
                structuralAddressNetwork?.subDistrict,
                structuralAddressNetwork?.zipcode
            ).show(childFragmentManager, "PHAddressPickerDialog")

        } else {

            SwitchAddressDialog(
                requireContext(),
                getAddressLabel(),
                accountResponse.getAddress(),
                { address ->
                    viewModel.editAccount(address = address)
                }
            ).show()
        }
    }

    /**
     * Input goes straight to editAccount, and the refreshed account returns through
     * accountLiveData. Nothing opens for a null account; showPhoneDialog follows the same rule.
     */
    private fun showEmailDialog(accountResponse: AccountResponse?) {
        if (accountResponse != null) {
            DialogUtils.showInputDialogPlain(context, getEmailLabel(), accountResponse.getEmail(), { email -> viewModel.editAccount(email = email) }, InputType.TYPE_CLASS_TEXT, InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
        }
    }

    private fun showPhoneDialog(accountResponse: AccountResponse?) {
        if (accountResponse != null) {
            DialogUtils.showInputDialogPlain(context, getPhoneLabel(), accountResponse.getPhone(), { phone -> viewModel.editAccount(phone = phone) }, InputType.TYPE_CLASS_PHONE)
        }
    }

    /**
     * Lists every AppLanguage value with its text and header. The chosen item's callback argument
     * is sent as the language to editAccount.
     */
    private fun showLanguageDialog() {
        val items = ArrayList<DialogUtils.DialogItem<*>>()
        items.addAll(AppLocaleManager.AppLanguage.values().map { DialogUtils.DialogItem<String>(it.text, it.header) { twoLetterIso ->
            viewModel.editAccount(language = twoLetterIso)
        } })

        DialogUtils.showItemList(getLanguageLabel(), items, context)
    }

    private fun showSuccessMessage() {
        DialogUtils.showInfoDialog(context, getSwalAddPaymentTitle(), getSwalAddPaymentText(), getSwalAddPaymentConfirm())
    }

    /**
     * Plain accessors over the lazy fields above; they are why those fields carry JvmName-renamed
     * getters.
     */
    private fun getDaysTextFormat(): String {
        return daysText
    }

    private fun getSubTitle(): String {
        return addPaymentCreditCardSubTitle
    }

    private fun getCancelText(): String {
        return cancelText
    }

    private fun getLanguageLabel(): String {
        return languageLabel
    }

    private fun getUsernameLabel(): String {
        return usernameLabel
    }

    private fun getPlanLabel(): String {
        return planLabel
    }

    private fun getAddressLabel(): String {
        return addressLabel
    }

    private fun getAddressPlaceholder(): String {
        return addressPlaceholder
    }

    private fun getPhoneLabel(): String {
        return phoneLabel
    }

    private fun getPhonePlaceholder(): String {
        return phonePlaceholder
    }

    private fun getEmailLabel(): String {
        return emailLabel
    }

    private fun getEmailPlaceholder(): String {
        return emailPlaceholder
    }

    private fun getCreditCardText(): String {
        return creditCardText
    }

    private fun getExpiresLabel(): String {
        return expiresLabel
    }

    private fun getStorefrontLabel(): String {
        return storefrontLabel
    }

    private fun getCreditCardBlockedText(): String {
        return blockedCreditCardText
    }

    private fun getOrdersVerifyDescription(): String {
        return ordersVerifyDescription
    }

    private fun getSwalAddPaymentTitle(): String {
        return swalAddPaymentTitle
    }

    private fun getSwalAddPaymentText(): String {
        return swalAddPaymentText
    }

    private fun getSwalAddPaymentConfirm(): String {
        return swalAddPaymentConfirm
    }

    private fun getSwalAbandonConfirmationTitle(): String {
        return swalAbandonConfirmationTitle
    }

    private fun getSwalAbandonConfirmationText(): String {
        return swalAbandonConfirmationText
    }

    private fun getSwalAbandonConfirm(): String {
        return swalAbandonConfirm
    }

    private fun getSwalAbandonCancel(): String {
        return swalAbandonCancel
    }

    private fun getSwalAbandonSuccessTitle(): String {
        return swalAbandonSuccessTitle
    }

    private fun getSwalAbandonSuccessText(): String {
        return swalAbandonSuccessText
    }

    private fun getSwalAbandonDismiss(): String {
        return swalAbandonDismiss
    }

    private fun getSwalUnblockRunCharges(): String {
        return swalUnblockRunCharges
    }

    /**
     * Runs for each messageLiveData value and fills the given digits into the abandon-success
     * text.
     */
    private fun showCardAbandonedDialog(digits: String) {
        DialogUtils.showInfoDialog(context, getSwalAbandonSuccessTitle(), TextFormatter.formatSingleArg(getSwalAbandonSuccessText(), "last_digits", digits).toString(), getSwalAbandonDismiss())
    }

    /**
     * Any reactivateLiveData value, whatever it holds, shows the unblock info dialog; no data is
     * reloaded here.
     */
    private fun onRefreshRequested() {
        showCardUnblockedDialog()
    }

    private fun showCardUnblockedDialog() {
        DialogUtils.showInfoDialog(context, getSwalUnblockRunCharges(), null, okText)
    }

    /**
     * Opens the upgrade page through openUserPage, then records the analytics event.
     */
    private fun openUpgradePlan() {
        openUserPage("Settings Upgrade Plan")
        AnalyticsTracker.trackEvent2("UpgradeAccountTappedFromSettingsUpgradePlan")
    }

    /**
     * Trailing icon getters: the trophy for the badge row, the flag for the language row, and the
     * error icon for the abandon confirmation.
     */
    private fun getTrailingIcon(): Drawable? {
        return trophyIcon
    }

    private fun getTrailingIcon2(): Drawable? {
        return flagIcon
    }

    private fun getTrailingIcon3(): Drawable? {
        return errorIcon
    }

    private fun getFavoriteIcon(): Drawable? {
        return favoriteIcon
    }

    private fun getColorPrimaryValue(): Int? {
        return colorPrimary
    }

    private fun getColorRedValue(): Int? {
        return colorRedVoided
    }

    private fun getColorDarkerGrayValue(): Int? {
        return colorDarkerGray
    }

    /**
     * Asks for confirmation with the card's last digits in the title. Only a positive answer
     * requests deletion, and the outcome arrives through messageLiveData.
     */
    private fun showCreditCardActions(context: Context?, accountResponse: AccountResponse?) {
        if (accountResponse?.getPaymentMethod() == null) {
            return
        }

        val title = TextFormatter.formatSingleArg(getSwalAbandonConfirmationTitle(), "last_digits", accountResponse.getPaymentMethod()?.getLastDigits())
        val message = getSwalAbandonConfirmationText()
        val action1 = getSwalAbandonConfirm()
        val action2 = getSwalAbandonCancel()
        DialogUtils.showConfirmDialog(context, title, message, action1, action2, getTrailingIcon3()) {
            if (it) {
                viewModel.requestDeleteCreditCard()
            }
        }
    }

    /**
     * Opens store selection with CLEAR_TOP and a marker extra, then finishes the host activity at
     * once. Request code 18 is passed as is.
     */
    private fun openSelectStore() {
        val intent = Intent(activity, SelectStoreActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.putExtra("FROM_SETTINGS_MENU", true)
        startActivityForResult(intent, 18)
        activity?.finish()
    }

    private fun setupRecyclerView() {
        recyclerView.adapter = concatAdapter
    }

    /**
     * The app bar shows only when the arguments carry toolbarVisible = true, which newInstance
     * never writes. While cannotBack, the toolbar gets the select-page menu and handles that item
     * itself; every other item is reported as not consumed.
     */
    private fun setupToolbar() {

        binding!!.includeAppbar.root.isVisible = arguments?.getBoolean("toolbarVisible", false) == true

        if (binding!!.includeAppbar.root.isVisible) {
            binding!!.includeAppbar.toolbar.apply {
                title = titleText
                setupToolbar(this)
                if (cannotBack) {
                    inflateMenu(R.menu.menu_select_page)

                    setOnMenuItemClickListener {

                        var consumed = true

                        when (it.itemId) {
                            R.id.menuitem_select_page -> {
                                openSelectStore()
                            } else -> consumed = false
                        }

                        consumed
                    }
                }
            }
        }
    }

    /**
     * Resolves PermissionChecker from Koin on each call; the result decides which rows respond to
     * taps.
     */
    private fun canManageAccounts(): Boolean {
        return get<PermissionChecker>().hasPermission(Permission.ACCOUNTS)
    }

    companion object {
        private const val ACCOUNT_DATA = "ACCOUNT_DATA"
        private const val CANNOT_BACK = "CANNOT_BACK"

        /**
         * Both arguments are always written, so onCreate finds them. A null account is stored as
         * null, and the first bind then shows an empty detail list.
         */
        fun newInstance(accountData: AccountResponse? = null, cannotBack: Boolean = false): StoreInformationPreferenceFragment {
            val bundle = Bundle()
            bundle.putParcelable(ACCOUNT_DATA, accountData)
            bundle.putBoolean(CANNOT_BACK, cannotBack)
            val fragment = StoreInformationPreferenceFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
