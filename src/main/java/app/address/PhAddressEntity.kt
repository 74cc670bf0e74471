/*
 * Holds one province, district and sub-district row with a mutable id.
 */
package app.address

data class PhAddressEntity(
    var id: Long = 0,
    val province: String,
    val district: String,
    val subDistrict: String
)
