/*
 * Declares Retrofit endpoints for one page's products, product categories (called albums here) and
 * social photo lists, each path starting with the pageId segment. Methods come in three styles: an
 * RxJava Single (imported as ResultSource) wrapping a Response, a Call, and suspend functions.
 * Several endpoints are declared twice in different styles, so changing a URL or parameter means
 * changing each twin.
 */
package app.product

import app.gson.ResponseGson
import com.dralevia.page365.service.album.model.AlbumCategoryRequest
import com.dralevia.page365.service.album.model.AlbumGson
import com.dralevia.page365.service.album.model.AlbumRequest
import com.dralevia.page365.service.album.model.ImportProductListToAlbumRequest
import com.dralevia.page365.service.album.model.NewAlbumGson
import com.dralevia.page365.service.album.model.PhotoGson
import com.dralevia.page365.service.album.model.ProductAlbumHolder
import com.dralevia.page365.service.album.model.ProductGson
import okhttp3.MultipartBody
import io.reactivex.Single as ResultSource
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface ProductService {

    /**
     * Sends the import as multipart parts, while importProductsToAlbum posts to the same URL with
     * a JSON body.
     */
    @Multipart
    @POST("{pageId}/products/import.json")
    fun importProductsFromParts(
        @Path("pageId") pageId: String,
        @Query("category_id") categoryId: Long,
        @Part parts: List<MultipartBody.Part>
    ): ResultSource<Response<NewAlbumGson.Album>>

    /**
     * The search text is sent as the search query parameter, encoded by Retrofit.
     */
    @GET("{pageId}/storefront/products.json")
    fun searchStorefrontProducts(
        @Path("pageId") pageId: String,
        @Query("search") queryString: String
    ): Call<ProductGson>

    /**
     * Returns the body directly, so a non-2xx reply surfaces as a thrown HttpException rather than
     * a value.
     */
    @GET("{pageId}/product_categories/{category_id}.json")
    suspend fun getAlbum(@Path("pageId") pageId: String, @Path("category_id") categoryId: Long): NewAlbumGson.Album

    /**
     * Returns Response<Unit> so the caller reads the status itself, and the String-id twin below
     * returns Call<Void>.
     */
    @DELETE("{pageId}/product_categories/{albumId}.json")
    suspend fun deleteAlbum(@Path("pageId") pageId: String, @Path("albumId") albumId: Long): Response<Unit>

    /**
     * Same endpoint as listAlbums, which returns a Single instead.
     */
    @GET("{pageId}/product_categories.json")
    suspend fun fetchAlbums(@Path("pageId") pageId: String): NewAlbumGson

    @POST("{pageId}/product_categories.json")
    fun createAlbum(
        @Path("pageId") pageId: String,
        @Body request: AlbumCategoryRequest
    ): ResultSource<Response<NewAlbumGson.Album>>

    /**
     * Overloaded with the Call version below, which takes the album id as a String, and both send
     * AlbumRequest as the body.
     */
    @PUT("{pageId}/product_categories/{albumId}.json")
    suspend fun updateAlbum(
        @Path("pageId") pageId: String,
        @Path("albumId") albumId: Long,
        @Body data: AlbumRequest
    ): ResponseGson

    @PUT("{pageId}/product_categories/{albumId}.json")
    fun updateAlbum(
        @Path("pageId") pageId: String,
        @Path("albumId") albumId: String,
        @Body data: AlbumRequest
    ): Call<ResponseGson>


    /**
     * The fixed query values stay in the URL and Retrofit appends page, which defaults to 1 when
     * omitted.
     */
    @GET("{pageId}/photos.json?group=album&latest=true&type=facebook")
    fun getFacebookPhotoList(@Path("pageId") pageId: String, @Query("page") page: Int = 1): ResultSource<Response<PhotoGson>>

    @GET("{pageId}/photos.json?latest=true&type=instagram")
    fun getInstagramPhotoList(@Path("pageId") pageId: String, @Query("page") page: Int = 1): ResultSource<Response<PhotoGson>>

    @DELETE("{pageId}/product_categories/{albumId}.json")
    fun deleteAlbum(@Path("pageId") pageId: String, @Path("albumId") albumId: String): Call<Void>


    /**
     * Retrofit leaves a null query out of the URL, so category and page are then the only filters
     * sent.
     */
    @GET("{pageId}/products.json")
    fun listProducts(
        @Path("pageId") pageId: String,
        @Query("category_id") albumId: Long,
        @Query("page") page: Int,
        @Query("search") query: String?,
    ): Call<ProductGson>

    @GET("{pageId}/products.json")
    suspend fun searchProducts(
        @Path("pageId") pageId: String,
        @Query("category_id") albumId: Long,
        @Query("page") page: Int,
        @Query("search") query: String?,
    ): ProductGson

    /**
     * Call twin of the suspend updateProduct below, and both PUT a ProductAlbumHolder and parse
     * the updated product.
     */
    @PUT("{pageId}/products/{productId}.json")
    fun updateProductCall(
        @Path("pageId") pageId: String,
        @Path("productId") productId: Long,
        @Body product: ProductAlbumHolder
    ): Call<ProductGson.Product>

    @DELETE("{pageId}/products/{productId}.json")
    suspend fun deleteProduct(
        @Path("pageId") pageId: String,
        @Path("productId") productId: Long
    ): Response<Unit>

    @PUT("{pageId}/products/{productId}.json")
    suspend fun updateProduct(
        @Path("pageId") pageId: String,
        @Path("productId") productId: Long,
        @Body product: ProductAlbumHolder
    ): ProductGson.Product


    @GET("{pageId}/product_categories.json")
    fun listAlbums(@Path("pageId") pageId: String): ResultSource<Response<NewAlbumGson>>

    /**
     * Reads albums.json rather than product_categories and parses the reply as AlbumGson, with
     * type sent as a query value.
     */
    @GET("{pageId}/albums.json")
    fun listAlbumsOfType(
        @Path("pageId") pageId: String,
        @Query("type") type: String
    ): ResultSource<Response<AlbumGson>>

    /**
     * The boolean is sent as every_product=true or false, and sort is passed through as given.
     */
    @GET("{pageId}/product_categories.json")
    fun listAlbumsFiltered(
        @Path("pageId") pageId: String,
        @Query("every_product") isEveryProduct: Boolean,
        @Query("sort") sort: String
    ): Call<NewAlbumGson>

    @POST("{pageId}/products/import.json")
    fun importProductsToAlbum(
        @Path("pageId") pageId: String,
        @Query("category_id") categoryId: Long,
        @Body importProductListToAlbumListRequestModel: ImportProductListToAlbumRequest
    ): ResultSource<Response<ResponseGson>>

    /**
     * Lists products with for_browser=true fixed in the URL and only page varying, so no category
     * filter is sent.
     */
    @GET("{pageId}/products.json?for_browser=true")
    fun listBrowserProducts(
        @Path("pageId") pageId: String,
        @Query("page") page: Int
    ): Call<ProductGson>
}
