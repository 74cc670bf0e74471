/*
 * Pairs a bank's nullable slug and name with a required, read-only language.
 */
package pm

data class BankNameModel(
    var slug: String?,
    var name: String?,
    val language: String
)
