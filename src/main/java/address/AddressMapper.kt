/*
 * Copies each field of an AddressEntity into an AddressInfo one-to-one.
 */
package address

fun AddressEntity.mapAsInfo(): AddressInfo = AddressInfo(
    id = id,
    subDistrict = subDistrict,
    district = district,
    province = province,
    zipCode = zipCode
)
