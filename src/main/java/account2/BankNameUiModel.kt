/*
 * Holds a bank's slug, name and lang for display.
 */
package account2

data class BankNameUiModel(
    val slug: String? = null,
    val name: String? = null,
    val lang: String? = null
) {
    /**
     * Renders only the name, or "-" when the name is null.
     */
    override fun toString(): String {
        return name ?: "-"
    }
}
