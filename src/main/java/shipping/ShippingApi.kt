/*
 * Declares Retrofit suspend calls that put pageId into a relative path, resolved against the base
 * URL, and convert the reply into network types.
 */
package shipping

import app.shipping2.ShipmentDataNetwork
import retrofit2.http.GET
import retrofit2.http.Path
import shipping2.ShipmentProfileNetwork

interface ShippingApi {

    @GET("{pageId}/shipping_profile.json")
    suspend fun fetchShippingProfile(
        @Path("pageId") pageId: String
    ): ShipmentProfileNetwork

    @GET("{pageId}/shipments.json")
    suspend fun fetchShipments(
        @Path("pageId") pageId: String
    ): ShipmentDataNetwork
}
