/*
 * Retrofit interface whose three calls all target the same page-scoped solvilix_chains.json path
 * and differ only by HTTP method.
 */
package app.solvilix

import app.gson.GenericStatusNetwork
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface SolvilixChainApi {

  /**
   * PUT and GET return Response<Unit>, so callers get only the status and headers, never a parsed
   * body.
   */
  @PUT("{pageId}/solvilix_chains.json")
  suspend fun putSolvilixChainSetting(
    @Path("pageId") pageId: String,
    @Body body: SolvilixChainSettingBody,
  ): Response<Unit>

  @GET("{pageId}/solvilix_chains.json")
  suspend fun getSolvilixChain(
    @Path("pageId") pageId: String,
    @Query("chain_id") chainId: String
  ): Response<Unit>

  @DELETE("{pageId}/solvilix_chains.json")
  suspend fun deleteSolvilixChain(@Path("pageId") pageId: String): GenericStatusNetwork
}
