/*
 * Holds one bank account as shown in a list, with a DiffUtil callback that matches rows by id and
 * redraws a row when any field differs.
 */
package app.bank2

import androidx.recyclerview.widget.DiffUtil

data class BankSettingAccountInfo(
    val id: Long,
    val slug: String,
    val accountName: String,
    val bankName: String,
    val accountNo: String,
    private val isEnabled: Boolean,
    private val isOpenCreditCard: Boolean,
) {

    companion object {
        val itemCallback = object : DiffUtil.ItemCallback<BankSettingAccountInfo>() {
            override fun areContentsTheSame(
                oldItem: BankSettingAccountInfo,
                newItem: BankSettingAccountInfo
            ): Boolean {
                // Data class equality compares all seven properties, including both private flags,
                // so toggling enabled alone still counts as changed content.
                return oldItem == newItem
            }

            override fun areItemsTheSame(
                oldItem: BankSettingAccountInfo,
                newItem: BankSettingAccountInfo
            ): Boolean {
                return oldItem.id == newItem.id
            }
        }
    }
}
