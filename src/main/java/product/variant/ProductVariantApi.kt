/*
 * Declares Retrofit suspend endpoints for a page's products: photo upload, update and delete,
 * product update and delete, variant create, update and delete, and stock moves. Paths are filled
 * from the pageId, productId, variantId and photoId arguments. Request objects are sent as bodies.
 * Functions with no declared return type discard the response body.
 */
package product.variant

import app.gson.VariantResponse
import app.merchandise.data.MerchandiseEditRequest
import com.dralevia.page365.service.album.model.ProductGson
import com.dralevia.page365.service.album.model.ProductVariant
import okhttp3.MultipartBody
import photo.PhotoUpdateRequest
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path

interface ProductVariantApi {
    /**
     * Each element of body is sent as its own part of a single multipart POST.
     */
    @Multipart
    @POST("{pageId}/products/{productId}/photos.json")
    suspend fun uploadPhotos(
        @Path("pageId") pageId: String,
        @Path("productId") productId: Long,
        @Part body: List<MultipartBody.Part>,
    )

    @PUT("{pageId}/products/{productId}.json")
    suspend fun updateProduct(
        @Path("pageId") pageId: String,
        @Path("productId") productId: Long,
        @Body product: MerchandiseEditRequest,
    ): ProductGson.Product

    /**
     * The leading slash makes Retrofit resolve this path from the host root instead of appending
     * it to the base URL's path.
     */
    @PUT("/{pageId}/products/{productId}/photos/{photoId}.json")
    suspend fun updatePhoto(
        @Path("pageId") pageId: String,
        @Path("productId") productId: Long,
        @Path("photoId") photoId: Long,
        @Body body: PhotoUpdateRequest,
    )

    /**
     * The result type is nullable, so callers must handle a null variant.
     */
    @POST("{pageId}/products/{productId}/variants.json")
    suspend fun createVariant(
        @Path("pageId") pageId: String,
        @Path("productId") productId: Long,
        @Body data: CreateVariantRequestModel,
    ): ProductVariant?

    @PUT("{pageId}/products/{productId}/variants/{variantId}.json")
    suspend fun updateVariant(
        @Path("pageId") pageId: String,
        @Path("productId") productId: Long,
        @Path("variantId") variantId: Long,
        @Body data: EditVariantRequestModel,
    ): VariantResponse

    /**
     * Removes the whole product, not a single variant.
     */
    @DELETE("{pageId}/products/{productId}.json")
    suspend fun deleteProduct(
        @Path("pageId") pageId: String,
        @Path("productId") productId: Long,
    )

    @DELETE("{pageId}/products/{productId}/variants/{variantId}.json")
    suspend fun deleteVariant(
        @Path("pageId") pageId: String,
        @Path("productId") productId: Long,
        @Path("variantId") variantId: Long,
    )

    /**
     * Like updatePhoto, this path starts with a slash and resolves from the host root.
     */
    @DELETE("/{pageId}/products/{productId}/photos/{photoId}.json")
    suspend fun deletePhoto(
        @Path("pageId") pageId: String,
        @Path("productId") productId: Long,
        @Path("photoId") photoId: Long,
    )

    /**
     * The stock move is addressed by variantId under the page, with no productId in the path.
     */
    @POST("{pageId}/stock_moves/{variantId}.json")
    suspend fun createStockMove(
        @Path("pageId") pageId: String,
        @Path("variantId") variantId: Long,
        @Body data: ProductVariant.StockMove,
    )
}
