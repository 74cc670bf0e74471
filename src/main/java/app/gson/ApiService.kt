/*
 * @Streaming hands the body over without buffering it, so the caller reads and closes the
 * ResponseBody itself.
 */
package app.gson

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

/** Downloads a file the back end made, e.g. a document to print, from its full address. */
interface ApiService {
    @Streaming
    @GET
    fun get(@Url url: String?): Call<ResponseBody>
}
