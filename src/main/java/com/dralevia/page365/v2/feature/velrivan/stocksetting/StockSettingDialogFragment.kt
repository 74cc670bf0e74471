/*
 * Shows a dialog where the user edits one stock quantity and saves it through an activity-scoped
 * StockViewModel. onViewCreated binds the view, then sets up the view model, the toolbar and the
 * text field in that order. The view model's stockLevel fills the field, and its saveResult either
 * closes the dialog or shows an error. The toolbar save item and the keyboard send action both go
 * through trySave, which calls saveStock only after validateQuantity accepts the text.
 */
package com.dralevia.page365.v2.feature.velrivan.stocksetting

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.navGraphViewModels
import com.dralevia.page365.R
import app.binding2.ThresholdInputBinding
import app.dialog.BaseDialogFragment
import app.network.request.Resource
import app.network.request.Status
import stock.StockFilterItem
import stock.viewmodel.StockViewModel

class StockSettingDialogFragment : BaseDialogFragment() {
    override fun isFullScreenDialog() = false

    /**
     * Set only between onViewCreated and onDestroyView; requireBinding throws if it is read
     * outside that span.
     */
    private var binding: ThresholdInputBinding? = null

    private val stockFilterItem by navGraphViewModels<StockFilterItem>(R.id.navigation_product)

    private lateinit var viewModel: StockViewModel

    private val requireBinding
        get() = binding!!

    private fun showQuantity(quantity: Int) {
        requireBinding.thresholdEdit.setText(quantity.toString())
        // Puts the cursor after the last digit, e.g. a quantity of 120 gives position 3.
        requireBinding.thresholdEdit.setSelection(quantity.toString().length)
    }

    private fun saveQuantity() {
        // Reached only through trySave, after validateQuantity has rejected empty text and the
        // text "0".
        val newQuantity = requireBinding.thresholdEdit.text.toString().toInt()
        viewModel.saveStock(newQuantity)
    }

    private fun setupQuantityField() {
        val thresholdEdit = requireBinding.thresholdEdit
        thresholdEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Any edit hides the error set by validateQuantity, so the message stays only
                // until the user types again.
                requireBinding.thresholdLayout.isErrorEnabled = false
            }

            override fun afterTextChanged(s: Editable?) = Unit
        })

        thresholdEdit.setOnEditorActionListener { _, id, _ ->
            if (id == EditorInfo.IME_ACTION_SEND) {
                trySave()
            }
            // Returning false leaves the action unconsumed, so the keyboard's own handling still
            // runs after the save attempt.
            false
        }
    }

    private fun setupToolbar() {
        val toolbar = requireBinding.root.findViewById<Toolbar>(R.id.toolbar_main)
        setupToolbar(toolbar)
        toolbar.title = toolbar.context.getString(R.string.toolbar_stock_setting)

        toolbar.inflateMenu(R.menu.menu_save)
        toolbar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.menuitem_save -> {
                    trySave()
                }
            }
            // Every menu click is reported as handled, including ids other than the save item.
            true
        }
    }

    private fun setupViewModel() {

        // Scoped to the activity, so other fragments of this activity that request StockViewModel
        // get this same instance and its LiveData.
        viewModel = ViewModelProvider(requireActivity())[StockViewModel::class.java].apply {
            setProductId(userId)
            observeViewModel(this)

            // Observing with viewLifecycleOwner stops delivery once the view is destroyed and
            // binding is cleared.
            saveResult.observe(viewLifecycleOwner) { handleResult(it) }
            stockLevel.observe(viewLifecycleOwner) { showQuantity(it) }
            loadStock()
        }
    }

    private fun trySave() {
        if (validateQuantity()) {
            saveQuantity()
        }
    }

    private fun handleResult(resource: Resource<Any>?) {
        // A null resource, or any status other than SUCCESS and ERROR, is ignored.
        when (resource?.status) {
            Status.SUCCESS -> {
                showToast(getStringRes(R.string.stock_setting_dialog_update_success))
                // dismissAllowingStateLoss still closes the dialog if the fragment's state has
                // already been saved.
                dismissAllowingStateLoss()
            }
            Status.ERROR -> {
                // Falls back to the literal "error" when the resource carries no message.
                showToastDuration(resource.message ?: "error", false)
            }
            else -> Unit
        }
    }

    private fun validateQuantity(): Boolean {
        val thresholdLayout = requireBinding.thresholdLayout
        val thresholdEdit = requireBinding.thresholdEdit

        if (thresholdEdit.text.isNullOrEmpty()) {
            thresholdLayout.error = getString(R.string.stock_setting_dialog_quantity_require)
            return false
        }

        if (thresholdEdit.text.toString() == "0") {
            thresholdLayout.error = getString(R.string.stock_setting_dialog_quantity_more_than_zero)
            return false
        }

        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_fragment_stock_setting, container, false)
    }

    override fun onDestroyView() {
        // Cleared before super so that the fragment holds no reference to the destroyed views.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding must exist before the setup calls, since each of them reads requireBinding.
        binding = ThresholdInputBinding.bind(view)

        setupViewModel()
        setupToolbar()
        setupQuantityField()
    }
}
