/*
 * Provides coupon form screens with shared input checks and a suspending date range picker. Each
 * validator returns a pass flag and an error text, with null text on success, so callers can copy
 * both straight into a text input's error state. pickDateRange wraps the Material range picker in
 * a cancellable coroutine that the two private listener classes either resume with formatted dates
 * or cancel.
 */
package com.dralevia.page365.ui.storefront.coupon

import android.content.DialogInterface
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener
import com.dralevia.page365.R
import coupon.CouponType
import app.page.BaseFragment
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import org.threeten.bp.Instant
import org.threeten.bp.ZoneOffset
import org.threeten.bp.format.DateTimeFormatter

abstract class CouponFormFragment: BaseFragment() {
    // Shows a date range picker and resumes with the chosen start and end dates as dd/MM/yyyy.
    protected suspend fun pickDateRange(): Pair<String, String> {
        // Suspends until the picker is resolved. A positive click resumes with the dates. A
        // dismissal and the negative button both cancel the continuation, which makes the awaiting
        // call throw CancellationException and ends the calling coroutine without a result.
        return suspendCancellableCoroutine { continuation ->
            val dateRangePicker =
                MaterialDatePicker.Builder.dateRangePicker()
                    .setTitleText(getString(R.string.coupon_form_select_dates))
                    .setSelection(
                        androidx.core.util.Pair(
                            MaterialDatePicker.thisMonthInUtcMilliseconds(),
                            MaterialDatePicker.todayInUtcMilliseconds()
                        )
                    )
                    .build()
            dateRangePicker.addOnPositiveButtonClickListener(DateRangeSelectionListener(continuation))
            dateRangePicker.addOnCancelListener(DateRangeCancelListener(continuation))
            dateRangePicker.addOnNegativeButtonClickListener { continuation.cancel() }
            dateRangePicker.show(childFragmentManager, "date-picker")
        }
    }

    /**
     * Only null and "" fail, so whitespace such as "  " counts as a code.
     */
    protected fun validateCode(s: String?): Pair<Boolean, String?> {
        return when {
            s.isNullOrEmpty() -> Pair(false, getString(R.string.coupon_error_please_enter_code))
            else -> Pair(true, null)
        }
    }

    /**
     * Check order matters here. With PERCENTAGE, "abc" gives the percentage message, while with
     * FIXED it falls through to the parse check below and gives the please-enter message.
     */
    protected fun checkDiscount(discountStr: String?, discountType: CouponType): Pair<Boolean, String?> {
        return when {
            // A percentage that does not parse as a number is invalid; any other such discount is
            // refused like a missing one.
            discountStr == null -> Pair(false, getString(R.string.coupon_error_please_enter_discount))
            // Read as the Double the coupon keeps, so "25.0" and "12.5" pass; 0 and 100 are both
            // accepted, e.g. "100" passes and "101" fails.
            discountType == CouponType.PERCENTAGE && discountStr.toDoubleOrNull()?.let { it in 0.0..100.0 } != true -> Pair(
                false,
                getString(R.string.coupon_error_discount_percentage_invalid)
            )
            // Only fixed discounts reach this check with unparsable text, and nothing beyond
            // parsing is required of them, e.g. "12.5" passes and "abc" fails.
            discountStr.toDoubleOrNull() == null -> Pair(false, getString(R.string.coupon_error_please_enter_discount))
            else -> Pair(true, null)
        }
    }

    protected fun validateName(s: String?): Pair<Boolean, String?> {
        return when {
            s.isNullOrEmpty() -> Pair(false, getString(R.string.coupon_error_please_enter_name))
            else -> Pair(true, null)
        }
    }

    private class DateRangeSelectionListener(private val continuation: CancellableContinuation<Pair<String, String>>) : MaterialPickerOnPositiveButtonClickListener<Any> {

        override fun onPositiveButtonClick(selection: Any?) {
            // A range picker's selection is an androidx Pair of UTC milliseconds, which the cast
            // expects.
            onDateRangeSelected(selection as androidx.core.util.Pair<Long, Long>)
        }

        fun onDateRangeSelected(selection: androidx.core.util.Pair<Long, Long>) {
            val startOn = selection.first!!.let {
                // Converts in UTC, the zone the picker selects in, so a selection reads as the chosen
                // calendar date, formatted e.g. 05/03/2024.
                Instant.ofEpochMilli(it).atZone(ZoneOffset.UTC)
                    .toLocalDate().format(
                        DateTimeFormatter.ofPattern("dd/MM/yyyy")
                    )
            }
            // The end date goes through the same UTC conversion and pattern as the start date.
            val endOn =
                selection.second!!.let {
                    Instant.ofEpochMilli(it).atZone(ZoneOffset.UTC)
                        .toLocalDate().format(
                            DateTimeFormatter.ofPattern("dd/MM/yyyy")
                        )
                }

            continuation.resume(Pair(startOn, endOn))
        }
    }

    private class DateRangeCancelListener(private val continuation: CancellableContinuation<Pair<String, String>>) : DialogInterface.OnCancelListener {
        override fun onCancel(p0: DialogInterface?) {
            // Cancelling rather than resuming means a dismissed picker ends the waiting coroutine
            // instead of leaving it suspended.
            continuation.cancel()
        }
    }
}
