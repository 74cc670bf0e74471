/*
 * Runs a coupon-creation form. It validates the name, code and discount fields as the user types
 * and again on submit, and sends a CouponFormInfo to the view model only when all three checks
 * pass. Each validator returns a pair: the first value says whether the input passed and the
 * second is the error text, and both are written onto the matching input layout. The view model
 * sends generated codes back into the code field and signals a finished create through updateDone,
 * which shows a snackbar and leaves the screen.
 */
package com.dralevia.page365.ui.storefront.coupon

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.snackbar.Snackbar
import app.ui3.getTextString
import app.ui3.viewLifecycleScope
import app.coupon.CouponViewModel
import com.dralevia.page365.R
import app.binding2.FragmentCouponBinding
import app.page.PriceFormatter
import coupon.CouponFormInfo
import coupon.CouponType
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.threeten.bp.format.DateTimeFormatter

class CreateCouponFragment : CouponFormFragment() {
    private var _binding: FragmentCouponBinding? = null
    /**
     * Throws if read before onViewCreated or after onDestroyView, so it may only be used while the
     * view exists.
     */
    private val binding get() = _binding!!

    private val viewModel: CouponViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_create_coupon, container, false)

    override fun onDestroyView() {
        // Cleared before the super call so the fragment holds no reference to the destroyed view
        // hierarchy.
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The layout is already inflated by onCreateView, so it is bound here rather than inflated
        // through the binding.
        _binding = FragmentCouponBinding.bind(view)

        observeViewModel(viewModel)

        // Setting the text fires the code TextWatcher below, so a generated code is validated like
        // typed input.
        viewModel.code.observe(viewLifecycleOwner) { code -> binding.form.editTextCode.setText(code) }
        // The coroutine runs in the view lifecycle scope, so the snackbar, the 100 ms pause and
        // the back press are cancelled if the view is destroyed first.
        viewModel.updateDone.observe(viewLifecycleOwner) { viewLifecycleScope.launch { this@CreateCouponFragment.view?.let { Snackbar.make(it, R.string.coupon_created_successfully, Snackbar.LENGTH_SHORT).show() } ; delay(100); activity?.onBackPressed() } }

        with(binding.form) {
            editTextName.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    validateName(s?.toString()).also {
                        // A pair of (true, null) turns the error off; a pair of (false, message)
                        // shows the message under the field.
                        textInputName.isErrorEnabled = !it.first
                        textInputName.error = it.second
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })

            editTextCode.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    validateCode(s?.toString()).also {
                        textInputCode.isErrorEnabled = !it.first
                        textInputCode.error = it.second
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })

            editTextDiscount.addTextChangedListener(object : TextWatcher {
                // The discount is checked again on each text change.
                override fun afterTextChanged(s: Editable?) = updateDiscountError()
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })

            // checkDiscount reads the currently selected type, so switching the toggle re-runs the
            // check on the unchanged text.
            discountToggleGroup.addOnButtonCheckedListener { _, _, _ -> updateDiscountError() }

            // The start date defaults to today and the end date to the following day, both
            // formatted as dd/MM/yyyy.
            editTextStartDate.setText(org.threeten.bp.LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy")))
            // Both date fields open the same range picker, which fills both fields together.
            editTextStartDate.setOnClickListener { performSelectDateRange() }

            editTextEndDate.setText(org.threeten.bp.LocalDate.now().plusDays(1).format(DateTimeFormatter.ofPattern("dd/MM/yyyy")))
            editTextEndDate.setOnClickListener { performSelectDateRange() }

            buttonDiscountFixed.text = PriceFormatter.getCurrencyLabel()
            buttonRandomCode.setOnClickListener { viewModel.generateCode() }
        }

        binding.buttonSubmit.setOnClickListener { submitCoupon() }
    }

    /**
     * Any checked id other than the percentage button counts as FIXED, and this includes the case
     * where no button is checked.
     */
    private fun checkDiscount() = with(binding.form) { checkDiscount(editTextDiscount.getTextString(), if (discountToggleGroup.checkedButtonId == R.id.buttonDiscountPercentage) CouponType.PERCENTAGE else CouponType.FIXED) }

    private fun updateDiscountError() {
        checkDiscount().also {
            binding.form.textInputDiscount.isErrorEnabled = !it.first
            binding.form.textInputDiscount.error = it.second
        }
    }

    private fun performSelectDateRange() {
        viewLifecycleScope.launch {
            // pickDateRange suspends until a range is chosen, and then its two strings replace the
            // start and end texts.
            pickDateRange().also { range ->
                binding.form.textInputStartDate.editText?.setText(range.first)
                binding.form.textInputEndDate.editText?.setText(range.second)
            }
        }
    }

    private fun submitCoupon() {
        with(binding.form) {
            val name            = editTextName.getTextString()
            val code            = editTextCode.getTextString()
            val discount        = editTextDiscount.getTextString()
            val discountType    = if (discountToggleGroup.checkedButtonId == R.id.buttonDiscountPercentage) CouponType.PERCENTAGE else CouponType.FIXED
            // All three validations run before the combined check, so every failing field shows
            // its error at the same time instead of only the first one.
            val nameValidation = validateName(name).also {
                textInputName.error = it.second
                textInputName.isErrorEnabled = !it.first
            }.first
            val codeValidation = validateCode(code).also {
                textInputCode.error = it.second
                textInputCode.isErrorEnabled = !it.first
            }.first
            val discountValidation = checkDiscount(discount, discountType).also {
                textInputDiscount.error = it.second
                textInputDiscount.isErrorEnabled = !it.first
            }.first

            if (nameValidation && codeValidation && discountValidation) {
                with(binding.form) {
                    viewModel.createCoupon(CouponFormInfo(
                            name = name!!,
                            code = code!!,
                            discount = discount!!.toDouble(),
                            couponType = discountType,
                            startDate = editTextStartDate.getTextString()!!,
                            endDate = editTextEndDate.getTextString()!!,
                            minPrice = editTextMinPrice.getTextString()?.toDouble(),
                            limitUsed = editTextLimitUse.getTextString(),
                            remark = editTextRemark.getTextString()))
                }
            }
        }
    }
}
