/*
 * Fills one coupon row with its name, validity range, status label and colour, discount, usage
 * progress, counters and code button. The holder inflates its own layout into the parent. bind
 * sets the row and code-button taps to call the callbacks supplied by CouponListAdapter.
 */
package app.coupon

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.binding2.CouponItemBinding
import app.page.PriceFormatter
import com.dralevia.page365.R
import coupon.CouponNetwork
import coupon.CouponType
import coupon.status

class CouponViewHolder(
    private val binding: CouponItemBinding
) : RecyclerView.ViewHolder(binding.root) {

    constructor(parent: ViewGroup) : this(
        CouponItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    @SuppressLint("SetTextI18n")
    fun bind(
        item: CouponNetwork,
        onItemClick: () -> Unit,
        onCouponCodeClick: (String) -> Unit,
    ) = with(binding) {
        val context = itemView.context
        // A missing name shows "-". The start and end dates are inserted as they are, with no
        // default.
        textViewName.text = item.name ?: "-"
        textViewDescription.text = """
            ${item.startsOn} - ${item.endsOn}
        """.trimIndent()

        // status() supplies both the label resource and the colour resource, so the text and its
        // colour always match.
        val status = item.status()

        textViewStatus.text = itemView.context.getString(status.stringRes)
        textViewStatus.setTextColor(
            ContextCompat.getColor(
                itemView.context,
                status.colorRes
            )
        )

        // FIXED discounts are formatted as money by PriceFormatter. Every other type shows the raw
        // discount value followed by " %".
        textViewDiscount.text = if (item.type == CouponType.FIXED) {
            context.getString(R.string.coupon_discount_label) + " " + PriceFormatter.formatDouble(item.discount)
        } else {
            context.getString(R.string.coupon_discount_label) + " " + item.discount + " %"
        }
        // The progress bar and the remaining text appear only when the coupon has a limit. Their
        // values are still set while they are hidden.
        progressBar.isVisible = item.limit != null
        progressBar.progress = item.usagePercent

        textViewRemaining.isVisible = progressBar.isVisible
        textViewRemaining.text =
            context.getString(R.string.coupon_discount_remaining) + " " + item.remaining

        textViewUsed.text =
            context.getString(R.string.coupon_discount_used) + " " + (item.used?.toString() ?: '-')

        buttonCouponCode.text = item.code
        // Listeners are replaced on every bind, so a recycled row reports the coupon it shows now.
        // Tapping a coupon whose code is null does nothing.
        buttonCouponCode.setOnClickListener {
            val couponCode = item.code
            if (couponCode != null) {
                onCouponCodeClick(couponCode)
            }
        }

        root.setOnClickListener {
            onItemClick()
        }
    }
}
