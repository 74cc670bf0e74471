/*
 * Holds the express banner row. Binding turns a highlighted phrase in the header text into a
 * clickable link that opens an external page, and puts one randomly chosen banner message on the
 * chip.
 */
package app.courier.shipping

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding2.ExpressHeaderItemBinding
import app.ui3.linkHighlightText
import app.ui3.openUrl
import com.dralevia.page365.R

class ExpressBannerViewHolder(private val binding: ExpressHeaderItemBinding)
    : RecyclerView.ViewHolder(binding.root) {

    constructor(parent: ViewGroup) : this(
        binding = ExpressHeaderItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    fun bindContent() {
        with(itemView.context) {
            binding.textView1.linkHighlightText(
                highlightText = getString(R.string.page365_express_header_text_highlight),
                onClick = { openUrl("https://www.courier-banner.example/info/") }
            )
            // A new random message is drawn on every bind, so the chip text can change whenever
            // the row is rebound.
            binding.chip.text = randomBannerMessage()
        }
    }

}
