/*
 * Drives a storefront edit screen: it loads the storefront for the cached account's id, keeps its
 * keyword, headline and subheadline as local state, and sends all three back on every keyword
 * change, cover upload or logo upload. attachView must run before any other method, because view
 * is lateinit and every path uses it. Each network call turns a loading or refreshing indicator on
 * and off and reports the result through showSaved, showError or showCallDetailError. After a
 * successful text save, the local values are copied into the loaded storefront, which is then
 * shown again.
 */
package app.account.storefront

import android.text.TextUtils
import app.network.request.RequestBodyFactory
import app.api.service.RankingService
import app.api.service.Storefront
import app.gson.SuccessWithErrorResponse
import app.imagepicker3.ImagePickers
import account.data.AccountInfoRepository
import com.dralevia.page365.service.account.model.AccountResponse
import com.dralevia.page365.util.imagepicker.viewmodel.ImageEntryEntity
import java.io.File
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class StorefrontEditPresenter(private val api: RankingService, repository: AccountInfoRepository) : StorefrontContract {
    /**
     * Read once at construction; if there is no cached account, accountId is null and that null is
     * passed to every request.
     */
    private val account: AccountResponse? = repository.getCachedAccount()
    private lateinit var view: StorefrontView
    private var storefront: Storefront? = null

    private val accountId = account?.getId()
    /**
     * These start as empty strings until showStorefront overwrites them from the loaded
     * storefront, possibly with null.
     */
    private var headline: String? = ""
    private var subheadline: String? = ""
    private var keyword: String? = ""


    /**
     * Headline takes details.facebookPixel and subheadline takes details.googleAnalytics; null
     * details leave those two unchanged, and a null storefront leaves all three unchanged but is
     * still passed to the view.
     */
    private fun showStorefront(storefront: Storefront?, title: String?) {
        if (storefront != null) {
            storefront.details?.let {
                headline = it.facebookPixel
                subheadline = it.googleAnalytics
            }
            keyword = storefront.keyword
        }
        view.showStorefront(storefront)
        // A null or empty title hides it, so the !! below is reached only with a non-null title.
        if (TextUtils.isEmpty(title)) {
            view.hideTitle()
        } else {
            view.showTitle(title!!)
        }
    }

    /**
     * Every request carries all three text values, so an image upload also resends the current
     * keyword, headline and subheadline.
     */
    private fun buildParams(): Map<String, RequestBody?> {
        return RequestBodyFactory.updateStoreInfo(keyword, headline, subheadline)
    }

    private fun saveAccountInfo() {
        view.setLoading(true)
        api.updateStorefront(accountId, buildParams())
                .enqueue(object : Callback<SuccessWithErrorResponse> {
                    override fun onResponse(call: Call<SuccessWithErrorResponse>, response: Response<SuccessWithErrorResponse>) {
                        view.setLoading(false)
                        // Both HTTP success and the body's isSuccess flag are required; a
                        // successful response with no body falls to the error branch and calls
                        // showError with null.
                        if (response.isSuccessful && response.body()?.isSuccess == true) {
                            view.showSaved()
                            // Copy the saved values into the loaded storefront before showing it again
                            if (subheadline != null || headline != null) {
                                // Creates empty details when they are missing so the next two
                                // assignments have a target; if no storefront was loaded, all of
                                // these steps do nothing.
                                storefront?.details ?: kotlin.run { storefront?.details = Storefront.StorefrontDetails() }
                                if (subheadline != null) storefront?.details?.googleAnalytics = subheadline
                                if (headline != null) storefront?.details?.facebookPixel = headline
                            }
                            if (keyword != null) storefront?.keyword = keyword
                            // Redisplaying reads the details back into the fields, so the state
                            // stays consistent with what was just saved.
                            showStorefront(storefront, account?.getName())
                        } else {
                            view.showError(response.body()?.errors?.joinToString(","))
                        }
                    }

                    override fun onFailure(call: Call<SuccessWithErrorResponse>, t: Throwable) {
                        view.setLoading(false)
                        view.showError(null)
                    }
                })
    }

    private fun uploadCover(image: ImageEntryEntity) {
        // When no image part can be built, nothing happens: no loading indicator, no request and
        // no error.
        ImagePickers.createImagePart(
                "account[storefront_cover]",
                image)?.let { part ->
            view.setLoading(true)
            api.uploadCover(accountId, buildParams(), part)
                    .enqueue(object : Callback<SuccessWithErrorResponse> {
                        override fun onFailure(call: Call<SuccessWithErrorResponse>, t: Throwable) {
                            view.setLoading(false)
                            view.showError(null)
                        }

                        override fun onResponse(call: Call<SuccessWithErrorResponse>, response: Response<SuccessWithErrorResponse>) {
                            view.setLoading(false)
                            if (response.isSuccessful && response.body()?.isSuccess == true) {
                                view.showSaved()
                                // The view is given the local picked file's path, not anything
                                // returned by the server.
                                view.showCoverImage(File(image.path).path)
                            } else {
                                view.showError(response.body()?.errors?.joinToString(","))
                            }
                        }
                    })
        }
    }

    private fun uploadLogo(image: ImageEntryEntity) {
        // Follows the same flow as uploadCover, using the logo field name and the logo endpoint.
        ImagePickers.createImagePart(
                "account[storefront_logo]",
                image)?.let { part ->
            view.setLoading(true)
            api.uploadLogo(accountId, buildParams(), part)
                    .enqueue(object : Callback<SuccessWithErrorResponse> {
                        override fun onFailure(call: Call<SuccessWithErrorResponse>, t: Throwable) {
                            view.setLoading(false)
                            view.showError(null)
                        }

                        override fun onResponse(call: Call<SuccessWithErrorResponse>, response: Response<SuccessWithErrorResponse>) {
                            view.setLoading(false)
                            if (response.isSuccessful && response.body()?.isSuccess == true) {
                                view.showSaved()
                                view.showLogoImage(File(image.path).path)
                            } else {
                                view.showError(response.body()?.errors?.joinToString(","))
                            }
                        }
                    })
        }
    }

    override fun setCoverImage(imageEntry: ImageEntryEntity) {
        uploadCover(imageEntry)
    }

    override fun setLogoImage(imageEntry: ImageEntryEntity) {
        uploadLogo(imageEntry)
    }

    override fun onKeywordChanged(s: String) {
        // Every change saves at once, so rapid edits each send their own request.
        keyword = s
        saveAccountInfo()
    }

    override fun loadStorefront() {
        view.setRefreshing(true)
        api.getStorefront(accountId)
                .enqueue(object : Callback<Storefront> {
                    override fun onFailure(call: Call<Storefront>, t: Throwable) {
                        view.setRefreshing(false)
                        view.showCallDetailError()
                    }

                    override fun onResponse(call: Call<Storefront>, response: Response<Storefront>) {
                        view.setRefreshing(false)
                        if (response.isSuccessful) {
                            // The stored storefront is replaced even by a null body; in that case
                            // later saves skip the copy-back.
                            storefront = response.body()
                            if (storefront == null) {
                                view.showCallDetailError()
                            } else {
                                showStorefront(storefront, account?.getName())
                            }
                        } else {
                            view.showCallDetailError()
                        }
                    }
                })
    }

    fun attachView(view: StorefrontView) {
        this.view = view
        // Registers this presenter on the view so the two reference each other.
        this.view.setPresenter(this)
    }
}
