/*
 * Runs only while the table is empty. It downloads the provinces JSON from the configured web
 * site, flattens province, district and barangay into one PhAddressEntity per barangay, and
 * inserts them all in one insertAll call. The request runs on Dispatchers.IO through the Firebase
 * Performance wrapper around OkHttp.
 */
package address

import android.util.Log
import app.address.PhAddressEntity
import app.address.PhProvinceNetwork
import app.data.WebsiteProvider
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import phaddressdao.PhAddressDao

/**
 * Fills the Philippine address book from the web site's provinces file (PhProvinceNetwork: each
 * province with its districts and their barangays), as AddressSeeder does for the Thai one.
 */
class PhAddressSeeder(
    private val client: OkHttpClient,
    private val configurable: WebsiteProvider,
    private val dao: PhAddressDao,
    private val gson: Gson
) {

    /**
     * Only while the table is empty; a failure is logged and leaves it empty for the next open.
     */
    suspend fun seedIfNotExist() {
        // Any existing row means the book is already seeded, so no request is made.
        if (dao.countAddresses() > 0) {
            return
        }
        try {
            val request = Request.Builder()
                .url("${configurable.getWebsiteUrl()}json/ph_addresses.json")
                .build()
            val response = withContext(Dispatchers.IO) {
                FirebasePerfOkHttpClient.execute(client.newCall(request)).body?.string()
            }
            val provinces: List<PhProvinceNetwork> = gson.fromJson(response, ProvinceListType().type)
            // For example, one province with districts of 3 and 2 barangays yields 5 rows. A
            // missing district or barangay list counts as empty, and a missing province or
            // district name becomes "".
            val addresses = provinces.flatMap { province ->
                province.districts.orEmpty().flatMap { district ->
                    district.subDistricts.orEmpty().map { barangay ->
                        PhAddressEntity(
                            province = province.province.orEmpty(),
                            district = district.districtName.orEmpty(),
                            subDistrict = barangay
                        )
                    }
                }
            }
            dao.insertAll(addresses)
        } catch (error: Throwable) {
            Log.e("PhAddressSeeder", error.localizedMessage, error)
        }
    }

    /**
     * The TypeToken subclass keeps the generic List<PhProvinceNetwork> type available at runtime
     * for Gson.
     */
    private class ProvinceListType : TypeToken<List<PhProvinceNetwork>>()
}
