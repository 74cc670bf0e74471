/*
 * Shows a dialog form for creating or editing a product variant. It fills the fields from the view
 * model's detail data and sends the typed values back to be saved. onCreateView inflates the
 * layout and turns on the options menu. onViewCreated binds the views, hooks up the view model and
 * sets up the hint icons. The save menu item checks name and price, parses the number fields and
 * calls saveVariant; when the finish event fires, it posts an EventBus event and navigates up. The
 * binding exists only between onViewCreated and onDestroyView, and every field getter reads it.
 */
package com.dralevia.page365.v2.feature.velrivan.detail.variant.edit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.TooltipCompat
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.material.textfield.TextInputLayout
import com.dralevia.page365.R
import app.dialog.BaseDialogFragment
import merchandise.CreateOrEditMerchandiseVariantUiModel as CreateOrEditVariantUiModel
import merchandise.CreateOrEditVariantViewModel
import merchandise.MerchandiseVariantArgs
import org.greenrobot.eventbus.EventBus
import org.koin.androidx.viewmodel.ext.android.viewModel
import product.variant.VariantRequestDefaults
import app.binding2.VariantCreateBinding

class CreateOrEditMerchandiseVariantFragment : BaseDialogFragment() {
    /**
     * Set in onViewCreated and cleared in onDestroyView; getBinding throws a null error if it is
     * called outside that window.
     */
    private var binding: VariantCreateBinding? = null
    private val argsDelegate by navArgs<MerchandiseVariantArgs>()
    private val viewModelDelegate by viewModel<CreateOrEditVariantViewModel>()
    /**
     * The lazy delegate defers getString until first use, when the fragment is attached; the
     * JvmName keeps its generated getter from clashing with getRequiredMessage below.
     */
    @get:JvmName("requiredMessageValue") private val requiredMessage: String by lazy { getString(R.string.This_field_is_required) }

    private fun submitForm() {
        // Only name and price are required, and both are checked even if the first fails, so every
        // empty required field shows its error at once.
        if (
            validateRequiredFields(
                getNameLayout(),
                getPriceLayout()
            )
        ) {
            val variantModel = getViewModel()
            val name = getNameLayout().editText?.text.toString()
            // Text that is not a number becomes null instead of throwing: "12.5" gives 12.5, but
            // "abc" or an empty field gives null.
            val price = getPriceLayout().editText?.text.toString().toDoubleOrNull()

            // An empty SKU or code field gives "" rather than null; null comes only when the
            // layout has no edit text.
            val sku = getSkuLayout().editText?.text?.toString()
            val code = getProductCodeLayout().editText?.text?.toString()
            val weight = getWeightLayout().editText?.text.toString().toDoubleOrNull()
            val fullPrice = getFullPriceLayout().editText?.text.toString().toDoubleOrNull()
            val costPrice = getCostPriceLayout().editText?.text?.toString()?.toDoubleOrNull()
            variantModel.saveVariant(
                name,
                price,
                sku,
                code,
                weight,
                fullPrice,
                costPrice
            )
        }

    }


    /**
     * Each value is put in its field as it is; with a null detail, every field gets null text and
     * is left empty.
     */
    private fun fillForm(detail: CreateOrEditVariantUiModel?) {
        getNameLayout().editText?.setText(detail?.name)

        getSkuLayout().editText?.setText(detail?.sku)
        getProductCodeLayout().editText?.setText(detail?.code)


        getFullPriceLayout().editText?.setText(detail?.fullPrice)

        getPriceLayout().editText?.setText(detail?.price)
        getWeightLayout().editText?.setText(detail?.weight)
        getCostPriceLayout().editText?.setText(detail?.costPrice)

    }

    private fun getBinding(): VariantCreateBinding {
        return binding!!
    }

    private fun getRequiredMessage(): String {
        return requiredMessage
    }

    private fun getArgs(): MerchandiseVariantArgs {
        return argsDelegate
    }

    private fun getProductCodeLayout(): TextInputLayout {
        return getBinding().productCodeLayout
    }

    private fun getCostPriceLayout(): TextInputLayout {
        return getBinding().costPriceLayout
    }

    private fun getFullPriceLayout(): TextInputLayout {
        return getBinding().fullPriceLayout
    }

    private fun getNameLayout(): TextInputLayout {
        return getBinding().productNameLayout
    }

    private fun getPriceLayout(): TextInputLayout {
        return getBinding().priceLayout
    }


    private fun getSkuLayout(): TextInputLayout {
        return getBinding().skuLayout
    }

    private fun getWeightLayout(): TextInputLayout {
        return getBinding().weightLayout
    }


    private fun getViewModel(): CreateOrEditVariantViewModel {
        return viewModelDelegate
    }


    /**
     * Nav args are passed before loadVariantDetail so the load knows which variant to fetch, and
     * the observers are attached first so its result reaches the form.
     */
    private fun observeViewModel() {
        with(getViewModel()) {
            observeViewModel(this)
            setNavArgs(getArgs())
            getFinishEvent().observe(viewLifecycleOwner) { onSaveSucceeded(it) }
            getVariantDetailLiveData().observe(viewLifecycleOwner) { onDetailLoaded(it) }
            loadVariantDetail()
        }

    }

    /**
     * The Unit payload is ignored; the posted event lets any EventBus subscriber react before this
     * screen closes.
     */
    private fun onSaveSucceeded(unit: Unit) {
        EventBus.getDefault().post(VariantRequestDefaults)
        navigateBack()
    }


    private fun onDetailLoaded(detail: CreateOrEditVariantUiModel?) {
        fillForm(detail)
    }


    private fun navigateBack() {
        findNavController().navigateUp()
    }


    /**
     * The tooltip text is set first, and the simulated long click then shows it, so tapping the
     * end icon shows the hint.
     */
    private fun showSkuHint(view: View) {
        TooltipCompat.setTooltipText(view, getString(R.string.product_variant_sku_hint_text))
        view.performLongClick()
    }

    private fun showCodeHint(view: View) {
        TooltipCompat.setTooltipText(view, getString(R.string.product_variant_code_hint_text))
        view.performLongClick()
    }

    /**
     * Every layout is checked without stopping early, and each one's error is set or cleared. The
     * result is true only if none is empty; whitespace such as " " counts as filled.
     */
    private fun validateRequiredFields(
        vararg layouts: TextInputLayout
    ): Boolean {
        var allValid = true
        layouts.forEach { layout ->
            val value = layout.editText?.text
            if (value.isNullOrEmpty()) {
                layout.error = getRequiredMessage()
                allValid = false
            } else {
                layout.error = null
            }
        }
        return allValid
    }


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_save, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view =
            inflater.inflate(R.layout.fragment_merchandise_detail_create_variant, container, false)
        // Without this, onCreateOptionsMenu is not called and the save item never appears.
        setHasOptionsMenu(true)
        return view
    }

    override fun onDestroyView() {
        // Cleared before super so the fragment does not keep the destroyed view alive; the
        // fragment itself can outlive it.
        binding = null
        super.onDestroyView()
    }

    /**
     * Save is handled here and returns true; any other item goes to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menuitem_save -> {
                submitForm()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must come before observeViewModel, because the detail callback fills the fields through
        // getBinding.
        binding = VariantCreateBinding.bind(view)
        observeViewModel()
        getSkuLayout().setEndIconOnClickListener {
            showSkuHint(
                it
            )
        }
        getProductCodeLayout().setEndIconOnClickListener {
            showCodeHint(
                it
            )
        }
    }
}
