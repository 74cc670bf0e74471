/*
 * Uploads a store's logo and cover images as multipart parts, then reads the storefront back to
 * return the image URLs. Each optional content Uri is turned into a file path. A part is built
 * only when that path resolves and the file exists; otherwise null is passed for that image.
 */
package app.tordara.domain

import account.permission.AccountApi
import app.data.ReportService
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

class UploadStoreImageUseCase(
  private val service: AccountApi,
  private val fileUtils: ReportService,
) : SingleFlowUseCase<UploadStoreImageUseCase.Params, UploadStoreImageUseCase.Result>() {

  override suspend fun execute(params: Params): Result {
    val logoPart = params.logoUri?.let {
      fileUtils.getFilePath(it)?.let { path ->
        val file = File(path)
        if (file.exists()) {
          MultipartBody.Part.createFormData(
            "account[storefront_logo]",
            file.name,
            file.asRequestBody("image/*".toMediaTypeOrNull())
          )
        } else null
      }
    }
    val coverPart = params.coverUri?.let {
      fileUtils.getFilePath(it)?.let { path ->
        val file = File(path)
        if (file.exists()) {
          MultipartBody.Part.createFormData(
            "account[storefront_cover]",
            file.name,
            file.asRequestBody("image/*".toMediaTypeOrNull())
          )
        } else null
      }
    }

    // Cover comes before logo in these arguments, the reverse of their order in Params.
    service.uploadAccountImages(params.accountId, coverPart, logoPart)

    // The URLs come from a separate details fetch after the upload, not from the upload call.
    val details = service.getStorefrontDetails(params.accountId)
    return Result(
      logoUrl = details.logo?.url,
      coverUrl = details.cover?.url
    )
  }

  data class Params(
    val accountId: Long,
    val logoUri: android.net.Uri?,
    val coverUri: android.net.Uri?
  )

  data class Result(
    val logoUrl: String? = null,
    val coverUrl: String? = null
  )
}
