/*
 * Declares Retrofit HTTP endpoints for shipping profile, pickup slot, shipment state and shipping
 * rate calls. Each path is relative to the Retrofit base URL, and each {name} placeholder is
 * filled from the matching @Path argument.
 */
package shipping;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import com.dralevia.page365.service.settings.shipment.model.PickupSlotGsonResult;
import com.dralevia.page365.service.settings.shipment.model.ShipmentOptionResponseModel;
import com.dralevia.page365.service.settings.shipment.model.ShippingRatesGson;

import io.reactivex.Single;

import shippingrequest.PickupSlotRequestModel;
import shippingrequest.ShipmentRequestModel;
import app.shipping2.PutShipmentRateBody;
import app.shipping2.ShippingProfileRequest;
import app.shipping2.ShippingRateRequest;

import retrofit2.Call;
import retrofit2.Response;

import app.gson.SuccessResponse;

public interface JobService2 {

  // shipping_profile
  @PUT("{pageId}/shipping_profile.json")
  Single<Response<Object>> updateShippingProfile(@Path("pageId") String userId, @Body ShippingProfileRequest updateShippingBody);

  /**
   * Call-returning methods do nothing until execute or enqueue is called; the Single-returning
   * ones run when subscribed.
   */
  @GET("pickup_slots.json")
  Call<PickupSlotGsonResult> getPickupSlots();

  /**
   * Single<Response<...>> emits the Response for any HTTP status, so callers must check
   * isSuccessful themselves; only transport failures arrive as errors.
   */
  @PUT("{pageId}/shipments/set_pickup.json")
  Single<Response<Void>> setPickup(@Path("pageId") String pageId, @Body PickupSlotRequestModel pickup);

  @PUT("{pageId}/shipments/set_state.json")
  Single<Response<Void>> putShippingState(@Path("pageId") String pageId, @Body ShipmentRequestModel state);


  // shipment rate crud
  // /{user_id}/shipping_rates/{rate_id}.json

  @GET("{userId}/shipping_rates.json")
  Call<ShippingRatesGson> getShippingRates(@Path("userId") String userId);

  @POST("{userId}/shipping_rates.json")
  Call<ShipmentOptionResponseModel> createShippingRate(@Path("userId") String userId, @Body ShippingRateRequest createBody);

  /**
   * Placeholders bind by the annotation value, not the parameter name. A null rateId makes
   * Retrofit throw IllegalArgumentException when building the request.
   */
  @PUT("{userId}/shipping_rates/{shipmentId}.json")
  Call<SuccessResponse> updateShippingRate(@Path("userId") String userId, @Path("shipmentId") Long rateId, @Body PutShipmentRateBody updateBody);

  @DELETE("{userId}/shipping_rates/{shipmentId}.json")
  Call<ShipmentOptionResponseModel> deleteShippingRate(@Path("userId") String pageId, @Path("shipmentId") Long shipmentId);
}
