/*
 * Holds the parts of a structured address, each optional, and reports whether any part was
 * entered.
 */
package app.merchant

data class AccountStructuralAddressState(
    val street: String? = null,
    val province: String? = null,
    val district: String? = null,
    val subdistrict: String? = null,
    val postalCode: String? = null
) {
    fun hasAnyValue(): Boolean {
        // Null and empty parts both count as missing, so only one non-empty part makes this true.
        return !(street.isNullOrEmpty() &&
            province.isNullOrEmpty() &&
            district.isNullOrEmpty() &&
            subdistrict.isNullOrEmpty() &&
            postalCode.isNullOrEmpty())
    }
}
