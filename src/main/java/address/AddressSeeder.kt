/*
 * Fills the local address table, but only when countAddresses reports no rows. The JSON list is
 * fetched from the website URL on the IO dispatcher, parsed by Gson into AddressNetwork objects,
 * converted to AddressEntity rows and stored with insertAll. Any failure in fetching, parsing or
 * inserting is logged and swallowed, so callers never see the exception, and while the count stays
 * zero a later call fetches again.
 */
package address

import android.util.Log
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.data.WebsiteProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

class AddressSeeder(
    private val client : OkHttpClient,
    private val configurable : WebsiteProvider,
    private val dao: AddressDao,
    private val gson: Gson
) {

    companion object {
        private const val TAG = "AddressSeeder"
    }

    suspend fun seedIfNotExist() {
        val dataCount = dao.countAddresses()
        Log.d(TAG, "dataCount=$dataCount")
        if (dataCount > 0) {
            return
        }
        try {
            val request = Request.Builder()
                .url("${configurable.getWebsiteUrl()}json/addresses.json")
                .build()
            val response = withContext(Dispatchers.IO) {
                FirebasePerfOkHttpClient.execute(client.newCall(request)).body?.string()
            }
            val listType = AddressListType().type
            val data : List<AddressNetwork> = gson.fromJson(response, listType)
            val addresses = data.map {
                AddressEntity(it.id, it.province, it.district, it.subdistrict, it.zipCode)
            }
            dao.insertAll(addresses)
            Log.i(TAG, "Insert succeeded")
        } catch (error : Throwable) {
            Log.e(TAG, error.localizedMessage, error)
        }
    }

    /**
     * This subclass keeps the generic List<AddressNetwork> type available to Gson at runtime.
     */
    private class AddressListType : TypeToken<List<AddressNetwork>>()
}
