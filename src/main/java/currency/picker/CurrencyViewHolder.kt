/*
 * A list row for one currency. It shows the name, or a localized label for NONE, and calls the
 * callback when tapped.
 */
package currency.picker

import account.network2.Currency2
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dralevia.page365.R

class CurrencyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Inflates with attachToRoot false, because the RecyclerView attaches the row itself.
     */
    constructor(parent: ViewGroup) : this(
            LayoutInflater
                    .from(parent.context)
                    .inflate(android.R.layout.simple_list_item_1, parent, false)
    )

    fun bind(currency: Currency2, onItemSelected: (Currency2) -> Unit) {
        val textView: TextView = itemView.findViewById(android.R.id.text1)
        if (currency == Currency2.NONE)
            textView.text = itemView.context.getString(R.string.currency_not_display)
        else
            textView.text = currency.displayName
        // The listener is set again on every bind, so a recycled row reports its current currency,
        // not an old one.
        itemView.setOnClickListener { onCurrencyClicked(onItemSelected, currency, it) }
    }

    /**
     * The clicked view is ignored; only the bound currency is passed on.
     */
    private fun onCurrencyClicked(onItemSelected: (Currency2) -> Unit, currency: Currency2, view: View) {
        onItemSelected(currency)
    }
}
