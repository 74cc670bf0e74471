/*
 * Chooses one AddressDao query based on which of the four address parts are non-null, trying the
 * most specific combination first, and maps every returned row to AddressInfo with mapAsInfo.
 */
package address

import android.util.Log

class AddressRepositoryImpl(private val dao : AddressDao) : AddressInfoDao {

    companion object {
        private const val TAG = "AddressRepositoryImpl"
    }

    override suspend fun searchInfo(
        subDistrict: String?,
        district: String?,
        province: String?,
        postCode: String?
    ): List<AddressInfo> {
        Log.d(TAG, "subDistrict=$subDistrict, district=$district, province=$province, postCode=$postCode")
        // Branch order decides which query runs. With sub-district, district and post code but no
        // province, the third branch wins and the post code is ignored. When all four parts are
        // null, the result is an empty list.
        val results = when {
            postCode != null && province != null && subDistrict != null && district != null -> {
                dao.searchByAllParts(subDistrict, district, province, postCode)
            }
            province != null && subDistrict != null && district != null -> {
                dao.findBySubDistrictDistrictProvince(subDistrict, district, province)
            }
            subDistrict != null && district != null -> {
                dao.findBySubDistrictAndDistrict(subDistrict, district)
            }
            postCode != null -> {
                dao.findByPostCode(postCode)
            }
            province != null -> {
                dao.findByProvince(province)
            }
            subDistrict != null -> {
                dao.searchSuggestions(subDistrict)
            }
            district != null -> {
                dao.searchByText(district)
            }
            else -> listOf()
        }
        return results.map { it.mapAsInfo() }
    }
}
