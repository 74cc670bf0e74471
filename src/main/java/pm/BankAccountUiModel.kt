/*
 * Mutable display state for one bank account, with defaults so it can be built without arguments.
 */
package pm

data class BankAccountUiModel(
    var id: Long = 0L,
    var bankName: BankNameModel? = null,
    var no: String? = null,
    var name: String? = null,
    var enabled: Boolean = false,
    var isDepenCreditCard: Boolean = false,
    var isCodEnabled: Boolean = false
)
