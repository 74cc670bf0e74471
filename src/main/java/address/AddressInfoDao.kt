/*
 * Defines a search for address info by four nullable parts.
 */
package address

interface AddressInfoDao {
    suspend fun searchInfo(subDistrict: String?, district: String?, province: String?, postCode: String?): List<AddressInfo>
}
