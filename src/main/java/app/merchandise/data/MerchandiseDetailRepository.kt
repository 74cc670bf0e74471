/*
 * Wraps edits of one product: a GraphQL query reads its details, and REST calls delete it, change
 * stock or info fields, and upload, remove or reorder photos. Each REST call passes authToken
 * first, while the query uses appToken from the base class.
 */
package app.merchandise.data

import account.data.AccountInfoRepository
import app.base.BaseRepository
import photo.PhotoUpdateRequest as PhotoPositionRequest
import app.product.graphql.ProductDetailGraphQuery
import app.ui.MimeTypeUtils as MimeTypeHelper
import com.apollographql.apollo3.ApolloClient
import com.dralevia.page365.service.album.model.ProductGson
import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import product.variant.ProductVariantApi

class MerchandiseDetailRepository(private val apolloClient: ApolloClient,
                                  private val restApi: ProductVariantApi,
                                  private val accountInfoRepository: AccountInfoRepository) : BaseRepository(accountInfoRepository) {
    /**
     * Uses the account title as the REST token, with an empty string when the title is null.
     */
    private fun authToken() = accountInfoRepository.getAccountTitle().orEmpty()

    suspend fun deleteProduct(productId: Long) {
        restApi.deleteProduct(authToken(), productId)
    }

    /**
     * Sends only id and the three stock fields; every other Product field keeps its null default,
     * and a null argument here also stays null.
     */
    suspend fun updateStockSettings(productId: Long,
                                    stockable: Boolean?,
                                    enabled: Boolean?,
                                    type: MerchandiseEditRequest.OutOfStockPolicy?): ProductGson.Product? {
        return restApi.updateProduct(authToken(), productId,
                MerchandiseEditRequest(MerchandiseEditRequest.Product(productId, stockable, enabled, type)))
    }

    /**
     * Named arguments are needed because Product lists these fields after the stock ones;
     * fullPrice becomes priceBeforeDiscount and parentSku becomes the sku field.
     */
    suspend fun updateProductInfo(productId: Long,
                                  name: String?,
                                  price: Double?,
                                  fullPrice: Double?,
                                  weight: Double?,
                                  detail: String?,
                                  costPrice: Double?,
                                  parentSku: String?): ProductGson.Product? {
        return restApi.updateProduct(
                authToken(), productId,
                MerchandiseEditRequest(MerchandiseEditRequest.Product(productId, name = name, price = price, weight = weight,
                        detail = detail, priceBeforeDiscount = fullPrice,
                        costPrice = costPrice, parentSku = parentSku)))
    }

    suspend fun getMerchandiseDetail(productId: Long): ProductDetailGraphQuery.Data? {
        // The query takes an Int id, so productId is narrowed with toInt, which keeps only the low
        // 32 bits: 2147483648 would become -2147483648.
        val graphqlQuery = ProductDetailGraphQuery(appToken(), productId.toInt())
        return apolloClient.query(graphqlQuery).execute().data
    }

    suspend fun deletePhoto(productId: Long, photoId: Long) {
        restApi.deletePhoto(authToken(), productId, photoId)
    }

    suspend fun updatePhotoPosition(productId: Long, photoId: Long, position: Int) {
        restApi.updatePhoto(authToken(), productId, photoId, PhotoPositionRequest(position))
    }

    /**
     * Sends a new_version flag, then two parts per file keyed by its index: source set to upload,
     * and the file typed by the MIME type of its path. Two photos give five parts; an empty list
     * sends only the flag.
     */
    suspend fun uploadPhotos(productId: Long, photos: List<File>) {
        restApi.uploadPhotos(authToken(), productId, listOf(
                MultipartBody.Part.createFormData("new_version", "true"),
                *(photos.flatMapIndexed { index, file ->
                    listOf(
                            MultipartBody.Part.createFormData("photos[$index][source]",
                                    "upload"),
                            MultipartBody.Part.createFormData("photos[$index][file]", file.name,
                                    file.asRequestBody(MimeTypeHelper.getMimeType(file.path).toMediaType()))
                    )
                }.toTypedArray()),
        ))
    }

}
