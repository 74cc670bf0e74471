/*
 * Binds one bank account row: logo, names, number, an enable switch and a COD label. Row actions
 * go back through AccountActionListener. A card for a credit-card account, while actions are
 * enabled, shows a lock instead of delete, with its listeners cleared. Otherwise whether the row
 * can be modified decides the delete button, the ripple and the click handlers.
 */
package app.shipping.list

import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import pm.BankAccountUiModel as BankAccount
import app.binding2.BankAccountItemBinding
import app.orders.ui.BankLogos
import com.dralevia.page365.R

class AccountItemViewHolder(private val binding: BankAccountItemBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(
        item: BankAccount,
        listener: AccountListAdapter.AccountActionListener,
        isEnabled: Boolean,
    ) {
        val context = binding.root.context
        val bank = item.bankName
        val logoDrawable = BankLogos.getLogo(bank?.slug ?: "", context)
        binding.logoImage.setImageDrawable(logoDrawable)
        binding.bankNameText.text = bank?.name
        binding.accountNameText.text = item.name
        binding.accountNumberText.text = item.no
        // Removing the old listener first stops the programmatic isChecked below from reporting a
        // change for a recycled row.
        binding.bankSwitch.setOnCheckedChangeListener(null)
        binding.bankSwitch.isChecked = item.enabled
        binding.bankSwitch.isEnabled = isEnabled

        binding.codeText.visibility = if (item.isCodEnabled) View.VISIBLE else View.GONE
        // Attached only after the state is set, so only user toggles reach onCheckedChanged, and
        // only with the id.
        binding.bankSwitch.setOnCheckedChangeListener { _, isChecked ->
            listener.onCheckedChanged(item.id, isChecked)
        }
        if (item.isDepenCreditCard && isEnabled) {
            binding.deleteAccountButton.setImageResource(R.drawable.ic_lock_outline_grey_24dp)
            binding.deleteAccountButton.setOnClickListener(null)
            binding.cardView.setOnClickListener(null)
            binding.cardView.setOnLongClickListener(null)
        } else {
            // Example: a COD-enabled account with actions enabled gives canModify false, so delete
            // is hidden and the card takes no clicks.
            val canModify = !item.isCodEnabled && isEnabled
            binding.deleteAccountButton.visibility = if (canModify) View.VISIBLE else View.GONE
            binding.deleteAccountButton.setImageResource(R.drawable.ic_close_grey_24dp)
            binding.deleteAccountButton.setOnClickListener { listener.onDeleteClick(item) }

            val selectableDrawable = if (canModify) {
                val outValue = TypedValue()
                // Resolves the theme's selectableItemBackground to a drawable for the ripple; a
                // null foreground removes the feedback.
                context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
                ContextCompat.getDrawable(context, outValue.resourceId)
            } else null

            binding.cardView.foreground = selectableDrawable
            binding.cardView.isClickable = canModify
            binding.cardView.isFocusable = canModify
            if (canModify) {
                binding.cardView.setOnClickListener { listener.onItemClick(item) }
                // Returning true consumes the long press, so no click follows it.
                binding.cardView.setOnLongClickListener {
                    listener.onItemLongClick(item)
                    true
                }
            } else {
                // Recycled holders may still carry listeners from a modifiable item, so they are
                // cleared here.
                binding.cardView.setOnClickListener(null)
                binding.cardView.setOnLongClickListener(null)
            }
        }
    }
}
