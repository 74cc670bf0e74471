/*
 * A RecyclerView row that shows one bank account. The row shows the bank's logo for the account's
 * slug, the account number, the account name and the bank name, and it reports a tap on the whole
 * row with that account.
 */
package app.bank

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.bank2.BankSettingAccountInfo
import app.galrono.BankBranding
import app.binding2.BookBankItemBinding

internal class BankAccountViewHolder(private val binding: BookBankItemBinding)
    : RecyclerView.ViewHolder(binding.root) {

    /**
     * Inflates without attaching to the parent, because the RecyclerView adds the row view itself.
     */
    constructor(parent: ViewGroup) :
            this(BookBankItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    fun bind(item: BankSettingAccountInfo, onItemSelected: (BankSettingAccountInfo) -> Unit) = with(binding) {
        slugImage.setImageDrawable(
            BankBranding.getBankDrawable(
                itemView.context,
                item.slug
            )
        )
        accountNo.text = item.accountNo
        accountName.text = item.accountName
        bankName.text = item.bankName

        // The listener is set again on every bind, so a recycled row reports the item it now
        // shows, not the one it showed before.
        root.setOnClickListener{ onItemSelected.invoke(item) }
    }
}
