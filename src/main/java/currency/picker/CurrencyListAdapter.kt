/*
 * Lists every Currency2 value in a RecyclerView and reports the tapped currency through the
 * callback given to the constructor.
 */
package currency.picker

import account.network2.Currency2
import androidx.recyclerview.widget.RecyclerView
import android.view.ViewGroup

class CurrencyListAdapter(
        private val onItemSelected: (Currency2) -> Unit
) : RecyclerView.Adapter<CurrencyViewHolder>() {

    /**
     * Enum declaration order, so each adapter position maps directly to one currency.
     */
    private val currencies = Currency2.values().toList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            CurrencyViewHolder(parent)

    override fun onBindViewHolder(holder: CurrencyViewHolder, position: Int) {
        holder.bind(currencies[position], onItemSelected)
    }

    override fun getItemCount() = currencies.size
}
