/*
 * A list adapter that shows bank accounts as rows, diffing submitted lists with the item callback
 * on BankSettingAccountInfo and passing each row's tap to one shared callback.
 */
package app.bank

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.bank2.BankSettingAccountInfo

internal class BankAccountAdapter(private val onItemSelected:(BankSettingAccountInfo)->Unit)
    : ListAdapter<BankSettingAccountInfo, BankAccountViewHolder>(BankSettingAccountInfo.itemCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BankAccountViewHolder {
        return BankAccountViewHolder(parent)
    }

    override fun onBindViewHolder(holder: BankAccountViewHolder, position: Int) {
        // The same selection callback goes to every row on each bind.
        holder.bind(getItem(position),onItemSelected)
    }
}
