/*
 * Creates or edits a courier shipping profile in a full-screen dialog. The fragment keeps a
 * working form, which starts as a flat-rate default or is replaced by the profile the view model
 * loads in edit mode. It updates that form by copying as the user picks a provider, a rate type, a
 * payment method and a bank account. Saving re-reads the text fields and radio groups, validates
 * them in a fixed order and passes the result to the view model's create or edit call. View-model
 * events for save, delete, default change and errors drive dialogs, the parent fragment's listener
 * and dismissal.
 */
package app.courier.shipping

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import com.google.android.material.appbar.MaterialToolbar
import com.dralevia.page365.R
import com.dralevia.page365.flow.storeback.orders.OrderFilterArgs
import com.dralevia.page365.flow.storeback.orders.orderslist.OrderListActivity
import com.dralevia.page365.service.account.model.AccountResponse
import account.network.AccountInfoDataSource
import app.account2.CreditCardVerificationFragment
import app.account2.PaymentFlow
import app.bank.BookBankPickerDialog
import app.bank2.BankSettingAccountInfo
import app.galrono.BankBranding
import app.courier.profile.CourierProfileFormInfo
import app.dialog.BaseActivity
import app.dialog.BaseDialogFragment
import app.express.tour.ExpressTourDialog
import app.nav.StoreInfoLauncher
import app.ui.TextFormatter
import app.ui3.showMessageDialog
import app.ui3.toErrorMessage
import app.ui3.viewLifecycleScope
import app.binding2.ShippingSettingsBinding
import shipping2.CourierProviderInfo
import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import parsing.LongParser
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.math.BigDecimal
import kotlin.coroutines.resume

/**
 * Implements both picker delegates, so provider and bank choices come back through
 * onProviderPicked and onBankAccountPicked.
 */
class CourierShippingEditFragment : BaseDialogFragment(), CourierProviderPickerDialog.Delegate, BookBankPickerDialog.Delegate {

    /**
     * The parent fragment must implement this; events reach it only through a cast of
     * parentFragment, so with any other host they are dropped and the dialog stays open.
     */
    interface ShippingEditListener {
        fun onShippingFinished()
        fun onProfileSaved(profileId: Long)
    }

    companion object Factory {
        /**
         * The argument under this key holds the profile id; a null entry reads back as -1, which
         * means create mode.
         */
        private const val ARG_ACCOUNT_ID = "profileId"
        /**
         * These three strings are the rate-type values stored in form.type, mapped to and from the
         * rate radio buttons and passed on to the order filter.
         */
        private const val CourierProfileFlatShippingRate = "CourierProfileFlatShippingRate"
        private const val CourierProfileWeightBasedShippingRate = "CourierProfileWeightBasedShippingRate"
        private const val CourierProfileQuantityBasedShippingRate = "CourierProfileQuantityBasedShippingRate"

        @JvmStatic
        fun newInstance(): CourierShippingEditFragment {
            // A null id gives the create-mode dialog.
            return newInstanceForProfile(null)
        }

        /**
         * A non-null id opens the dialog in edit mode for that profile; an id of -1 is treated the
         * same as null.
         */
        fun newInstanceForProfile(profileId: Long?): CourierShippingEditFragment {
            return CourierShippingEditFragment().apply {
                arguments = bundleOf(ARG_ACCOUNT_ID to profileId)
            }
        }
    }

    /**
     * Throws when no usable id was given, so it may only be read in edit mode; loading, editing,
     * deleting and setting the default all take their id from here.
     */
    private val profileId: Long
        get() = arguments?.getLong(ARG_ACCOUNT_ID, -1L)
            ?.takeIf { it != -1L }
            ?: throw IllegalArgumentException()

    private val viewModel by viewModel<CourierShippingViewModel>()
    private val accountService: AccountInfoDataSource by inject()

    /**
     * Holds the view only between onViewCreated and onDestroyView; the binding!! reads throw if a
     * callback runs outside that span.
     */
    private var binding: ShippingSettingsBinding? = null

    /**
     * Working copy of the profile, replaced on load and by copy() in each picker and radio
     * handler; the name, prices and shop switch are read from the widgets only at save time.
     */
    private var form: CourierProfileFormInfo = CourierProfileFormInfo.createFlatShippingRate()

    /**
     * True when no usable id was passed; it decides the title, which menu items show, whether a
     * profile is loaded and whether save creates or edits.
     */
    private val isCreateMode: Boolean
        get() = arguments?.getLong(ARG_ACCOUNT_ID, -1L)?.takeIf { it != -1L } == null

    override fun isFullScreenDialog(): Boolean = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?)
            : View = inflater.inflate(R.layout.fragment_courier_shipping_edit, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = ShippingSettingsBinding.bind(view)

        // Listeners are set before the view model is observed, so the radio check() calls in
        // bindForm reach the rate and payment handlers.
        setupToolbar()

        observeViewModel()
    }

    private fun setupToolbar() {
        val toolbar = binding!!.toolbar
        toolbar.setTitle(if (isCreateMode) R.string.title_add else R.string.title_edit)

        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp)
        // Set-default and delete apply only to a saved profile; updateSaveVisibility later also
        // hides delete for non-admins.
        toolbar.menu.findItem(R.id.action_set_default)?.isVisible = !isCreateMode
        toolbar.menu.findItem(R.id.menu_action_delete_save_delete)?.isVisible = !isCreateMode

        toolbar.setNavigationOnClickListener { onCancelClicked(it) }

        toolbar.setOnMenuItemClickListener { onToolbarMenuItemClicked(toolbar, it) }

        // The COD button stays hidden until a provider or a loaded profile marks it as available.
        setPaymentCodButtonVisible(false)

        binding!!.shippingProviderSelector.setOnClickListener { showRateHelp(it) }
        binding!!.calculateTypeGroup.setOnCheckedChangeListener { _, i -> onShippingRateChanged(i) }
        binding!!.paymentTypeGroup.setOnCheckedChangeListener { _, i -> onPaymentMethodChanged(i) }

        // Opens the bank-account picker; its choice returns through onBankAccountPicked.
        binding!!.bookBankSelector.setOnClickListener { openProviderPicker(it) }
        binding!!.buttonSave.setOnClickListener { onSaveClicked(it) }
    }

    private fun observeViewModel() {

        viewModel.loadingState.observe(viewLifecycleOwner) { onLoadingChanged(it) }

        viewModel.profile.observe(viewLifecycleOwner) { onFormLoaded(it) }

        // A delete result reports to the parent through onProfileSaved with this profile's id,
        // while a save result reports onShippingFinished; both then dismiss.
        viewModel.profileDeleted.observe(viewLifecycleOwner) { onProfileSavedEvent(it) }
        viewModel.profileSaved.observe(viewLifecycleOwner) { onShippingFinishedEvent(it) }
        viewModel.error.observe(viewLifecycleOwner) { onErrorShown(it) }
        viewModel.deleteError.observe(viewLifecycleOwner) { showInUseError(it) }
        viewModel.profileErrors.observe(viewLifecycleOwner) { showEnableExpressError(it) }
        // Admin state controls the save button and the delete item.
        viewModel.getAdminRoleState().observe(viewLifecycleOwner) { updateSaveVisibility(it) }
        viewModel.shippingDefaultUpdated.observe(viewLifecycleOwner) { dismissOnDone(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The profile is requested once, in onCreate; the profile observer set in onViewCreated
        // then binds it.
        if (!isCreateMode) {
            viewModel.loadProfile(profileId)
        }
    }

    override fun onDestroyView() {
        // Cleared before super, so the view is not kept after the view lifecycle ends.
        binding = null
        super.onDestroyView()
    }

    /**
     * Closes without saving; allowing state loss lets this run even after the state has been
     * saved.
     */
    private fun onCancelClicked(it: View) {
        dismissAllowingStateLoss()
    }

    private fun onSaveClicked(view: View) {
        submitForm()
    }

    private fun onToolbarMenuItemClicked(toolbar: MaterialToolbar, item: MenuItem): Boolean {
        when (item.itemId) {
            // Deletion runs only after confirmation; the outcome comes back as profileDeleted or
            // deleteError.
            R.id.menu_action_delete_save_delete -> {
                AlertDialog.Builder(requireContext())
                    .setMessage(toolbar.context.getString(R.string.courier_provider_delete_popup_message))
                    .setPositiveButton(R.string.ok) { _, _ ->
                        viewModel.deleteProfile(profileId)
                    }
                    .setNegativeButton(R.string.cancel, null)
                    .show()
                return true
            }

            // Confirming asks the view model to make this profile the default; the
            // shippingDefaultUpdated event then dismisses the dialog.
            R.id.action_set_default -> {
                AlertDialogBuilder(requireContext())
                    .setMessage(R.string.set_shipping_as_default_popup_message)
                    .setPositiveButton(R.string.dialog_confirm) { _, _ ->
                        viewModel.updateShippingDefault(profileId)
                    }
                    .setNegativeButton(R.string.cancel, null)
                    .show()
                return true
            }
        }
        return false
    }

    @SuppressLint("SetTextI18n")
    private fun showProviderDetails(provider: CourierProviderInfo) {
        // Both the label and the editable shipping name get the provider's name followed by its
        // type text in parentheses, e.g. name A with type text B gives A (B). bindForm sets the
        // saved name afterwards, so a loaded name is kept.
        binding!!.courierProviderName.text = "${provider.name} (${provider.typeText})"

        binding!!.shippingName.setText("${provider.name} (${provider.typeText})")

        // The COD button follows the provider here, but bindForm overrides it with the form's own
        // flag.
        setPaymentCodButtonVisible(provider.isCodAvailable)
        // Uses form.provider, so callers must store the provider in form before calling;
        // onProviderPicked does the copy first for this reason.
        binding!!.bookBankGroup.visibility =
            if (!(form.provider?.isThailandPost ?: false) && form.isCodEnabled) View.VISIBLE else View.GONE
        // With COD on, Thailand Post shows its info group and other providers show the bank
        // selector; the conditions exclude each other, so both groups are never shown together.
        binding!!.groupThaiPostCodInfo.visibility =
            if (form.provider?.isThailandPost == true && form.isCodEnabled) View.VISIBLE else View.GONE

    }

    private fun openOrderList() {
        // A null rate type is sent as an empty string. Reading profileId needs edit mode, which
        // holds because only the in-use delete error leads here.
        val filter = OrderFilterArgs.Shipping(form.type ?: "", profileId, form.name)
        OrderListActivity.start(requireContext(), filter)
    }

    private fun showRateHelp(view: View) {
        // Opens the courier provider picker as a child dialog; the choice returns through
        // onProviderPicked.
        val dialog = CourierProviderPickerDialog()
        dialog.show(childFragmentManager, "")
    }

    private fun onSeeBillClicked(di: DialogInterface, wh: Int) {
        openOrderList()
    }

    /**
     * Called by the radio group, including through the check() in bindForm; anything other than
     * the weight or quantity button counts as flat rate.
     */
    private fun onShippingRateChanged(i: Int) {
        val type = when (i) {
            R.id.weightBasedShippingRateButton -> CourierProfileWeightBasedShippingRate
            R.id.quantityBasedShippingRateButton -> CourierProfileQuantityBasedShippingRate
            else -> CourierProfileFlatShippingRate
        }
        // form.type must be set before the hints are updated, because they read it from the field.
        form = form.copy(type = type)
        updateShippingPriceHints(type)
    }

    private fun onPaymentMethodChanged(i: Int) {
        // Any button other than the COD one means general payment.
        val isCod = i == R.id.paymentCodButton
        form = form.copy(isCodEnabled = isCod)
        // Uses the new selection directly rather than form.isCodEnabled, though both hold the same
        // value after the copy above.
        binding!!.bookBankGroup.visibility =
            if (!(form.provider?.isThailandPost ?: false) && isCod) View.VISIBLE else View.GONE
        binding!!.groupThaiPostCodInfo.visibility =
            if (form.provider?.isThailandPost == true && isCod) View.VISIBLE else View.GONE
    }

    private fun openProviderPicker(view: View) {
        pushFragment(BookBankPickerDialog())
    }

    private fun updateShippingPriceHints(type: String?) {
        // Labels come from the field form.type while the next-price visibility uses the argument,
        // so callers set form before calling.
        val labelPrice = when (form.type) {
            CourierProfileWeightBasedShippingRate -> getString(R.string.courier_shipping_weight_based_base_price)
            CourierProfileQuantityBasedShippingRate -> getString(R.string.courier_shipping_quantity_based_base_price)
            else -> getString(R.string.courier_shipping_price)
        }

        val labelNetPrice = when (form.type) {
            CourierProfileWeightBasedShippingRate -> getString(R.string.courier_shipping_weight_based_next_price)
            CourierProfileQuantityBasedShippingRate -> getString(R.string.courier_shipping_quantity_based_next_price)
            else -> getString(R.string.storefront_shippings_label_price_base)
        }

        binding!!.priceEditText.hint = labelPrice
        binding!!.priceEditText.setFloatingLabelText(labelPrice)
        binding!!.nextPriceEditText.hint = labelNetPrice
        binding!!.nextPriceEditText.setFloatingLabelText(labelNetPrice)
        // Only weight- and quantity-based rates have a per-step price; a flat rate hides that
        // field.
        binding!!.nextPriceEditText.visibility =
            if (type == CourierProfileQuantityBasedShippingRate || type == CourierProfileWeightBasedShippingRate) View.VISIBLE
            else View.GONE
    }

    private suspend fun selectCourierProvider(tourType: String?, providerType: String?) {
        // Suspends until the tour dialog reports done; a tour type with no tour cancels the
        // coroutine instead, so the code after this call in onProviderPicked never runs
        // for such providers.
        suspendCancellableCoroutine<Unit> {
            // Maps the provider's tour type to the tour dialog's number; an empty string gets 1,
            // and null or any unlisted string falls to -404.
            val type = when (tourType) {
                "NinjaVan" -> 3
                "BestExpress" -> 4
                "FlashExpress" -> 5
                "JTExpress" -> 6
                "KerryExpress" -> 7
                "KerryExpressKerryClub" -> 8
                "ThailandPost" -> 9
                "" -> 1
                // -404 marks a provider without a tour
                else -> -404
            }

            // Only the PickUpServiceProvider type gets the pick-up tour; all others, including
            // null, get drop-off.
            val shippingType = if (providerType == "PickUpServiceProvider") {
                ExpressTourDialog.ShipmentType.PICK_UP
            } else {
                ExpressTourDialog.ShipmentType.DROP_OFF
            }
            if (type == -404) {
                it.cancel()
            } else {
                pushFragment(
                    ExpressTourDialog.newInstance(
                        type,
                        shippingType,
                        object : ExpressTourDialog.TourCompletedListener {
                            // Resumes the suspended caller once the user finishes the tour; until
                            // then the payment check in onProviderPicked waits.
                            override fun onCompleted() {
                                it.resume(Unit)
                            }
                        })
                )
            }
        }
    }

    /**
     * Each failed check shows one message and stops, in this order: provider chosen, payment
     * verified if the provider needs it, bank account for non-Thailand Post COD, then a non-empty
     * name.
     */
    private fun submitForm() {
        if (form.provider == null) {
            context?.let {
                showMessageDialog(
                    it, getString(R.string.courier_shipping_please_select_provider_option)
                )
            }
            return
        }

        // Without verification, a payment flow is started, and a verified card reruns the whole
        // submission from the first check; an unverified result saves nothing.
        if (!canProceedWithPayment(form.provider?.isRequiredPayment ?: false)) {
            PaymentFlow.addPaymentMethod(
                this, userId,
                object : CreditCardVerificationFragment.CardVerificationListener {
                    override fun onCardVerified(data: AccountResponse) {
                        submitForm()
                    }

                    override fun onCreditCardNotVerified(reason: String?) {
                    }
                })
            return
        }

        // Thailand Post COD needs no bank account; COD with other providers does.
        if (form.isCodEnabled && !(form.provider?.isThailandPost
                ?: false) && form.bookBank == null
        ) {
            context?.let {
                showMessageDialog(
                    it, getString(R.string.courier_provider_select_payment_method)
                )
            }
            return
        }

        if (binding!!.shippingName.text.toString().isEmpty()) {
            context?.let {
                showMessageDialog(
                    it, getString(R.string.courier_provider_please_enter_shipping_name)
                )
            }
            return
        }

        // The rate type is re-read from the radio group rather than taken from form.type.
        val newType = when (binding!!.calculateTypeGroup.checkedRadioButtonId) {
            R.id.weightBasedShippingRateButton -> CourierProfileWeightBasedShippingRate
            R.id.quantityBasedShippingRateButton -> CourierProfileQuantityBasedShippingRate
            else -> CourierProfileFlatShippingRate
        }

        // Empty or unparsable price text becomes zero. The step price becomes null when unparsable
        // or when the rate is flat, e.g. a flat rate with text left in the hidden next-price field
        // still saves null.
        val newData = form.copy(
            name = binding!!.shippingName.text.toString(),
            type = newType,
            price = LongParser.parseNumber(binding!!.priceEditText.text.toString())?.let {
                BigDecimal(
                    it.toDouble()
                )
            } ?: BigDecimal.ZERO,
            stepPrice = LongParser.parseNumber(binding!!.nextPriceEditText.text.toString())
                ?.let {
                    return@let if (newType != CourierProfileFlatShippingRate) {
                        BigDecimal(it.toDouble())
                    } else null
                },
            isShopEnabled = binding!!.storeEnabled.isChecked,
            isCodEnabled = binding!!.paymentTypeGroup.checkedRadioButtonId == R.id.paymentCodButton
        )

        // Only edit mode passes the id, since profileId throws in create mode.
        if (isCreateMode) {
            viewModel.createProfile(newData)
        } else {
            viewModel.editProfile(profileId, newData)
        }
    }

    private fun bindForm(form: CourierProfileFormInfo) {
        // Inside this block the parameter form shadows the field; showProviderDetails and the
        // radio handlers read the field, which onFormLoaded has already set to the same value.
        with(binding!!) {
            // Provider details are bound first because they overwrite the shipping name, which the
            // next line then restores from the profile.
            form.provider?.let { showProviderDetails(it) }

            shippingName.setText(form.name)
            priceEditText.setText(TextFormatter.formatGrouped(form.price))
            // A missing step price leaves the field's current text untouched.
            form.stepPrice?.let {
                binding!!.nextPriceEditText.setText(TextFormatter.formatGrouped(it))
            }
            storeEnabled.isChecked = form.isShopEnabled
            // The form's own COD availability wins over the provider's flag set just above.
            setPaymentCodButtonVisible(form.isCodAvailable)

            // Reuses the picker callback to draw the bank card; it also copies the same bank into
            // the field form.
            form.bookBank?.let { bank ->
                onBankAccountPicked(bank)
            }

            // The rate-type choice is hidden for a loaded profile with no type, but always shown
            // when creating.
            profileTypeGroup.visibility =
                if (form.type != null || isCreateMode) View.VISIBLE else View.GONE

            // check() fires the group listeners when the selection changes, so the payment and
            // rate handlers update form and visibility.
            paymentTypeGroup.check(if (form.isCodEnabled) R.id.paymentCodButton else R.id.paymentGeneralButton)
            calculateTypeGroup.check(
                when (form.type) {
                    CourierProfileWeightBasedShippingRate -> R.id.weightBasedShippingRateButton
                    CourierProfileQuantityBasedShippingRate -> R.id.quantityBasedShippingRateButton
                    else -> R.id.flatShippingRateButton
                }
            )

            // Called directly because check() fires no listener when that button was already
            // selected, e.g. a flat-rate profile bound over the default flat form.
            updateShippingPriceHints(form.type)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onProviderPicked(item: CourierProviderInfo) {
        form = form.copy(provider = item)
        showProviderDetails(item)

        // The payment prompt waits for the tour to finish. Unlike in submitForm, no listener is
        // passed, so verifying here does not save the profile.
        viewLifecycleScope.launch {
            selectCourierProvider(item.tourType, item.type)
            if (item.isRequiredPayment && !accountService.isVerified()) {
                PaymentFlow.addPaymentMethod(this@CourierShippingEditFragment, userId, null)
            }
        }
    }

    private fun setPaymentCodButtonVisible(visible: Boolean) {
        binding!!.paymentCodButton.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * True when the provider needs no payment or the account is already verified.
     */
    private fun canProceedWithPayment(isRequirePayment: Boolean): Boolean {
        return !isRequirePayment || accountService.isVerified()
    }

    private fun onFormLoaded(state: CourierProfileFormInfo) {
        // The field is set before binding because bindForm's helpers read it.
        form = state
        bindForm(state)
    }

    private fun onLoadingChanged(state: Boolean) {
        when (state) {
            true -> showLoading()
            else -> hideLoading()
        }
    }

    /**
     * Shows nothing when the fragment has no context.
     */
    private fun onErrorShown(it: Throwable) {
        context?.let { it1 ->
            showMessageDialog(
                it1, it.toErrorMessage(requireContext())
            )
        }
    }

    /**
     * Fires on a delete result; when the parent is not a ShippingEditListener it does nothing and
     * the dialog stays open.
     */
    private fun onProfileSavedEvent(shippingEvent: Unit) {
        val listener = parentFragment as? ShippingEditListener
        listener?.let {
            it.onProfileSaved(profileId)
            dismissAllowingStateLoss()
        }
    }

    /**
     * Fires on a save result and, like the delete handler, dismisses only when the parent is a
     * listener.
     */
    private fun onShippingFinishedEvent(shippingEvent: Unit) {
        val listener = parentFragment as? ShippingEditListener
        listener?.let {
            it.onShippingFinished()
            dismissAllowingStateLoss()
        }
    }

    /**
     * Shown when deletion fails because the profile is in use; the positive button opens the order
     * list filtered to this profile.
     */
    private fun showInUseError(any: Unit) {
        AlertDialogBuilder(requireContext())
            .setTitle(R.string.courier_shipping_delete_error_currently_inuse_title)
            .setMessage(R.string.courier_shipping_delete_error_currently_inuse_content)
            .setPositiveButton(
                R.string.courier_shipping_delete_error_currently_inuse_see_bill,
                ::onSeeBillClicked
            )
            .setNegativeButton(R.string.close, null)
            .show()
    }

    /**
     * Shown on profile errors; the positive button opens store info through openContactSettings.
     */
    private fun showEnableExpressError(it: Unit) {
        AlertDialogBuilder(requireContext())
            .setTitle(getString(R.string.courier_provider_could_not_enable_page365_express_title))
            .setMessage(getString(R.string.courier_provider_please_fill_in_contact))
            .setPositiveButton(
                getString(R.string.courier_provider_add_contact_button)
            ) { dialog, which ->

                openContactSettings(dialog, which)
            }
            .setNegativeButton(R.string.close, null)
            .show()
    }

    /**
     * Runs after setupToolbar and can hide items it showed: delete needs both edit mode and admin
     * rights, and save needs admin rights.
     */
    private fun updateSaveVisibility(isAdmin: Boolean) {
        val deleteItem = binding!!.toolbar.menu.findItem(R.id.menu_action_delete_save_delete)
        val saveButton = binding!!.buttonSave

        saveButton.isVisible = isAdmin
        deleteItem.isVisible = !isCreateMode && isAdmin
    }

    /**
     * Closes the dialog once the default profile has been updated.
     */
    private fun dismissOnDone(it: Unit?) {
        dismissAllowingStateLoss()
    }

    override fun onBankAccountPicked(itemSelected: BankSettingAccountInfo) {

        // Stores the bank in form, which submitForm checks for COD, then fills a non-interactive
        // bank card and hides the placeholder name text.
        form = form.copy(bookBank = itemSelected)
        binding!!.bookBank.root.visibility = View.VISIBLE
        binding!!.bookBank.root.isClickable = false
        binding!!.bookBank.root.isFocusable = false
        binding!!.bookBankNameTextView.visibility = View.GONE
        binding!!.bookBank.slugImage.setImageDrawable(
            BankBranding.getBankDrawable(requireContext(), itemSelected.slug)
        )
        binding!!.bookBank.accountName.text = itemSelected.accountName
        binding!!.bookBank.accountNo.text = itemSelected.accountNo
        binding!!.bookBank.bankName.text = itemSelected.bankName
    }

    /**
     * Only a BaseActivity host can open store info; otherwise the button does nothing.
     */
    private fun openContactSettings(dialog: DialogInterface, which: Int) {
       activity?.let {
           if(it is BaseActivity) {
               StoreInfoLauncher.showStoreInfo(it)
           }
       }
    }
}
