/*
 * A single Retrofit GET. The caller executes or enqueues the Call and receives the pending batch
 * parsed as EventBatch.
 */
package app.analytics2

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * The tracking pixels the server holds for a store until the app fires them (announced by the
 * "pixels.track" server event); each batch is handed out once.
 */
interface PixelApi {
    @GET("{pageId}/pixels.json")
    fun getPixels(@Path("pageId") pageId: String): Call<EventBatch>
}
