/*
 * Edits one shipping option in a full-screen dialog and reports the outcome through
 * ShipmentOptionListener. newInstance stores the model in the arguments, and onCreate copies it
 * into editModel and seeds rateType and isCodEnabled. onViewCreated binds the views, builds the
 * toolbar and dropdowns, fills the form and observes the activity-scoped ShipmentViewModel for
 * providers and admin state. Dropdown clicks update rateType and isCodEnabled, and
 * buildOptionFromForm reads them back into a copy of editModel on save. Set-default and delete go
 * through confirmation dialogs and pass the original option to the listener.
 */
package `in`

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import com.dralevia.page365.R
import com.dralevia.page365.service.settings.shipment.model.ShipmentOptionResponseModel
import com.dralevia.page365.service.settings.shipment.model.ShippingProviderNormalNetwork
import app.shipping.toShippingRateKey
import app.shipping.toShippingRateLabel
import app.dialog.BaseDialogFragment
import app.shipment.ui.ShipmentViewModel
import org.koin.androidx.viewmodel.ext.android.activityViewModel as sharedViewModel
import app.ui.DialogUtils
import app.ui.ServiceLocator
import app.ui.TextFormatter
import app.ui3.getTextString
import app.ui3.showMessageDialog
import app.common.hide
import app.common.show
import app.binding2.StoreShippingFormBinding

class ShipmentOptionEditFragment : BaseDialogFragment() {

    companion object {
        /**
         * With no option given, a blank model is parcelled, so onCreate still gets a non-null
         * model and does not dismiss.
         */
        fun newInstance(
            option: ShipmentOptionResponseModel = ShipmentOptionResponseModel(),
            listener: ShipmentOptionListener? = null
        ): ShipmentOptionEditFragment {
            val args = Bundle().apply {
                putParcelable("OPTION_DATA", option)
            }
            return ShipmentOptionEditFragment().apply {
                arguments = args
                // setListener ignores null, so passing no listener keeps the one taken from
                // ServiceLocator at field initialisation.
                setListener(listener)
            }
        }
    }

    /**
     * Each callback is followed by dismiss() in this class; onCancelled is sent only from the
     * create-courier chip.
     */
    interface ShipmentOptionListener {
        fun onOptionSaved(option: ShipmentOptionResponseModel)
        fun onOptionSetDefault(id: Long)
        fun onOptionDeleted(option: ShipmentOptionResponseModel)
        fun onCancelled()
    }

    /**
     * Non-null only from onViewCreated until onDestroyView; the binding getter throws outside that
     * window.
     */
    private var _binding: StoreShippingFormBinding? = null

    private val viewModel: ShipmentViewModel by sharedViewModel()
    private var listener: ShipmentOptionListener? = ServiceLocator.get(ShipmentOptionListener::class.java)

    private var option: ShipmentOptionResponseModel? = null
    private var editModel: ShipmentOptionResponseModel? = null
    /**
     * Holds one of the three rate keys; applyRateType is its only writer after onCreate, and
     * buildOptionFromForm copies it into the saved model.
     */
    private var rateType: String = "FlatShippingRate"
    /**
     * Seeded from the model in onCreate and changed only by the payment dropdown; fillForm shows
     * the label but does not write this field.
     */
    private var isCodEnabled: Boolean = false

    /**
     * The order must match the dropdown, because the click handler maps a position back through
     * this list. If the first access happens without a context, null is cached.
     */
    private val rateTypes by lazy {
        val ctx = context ?: return@lazy null
        listOf(
            "FlatShippingRate".toShippingRateLabel(ctx),
            "QuantityBasedShippingRate".toShippingRateLabel(ctx),
            "WeightBasedShippingRate".toShippingRateLabel(ctx),
        )
    }

    /**
     * Position 0 means paid by sender and position 1 means cash on delivery. The click handler
     * relies on this order.
     */
    private val codLabels by lazy {
        listOf(
            codPaidBySenderLabel,
            codCashOnDeliveryLabel
        )
    }

    private val flatPriceLabel: String
        get() = getString(R.string.storefront_shippings_label_price)

    /**
     * Builds a hint such as "base label (format)" from two strings; the other base and step labels
     * follow the same pattern.
     */
    private val quantityBasePriceLabel: String
        get() = getString(R.string.storefront_shippings_label_price_base) +
                " (" + getString(R.string.storefront_shippings_label_format_QuantityBasedShippingRate_price_base) + ")"

    private val quantityStepPriceLabel: String
        get() = getString(R.string.storefront_shippings_label_price_step) +
                " (" + getString(R.string.storefront_shippings_label_format_QuantityBasedShippingRate_price_step) + ")"

    private val weightBasePriceLabel: String
        get() = getString(R.string.storefront_shippings_label_price_base) +
                " (" + getString(R.string.storefront_shippings_label_format_WeightBasedShippingRate_price_base) + ")"

    private val weightStepPriceLabel: String
        get() = getString(R.string.storefront_shippings_label_price_step) +
                " (" + getString(R.string.storefront_shippings_label_format_WeightBasedShippingRate_price_step) + ")"

    private val cancelLabel: String
        get() = getString(R.string.cancel)
    private val deleteLabel: String
        get() = getString(R.string.delete)

    private val codCashOnDeliveryLabel: String
        get() = getString(R.string.storefront_shippings_label_format_cod_cash_on_delivery)

    private val codPaidBySenderLabel: String
        get() = getString(R.string.storefront_shippings_label_format_cod_paid_by_sender)

    private val deleteTitle: String
        get() = getString(R.string.swal_shipping_delete_title)

    private val binding: StoreShippingFormBinding
        get() = _binding!!

    /**
     * Looked up again from the root view on every access, so it is only valid while the binding
     * exists.
     */
    private val toolbar: Toolbar
        get() = binding.root.findViewById(R.id.toolbar_main)

    /**
     * Returns without attaching any adapter if the fragment has no context.
     */
    private fun setupAdapters() {
        val ctx = context ?: return
        val rateTypeAdapter = ArrayAdapter(
            ctx,
            android.R.layout.simple_spinner_dropdown_item,
            android.R.id.text1,
            rateTypes ?: emptyList()
        )

        // Rate Type Spinner
        (binding.tilShippingType.editText as? AutoCompleteTextView)?.apply {
            setAdapter(rateTypeAdapter)
            // Turns a position into a label and then into a key, for example position 1 gives the
            // quantity-based key. applyRateType then switches the hints and the step-price field.
            setOnItemClickListener { _, _, position, _ ->
                rateTypes?.get(position)?.toShippingRateKey(requireContext())?.let { applyRateType(it) }
            }
        }
        val codAdapter =
            ArrayAdapter(ctx, android.R.layout.simple_spinner_dropdown_item, android.R.id.text1, codLabels)
        // Payment Type Spinner
        (binding.tilPaymentType.editText as? AutoCompleteTextView)?.apply {
            setAdapter(codAdapter)
            setOnItemClickListener { _, _, position, _ ->
                val label = codLabels[position]
                // Compares the label text instead of the position; a label that matches neither
                // option leaves the current value.
                isCodEnabled = when {
                    label.equals(codCashOnDeliveryLabel, ignoreCase = true) -> true
                    label.equals(codPaidBySenderLabel, ignoreCase = true) -> false
                    else -> isCodEnabled
                }
            }
        }
    }

    private fun setupToolbar() {
        toolbar.setTitle(R.string.edit)
        setupToolbar(toolbar)
        toolbar.inflateMenu(R.menu.menu_normal_shipping)
        // Set-default is offered only when the option has an id. A blank model from newInstance
        // has no id, so the item is hidden.
        toolbar.menu.findItem(R.id.action_set_default)?.isVisible = option?.id != null
        toolbar.setOnMenuItemClickListener { item ->
            val model = option ?: return@setOnMenuItemClickListener false

            when (item.itemId) {
                R.id.action_set_default -> {
                    confirmSetDefault(model)
                }

                R.id.menu_action_delete_save_delete -> {
                    confirmDelete(model)
                }

                else -> return@setOnMenuItemClickListener false
            }
            true
        }
    }

    /**
     * Checks the provider, title and price in that order. The first null value shows a message and
     * leaves the dialog open. The step price is not checked.
     */
    private fun onSave() {
        val name = binding.tilProviderName.editText?.getTextString()
        val title = binding.tilTitle.editText?.getTextString()
        val price = binding.tilPrice.editText?.getTextString()

        if (name == null) {
            context?.let {
                showMessageDialog(it, getString(R.string.shipping_normal_please_select_provider_option))
            }
            return
        }

        if (title == null) {
            context?.let {
                showMessageDialog(it, getString(R.string.shipping_normal_please_enter_shipping_title))
            }
            return
        }

        if (price == null) {
            context?.let {
                showMessageDialog(it, getString(R.string.shipping_normal_please_enter_shipping_price))
            }
            return
        }

        // Deliver current model to parent as a whole
        listener?.onOptionSaved(buildOptionFromForm())
        // Dismisses only after the listener has received the built model.
        dismiss()
    }

    /**
     * A null model leaves every field untouched. The dropdown texts are set with filtering off, so
     * no suggestion list opens while the form is filled.
     */
    private fun fillForm(model: ShipmentOptionResponseModel?) {
        model ?: return
        binding.tilPrice.editText?.setText(TextFormatter.formatDouble(model.price))
        binding.tilTitle.editText?.setText(model.name)
        binding.tilStepPrice.editText?.setText(TextFormatter.formatDouble(model.stepPrice))

        // Set shipping rate type display value
        (binding.tilShippingType.editText as? AutoCompleteTextView)?.setText(
            model.type?.toShippingRateLabel(requireContext()), false
        )

        // Set COD display value based on isCod
        (binding.tilPaymentType.editText as? AutoCompleteTextView)?.setText(
            if (model.isCod == true) codCashOnDeliveryLabel else codPaidBySenderLabel,
            false
        )

        binding.switchStoreEnabled.isChecked =
            model.enabled == true

        binding.tilProviderName.editText?.setText(model.providerName)

        // A missing type becomes an empty string here and falls into the flat branch, so rateType
        // becomes flat and the step-price field is hidden.
        applyRateType(model.type.orEmpty())
    }

    /**
     * Any value other than the two stepped keys is treated as flat. Only the stepped types show
     * the step-price field and give it a hint.
     */
    private fun applyRateType(type: String) {
        when (type) {
            "QuantityBasedShippingRate" -> {
                rateType = "QuantityBasedShippingRate"
                binding.tilPrice.hint = quantityBasePriceLabel
                binding.tilStepPrice.show()
                binding.tilStepPrice.hint = quantityStepPriceLabel
            }

            "WeightBasedShippingRate" -> {
                rateType = "WeightBasedShippingRate"
                binding.tilPrice.hint = weightBasePriceLabel
                binding.tilStepPrice.show()
                binding.tilStepPrice.hint = weightStepPriceLabel
            }

            else -> {
                rateType = "FlatShippingRate"
                binding.tilPrice.hint = flatPriceLabel
                binding.tilStepPrice.hide()
            }
        }
    }

    /**
     * An empty provider name becomes null. The tracking URL comes from the first provider in the
     * view model whose name matches exactly; if none matches, or the list is not loaded, it is
     * null.
     */
    private fun buildOptionFromForm(): ShipmentOptionResponseModel {
        val providerName = binding.tilProviderName.editText?.text?.toString()?.takeIf { it.isNotEmpty() }
        val code = providerName?.let {
            viewModel.items.value?.firstOrNull { p ->
                p.name == it
            }?.trackingUrl
        }
        // Copying editModel keeps fields the form does not show, such as the id. The step price is
        // written even when the flat type hides that field.
        val base = editModel ?: ShipmentOptionResponseModel()
        return base.copy(
            price = getViewDouble(binding.tilPrice.editText),
            stepPrice = getViewDouble(binding.tilStepPrice.editText),
            name = getViewText(binding.tilTitle.editText),
            type = rateType,
            isCod = isCodEnabled,
            enabled = binding.switchStoreEnabled.isChecked,
            trackingUrl = code,
            providerName = providerName
        )
    }

    /**
     * Tells BaseDialogFragment to show this dialog full screen.
     */
    override fun isFullScreenDialog() = true

    fun setListener(listener: ShipmentOptionListener?) {
        listener?.let { this.listener = it }
    }

    /**
     * Runs before any view exists, so it only reads arguments and sets state fields.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { args ->
            option = args.getParcelable("OPTION_DATA")
            // Create a safe editable copy
            option?.let { source ->
                editModel = source.copy()
                // A missing type defaults to flat, which matches the else branch of applyRateType.
                rateType = editModel?.type ?: "FlatShippingRate"
                isCodEnabled = editModel?.isCod ?: false
            }
            // Closes the dialog when the arguments hold no option. If there are no arguments at
            // all, this check is skipped and the fragment stays open with nulls.
            if (editModel == null) {
                dismiss()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_shipment_item_edit, container, false)
    }

    /**
     * The binding must be assigned first, because setupToolbar, setupAdapters and fillForm all
     * read it. Adapters are attached before fillForm sets the dropdown texts.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = StoreShippingFormBinding.bind(view)

        setupToolbar()
        setupAdapters()

        // Fills the form from the original option; editModel is used only as the base when the
        // model is built.
        fillForm(option)

        binding.buttonSave.setOnClickListener { onSaveClick(it) }

        // React to view model state
        viewModel.items.observe(viewLifecycleOwner) { items ->
            bindProviders(items)
        }
        // The admin role state controls both the save button and the delete menu item.
        viewModel.getAdminRoleState().observe(viewLifecycleOwner) { visible ->
            bindSaveVisibility(visible)
        }
        // Setup create-courier chip routing
        binding.chipCreateCourierShipping.setOnClickListener { onCreateCourierClick(it) }
    }

    private fun onSaveClick(v: View) {
        onSave()
    }

    /**
     * Runs each time the provider list changes, replacing the adapter. Each click listener keeps
     * the list it was created with. The initial chip state also requires viewModel.isThai, but a
     * provider tap sets the chip from inExpress alone.
     */
    private fun bindProviders(items: List<ShippingProviderNormalNetwork>) {
        val names = items.map { it.name.orEmpty() }
        (binding.tilProviderName.editText as? AutoCompleteTextView)?.apply {
            setAdapter(
                ArrayAdapter(
                    requireContext(),
                    android.R.layout.simple_spinner_dropdown_item,
                    android.R.id.text1,
                    names
                )
            )
            // Positions index into the adapter's filtered list, so the tapped name is matched back to items.
            setOnItemClickListener { parent, _, position, _ ->
                val name = parent.getItemAtPosition(position) as? String ?: return@setOnItemClickListener
                // Taps on a name with no matching provider are ignored, and the chip and title
                // stay as they were.
                val selected = items.firstOrNull { it.name.orEmpty() == name } ?: return@setOnItemClickListener
                // Toggle create courier button based on selected provider requirement
                binding.chipCreateCourierShipping.isVisible = selected.inExpress == true
                // Prefill the title with the selected provider's name
                binding.tilTitle.editText?.setText(selected.name)
            }
            // Initial visibility from the current selection requiring courier
            binding.chipCreateCourierShipping.isVisible =
                viewModel.isThai &&
                        items.firstOrNull { it.name == text?.toString() }?.inExpress == true
        }
    }

    /**
     * Runs each time the admin role state changes, even after the user has changed the form.
     */
    private fun bindSaveVisibility(visible: Boolean) {
        binding.buttonSave.isVisible = visible
        toolbar.menu.findItem(R.id.menu_action_delete_save_delete)?.isVisible = visible
    }

    /**
     * Closes the dialog without saving and sends onCancelled so the listener can handle the
     * create-courier flow.
     */
    private fun onCreateCourierClick(v: View) {
        trackEvent("CTACreateCourierShippingClick")
        listener?.onCancelled()
        dismiss()
    }

    /**
     * Only a confirmed choice triggers the callback. A model without an id still dismisses the
     * dialog but sends no callback.
     */
    private fun confirmSetDefault(model: ShipmentOptionResponseModel) {
        DialogUtils.showConfirmDialogText(
            requireContext(),
            null,
            getString(R.string.set_shipping_as_default_popup_message),
            getString(R.string.dialog_confirm),
            getString(R.string.cancel)
        ) { which ->
            if (which) {
                model.id?.let { listener?.onOptionSetDefault(it.toLong()) }
                dismiss()
            }
        }
    }

    /**
     * The prompt is built by filling the name placeholder in the delete title with the option's
     * name. Cancelling leaves the dialog open.
     */
    private fun confirmDelete(model: ShipmentOptionResponseModel) {
        DialogUtils.showConfirmDialogText(
            context,
            null,
            TextFormatter.formatSingleArg(deleteTitle, "name", model.name),
            deleteLabel,
            cancelLabel

        ) { which ->
            if (which) {
                listener?.onOptionDeleted(model)
                dismiss()
            }
        }
    }

    /**
     * Clears the binding before the view is destroyed, so later callbacks do not hold on to views
     * that are gone.
     */
    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }
}
