/*
 * Holds one address and formats it with Thai prefixes, using one set for Bangkok and another for
 * all other provinces.
 */
package address

data class AddressInfo(
    val id: Long,
    val subDistrict: String?,
    val district: String?,
    val province: String?,
    val zipCode: String?
) {
    /**
     * String templates print a null part as the text "null".
     */
    fun formatAddress(): String = if(isBangkok()) {
        "แขวง${subDistrict} เขต${district} $province $zipCode"
    } else {
        "ต.${subDistrict} อ.${district} จ.${province} $zipCode"
    }
    /**
     * Bangkok area is different with other province in Thailand.
     *
     * */
    fun isBangkok() = province == "กรุงเทพมหานคร"
}
