/*
 * Retrofit GET for the status JSON, decoded into StatusResponse inside a coroutine.
 */
package app.api.status

import retrofit2.http.GET

interface StatusApi {
    @GET("/api/v2/status.json")
    suspend fun fetchStatus(): StatusResponse
}
