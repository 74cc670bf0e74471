/*
 * Shows and validates the merchandise text fields and hands their values to the shared view model.
 * The view model's productDetailState fills the form and decides which price fields are editable.
 * Each saveEvent runs validation, and only when the required fields are non-empty are the parsed
 * values passed to onClickSave. Numeric fields are parsed leniently, so unparsable text reaches
 * the view model as null instead of blocking the save.
 */
package merchandise.edit.viewmodel

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.ui3.getTextString
import app.views.disable
import app.views.enable
import com.google.android.material.textfield.TextInputLayout
import com.dralevia.page365.R
import app.binding2.MerchandiseDetailBinding2
import org.koin.androidx.viewmodel.ext.android.getViewModel

class MerchandiseInfoEditFragment : Fragment(R.layout.fragment_merchandise_detail_info_edit) {
    private var _binding: MerchandiseDetailBinding2? = null
    private val binding get() = _binding!!

    // Shared with the parent fragment when there is one.
    private val viewModel: EditMerchandiseDetailViewModel by lazy(LazyThreadSafetyMode.NONE) {
        (parentFragment ?: this).getViewModel<EditMerchandiseDetailViewModel>()
    }

    /**
     * These shortcuts go through binding, so they throw if used outside the view's lifetime.
     */
    private val nameLayout: TextInputLayout get() = binding.nameLayout
    private val infoLayout: TextInputLayout get() = binding.infoLayout
    private val priceLayout: TextInputLayout get() = binding.priceLayout
    private val fullPriceLayout: TextInputLayout get() = binding.fullPriceLayout
    private val weightLayout: TextInputLayout get() = binding.weightLayout
    private val costPriceLayout: TextInputLayout get() = binding.costPriceLayout
    private val parentSkuLayout: TextInputLayout get() = binding.parentSkuLayout

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = MerchandiseDetailBinding2.bind(view)

        viewModel.productDetailState.observe(viewLifecycleOwner) { fillForm(it) }
        // Each emission runs a full validate-and-save pass.
        viewModel.saveEvent.observe(viewLifecycleOwner) {
            saveProduct()
        }
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    private fun saveProduct() {
        // The name field is always required.
        val passedFieldsValidation = validateFields(nameLayout)
        // Price is required only when canSave() is true. validateFields runs before the && check,
        // so the price error still shows when the name has already failed.
        val passedPricesValidation = if (viewModel.canSave()) {
            validateFields(priceLayout) && passedFieldsValidation
        } else {
            passedFieldsValidation
        }
        if (passedPricesValidation) {
            viewModel.onClickSave(
                name = nameLayout.editText?.text.toString(),
                price = priceLayout.editText?.text.toString().toDoubleOrNull(),
                weight = weightLayout.editText?.text.toString().toDoubleOrNull(),
                fullPrice = fullPriceLayout.editText?.text.toString().toDoubleOrNull(),
                productInfo = infoLayout.editText?.text?.toString(),
                costPrice = costPriceLayout.editText?.text?.toString()?.toDoubleOrNull(),
                parentSku = parentSkuLayout.editText?.getTextString(),
            )
        }
    }

    private fun fillForm(form: MerchandiseFormState?) {
        // A null state leaves the form as it is. Null fields are skipped rather than cleared, so
        // they keep any text already in them.
        if (form != null) {
            form.name?.let { nameLayout.editText?.setText(it) }
            form.information?.let { infoLayout.editText?.setText(it) }
            form.fullPrice?.let { fullPriceLayout.editText?.setText(it) }
            form.price?.let { priceLayout.editText?.setText(it) }
            form.weight?.let { weightLayout.editText?.setText(it) }
            form.costPrice?.let { costPriceLayout.editText?.setText(it) }
            form.parentSku?.let { parentSkuLayout.editText?.setText(it) }

            // Price-related fields are only editable in the full form.
            when (form) {
                is MerchandiseFormState.BasicFormState -> {
                    // Disabled fields keep their text, and saveProduct still reads and sends it.
                    fullPriceLayout.disable()
                    priceLayout.disable()
                    weightLayout.disable()
                    costPriceLayout.disable()
                }
                is MerchandiseFormState.FullFormState -> {
                    fullPriceLayout.enable()
                    priceLayout.enable()
                    weightLayout.enable()
                    costPriceLayout.enable()
                }
            }
        }
    }

    /**
     * Checks every layout without stopping at the first failure, so all empty fields show their
     * errors together. A filled field has any earlier error cleared, and text made only of spaces
     * counts as filled.
     */
    private fun validateFields(vararg layouts: TextInputLayout): Boolean {
        var isValid = true
        layouts.forEach {
            if (it.editText?.text.isNullOrEmpty()) {
                it.error = getString(R.string.This_field_is_required)
                isValid = false
            } else {
                it.error = null
            }
        }
        return isValid
    }
}
