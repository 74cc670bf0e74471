/*
 * Edits one existing coupon, chosen by the id navigation argument, through the shared coupon form.
 * The view model loads the coupon into the fields and supplies regenerated codes. When it signals
 * that the save is done, a snackbar is shown and the screen goes back. Watchers re-run the shared
 * validators as the user types, and saving validates every field again before a CouponFormInfo is
 * built.
 */
package com.dralevia.page365.ui.storefront.coupon

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import app.page.PriceFormatter
import extensions.getTextString
import app.ui3.viewLifecycleScope
import com.google.android.material.snackbar.Snackbar
import com.dralevia.page365.R
import coupon.CouponApiView
import coupon.CouponFormInfo
import coupon.CouponType
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.coupon.CouponViewModel
import app.coupon.EditCouponFragmentArgs
import databinding.StorefrontStoreCouponsSubmitFormBinding
import com.google.android.material.button.MaterialButtonToggleGroup

class EditCouponFragment : CouponFormFragment() {
    private val viewModel: CouponViewModel by viewModel()
    private val args by navArgs<EditCouponFragmentArgs>()
    /**
     * This is cleared in onDestroyView, and reading binding while it is null throws.
     */
    private var _binding: StorefrontStoreCouponsSubmitFormBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_edit_coupon, container, false)
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This must run before observeViewModel and the listener setup, because their callbacks
        // read binding.
        _binding = StorefrontStoreCouponsSubmitFormBinding.bind(view)
        observeViewModel()

        binding.form.apply {
            editTextName.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(p0: Editable?) {
                    val (ok, err2) = validateName(p0?.toString())
                    textInputName.isErrorEnabled = !ok
                    textInputName.error = err2
                }

                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {  }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {  }
            })
            editTextCode.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(p0: Editable?) {
                    val (ok, err2) = validateCode(p0?.toString())
                    textInputCode.isErrorEnabled = !ok
                    textInputCode.error = err2
                }

                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {  }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {  }
            })
            // A blank currency label shows as "-" on the fixed-amount button.
            val currency = PriceFormatter.getCurrencyLabel().ifEmpty { null } ?: "-"
            buttonDiscountFixed.setText(currency)
            editTextDiscount.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(p0: Editable?) { updateDiscountError() }
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) { }
                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) { }
            })
            // Switching the discount type re-validates the current text, e.g. "150" passes as
            // fixed but is flagged once percentage is checked.
            discountToggleGroup.addOnButtonCheckedListener(::onDiscountTypeChanged)
        }
        binding.submitButton.setOnClickListener(::onSaveClicked)
    }

    private fun observeViewModel() {
        observeViewModel(viewModel)
        viewModel.getCoupon(args.id).observe(viewLifecycleOwner, ::onCouponLoaded)
        viewModel.code.observe(viewLifecycleOwner, ::setCodeText)
        // Every emission of updateDone shows the success message and leaves the screen, and its
        // value is ignored.
        viewModel.updateDone.observe(viewLifecycleOwner, { onCouponEdited() })
    }

    private fun onCouponEdited() {
        viewLifecycleScope.launch {
            view?.let {
                Snackbar.make(it, getString(R.string.coupon_edited_successfully), Snackbar.LENGTH_SHORT).show()
            }
            delay(100)
            activity?.onBackPressed()
        }
    }

    private fun populateForm(c: CouponApiView) {
        binding.form.apply {
            editTextName.setText(c.name)
            editTextCode.setText(c.code)

            // Setting text fires the watchers, so loaded values are validated. The discount is
            // validated while the old type is still selected, and the toggle listener checks it
            // again if the check below changes the button. A Double prints with a decimal, e.g. 25
            // becomes "25.0".
            editTextDiscount.setText(c.discount.toString())
            discountToggleGroup.check(when (c.type) {
                CouponType.PERCENTAGE -> R.id.buttonDiscountPercentage
                else -> R.id.buttonDiscountFixed
            })

            editTextStartDate.setText(c.startsOn)
            editTextEndDate.setText(c.endsOn)

            // A null minimum or limit sets null text, which leaves the field empty.
            editTextMinPrice.setText(c.minimum?.toString())
            editTextLimitUse.setText(c.limit?.toString())
            editTextRemark.setText(c.note)

            // Date and random-code clicks are wired only once a coupon has loaded, and a later
            // load replaces the same listeners.
            editTextStartDate.setOnClickListener(::onStartDateClick)
            editTextEndDate.setOnClickListener(::onEndDateClick)
            buttonRandomCode.setOnClickListener(::onRegenerateClick)
        }
    }

    private fun setCodeText(code: String?) {
        binding.form.editTextCode.setText(code)
    }

    private fun onCouponLoaded(coupon: CouponApiView) {
        populateForm(coupon)
    }

    private fun onStartDateClick(v: View) {
        performSelectDateRange()
    }
    private fun onEndDateClick(v: View) {
        performSelectDateRange()
    }
    /**
     * Both date fields open the same range picker and fill start and end together. If the picker
     * is cancelled, pickDateRange throws CancellationException, this coroutine ends, and both
     * fields keep their old text.
     */
    private fun performSelectDateRange() {
        viewLifecycleScope.launch {
            val (start, end) = pickDateRange()
            binding.form.textInputStartDate.getEditText()?.setText(start)
            binding.form.textInputEndDate.getEditText()?.setText(end)
        }
    }

    private fun onRegenerateClick(v: View) {
        // The new code comes back through viewModel.code, which setCodeText writes into the field.
        viewModel.generateCode()
    }

    private fun updateDiscountError() {
        val (ok, err2) = validateDiscount()
        binding.form.apply {
            textInputDiscount.isErrorEnabled = !ok
            textInputDiscount.error = err2
        }
    }

    private fun onDiscountTypeChanged(
        group: MaterialButtonToggleGroup,
        checkedId: Int,
        isChecked: Boolean
    ) {
        updateDiscountError()
    }

    private fun validateDiscount(): Pair<Boolean, String?> {
        val discount = getTextString(binding.form.editTextDiscount)
        // Any checked id other than the percentage button, including none, counts as FIXED, which
        // matches how submitForm maps the type.
        val discountType = when (binding.form.discountToggleGroup.checkedButtonId) {
            R.id.buttonDiscountPercentage -> CouponType.PERCENTAGE
            else -> CouponType.FIXED
        }
        return checkDiscount(discount, discountType)
    }

    private fun onSaveClicked(v: View) {
        submitForm()
    }

    private fun submitForm() {
        val name = getTextString(binding.form.editTextName)
        val code = getTextString(binding.form.editTextCode)
        val discountStr = getTextString(binding.form.editTextDiscount)
        val discountType = when (binding.form.discountToggleGroup.checkedButtonId) {
            R.id.buttonDiscountPercentage -> CouponType.PERCENTAGE
            else -> CouponType.FIXED
        }

        // All three validators run, and every error state is set before the early return, so
        // untouched fields also show their errors on save.
        val (nameOk, nameErr) = validateName(name)
        val (codeOk, codeErr) = validateCode(code)
        val (discountOk, discountErr) = checkDiscount(discountStr, discountType)

        binding.form.apply {
            textInputName.error = nameErr
            textInputName.isErrorEnabled = !nameOk
            textInputCode.error = codeErr
            textInputCode.isErrorEnabled = !codeOk
            textInputDiscount.error = discountErr
            textInputDiscount.isErrorEnabled = !discountOk
        }

        if (!(nameOk && codeOk && discountOk)) return

        val submitForm = CouponFormInfo(
            id       = args.id,
            name     = name!!,
            code     = code!!,
            couponType = discountType,
            discount = discountStr!!.toDouble(),
            startDate = getTextString(binding.form.editTextStartDate)!!,
            endDate  = getTextString(binding.form.editTextEndDate)!!,
            minPrice = getTextString(binding.form.editTextMinPrice)?.toDouble(),
            limitUsed = getTextString(binding.form.editTextLimitUse),
            remark   = getTextString(binding.form.editTextRemark) ?: "",
        )

        // The outcome of the edit comes back through updateDone.
        viewModel.editCoupon(args.id, submitForm)
    }
}
