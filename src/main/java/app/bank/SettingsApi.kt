/*
 * A Retrofit interface for settings endpoints. Each path starts with a page or user identifier
 * segment. Suspend methods that return a model give the parsed body directly and throw when the
 * HTTP status is not successful. Methods that return Response<Unit> hand back the status and
 * headers without throwing on an error code. Methods that return Call do nothing until the caller
 * executes or enqueues them, which is also when errors come back.
 */
package app.bank

import account.network.APIStatusNetwork as ApiStatusNetwork
import account2.AdminPermissionGson
import account2.AutoMessagesNetwork
import account2.MailerGson
import account2.PayoutSettings
import account2.SellerProfile
import account2.SmsSettings
import account2.UpdatePermissionResponse
import app.api.model.TagsPayload
import app.welrelor.WelreLorMessageBody
import app.gson.SuccessResponse
import app.prefs.NotificationPreferenceNetwork
import com.google.gson.JsonObject
import com.dralevia.page365.service.settings.setting.model.KeywordMessagesNetwork
import com.dralevia.page365.service.settings.setting.model.MessageTemplatesGson
import mailer.UpdateMailerBody
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Path

interface SettingsApi {

    /**
     * @param partMap request parameters
     */
    @Multipart
    @PUT("{pageId}/settings/permissions.json")
    suspend fun updatePermissions(
        @Path("pageId") pageId: String,
        @PartMap partMap: Map<String, @JvmSuppressWildcards RequestBody>
    ) : SuccessResponse

    /**
     * Sends a raw JsonObject, so the caller decides every field name in the body; only the
     * permission in the path is changed, unlike the multipart form update of all permissions
     * above.
     */
    @PUT("{pageId}/settings/permissions/{permissionId}/update_permission.json")
    suspend fun updatePermission(
        @Path("pageId") pageId: String,
        @Path("permissionId") permissionId: Long,
        @Body body: JsonObject
    ) : UpdatePermissionResponse


    /**
     * Returns the page's full permission settings in one object.
     */
    @GET("{pageId}/settings/permissions.json")
    suspend fun getPermissions(
        @Path("pageId") pageId: String
    ) : AdminPermissionGson


    /**
     * Fetches all buy keyword messages at once; changes go one message at a time, by key, through
     * the PUT below.
     */
    @GET("{pageId}/settings/buy_keyword_messages.json")
    suspend fun getKeywordMessages(
        @Path("pageId") pageId: String
    ) : KeywordMessagesNetwork


    /**
     * Updates only a specific buy keyword message
     */
    @PUT("{pageId}/settings/buy_keyword_messages/{key}.json")
    suspend fun updateKeywordMessage(
        @Path("pageId") pageId: String,
        @Path("key") key: String,
        @Body body : WelreLorMessageBody
    ) : Response<Unit>

    /**
     * A blocking-style Call: the caller must run it off the main thread with execute, or use
     * enqueue.
     */
    @PUT("{pageId}/settings/sms_profile.json")
    fun updateSmsProfile(
        @Path("pageId") pageId: String,
        @Body data: SmsSettings
    ): Call<SuccessResponse>


    /**
     * A multipart form request to the refill path under the SMS profile, sent as a Call like the
     * other SMS methods.
     */
    @Multipart
    @PUT("{pageId}/settings/sms_profile/refill.json")
    fun refillSmsProfile(@Path("pageId") pageId: String,
                         @PartMap partMap: Map<String, @JvmSuppressWildcards RequestBody>): Call<SuccessResponse>


    /**
     * Reads the SMS profile into the model type declared here.
     */
    @GET("{pageId}/settings/sms_profile.json")
    fun getSmsProfile(
        @Path("pageId") pageId: String
    ) : Call<PayoutSettings>

    /**
     * Loads the automatic message settings as one network object.
     */
    @GET("{pageId}/settings/auto_messages.json")
    suspend fun getAutoMessages(
        @Path("pageId") pageId: String
    ) : AutoMessagesNetwork


    /**
     * Uses POST to save the preferences, and the caller must check the status in the returned
     * Response, because an error code does not throw here.
     */
    @POST("{pageId}/settings/notification_preferences.json")
    suspend fun updateNotificationPreferences(
        @Path("pageId") pageId: String,
        @Body body: NotificationPreferenceNetwork
    ) : Response<Unit>

    /**
     * Reads the same NotificationPreferenceNetwork shape that the update sends.
     */
    @GET("{pageId}/settings/notification_preferences.json")
    suspend fun getNotificationPreferences(
        @Path("pageId") pageId: String
    ): NotificationPreferenceNetwork


    /**
     * Tags are read as a TagsPayload and written back below as a multipart form, both as Calls.
     */
    @GET("{userId}/settings/tags.json")
    fun getTags(
        @Path("userId") userId: String
    ): Call<TagsPayload>

    /**
     * @param partMap request parameters
     */
    @Multipart
    @PUT("{userId}/settings/tags.json")
    fun updateTags(
        @Path("userId") userId: String,
        @PartMap partMap: Map<String, @JvmSuppressWildcards RequestBody>
    ): Call<SuccessResponse>


    /**
     * Only a read is declared for message templates.
     */
    @GET("{userId}/settings/message_templates.json")
    fun getMessageTemplates(
        @Path("userId") userId: String
    ): Call<MessageTemplatesGson>

    /**
     * Reading and updating the mailer settings share one path; the update names its path parameter
     * username, but it fills the same first segment.
     */
    @GET("{userId}/settings/mailer.json")
    suspend fun getMailerSettings(
        @Path("userId") userId: String
    ): MailerGson

    /**
     * Returns a status object instead of the updated settings, so the caller has to reload them to
     * see the result.
     */
    @PUT("{username}/settings/mailer.json")
    suspend fun updateMailerSettings(
        @Path("username") username: String,
        @Body body: UpdateMailerBody
    ) : ApiStatusNetwork




    /**
     * This path has no settings segment, unlike the others; the upload and delete calls below
     * return the refreshed SellerProfile.
     */
    @GET("{userId}/credit_card_profile.json")
    fun getCreditCardProfile(
        @Path("userId") userId: String
    ): Call<SellerProfile>

    /**
     * @param partMap request parameters
     * @param evidencs files sent as parts
     */
    @Multipart
    @POST("{userId}/credit_card_profile/docs_verify.json")
    fun uploadCreditCardDocs(
        @Path("userId") userId: String,
        @PartMap partMap: Map<String, @JvmSuppressWildcards RequestBody>,
        @Part evidencs: List<MultipartBody.Part>
    ): Call<SellerProfile>

    /**
     * @param partMap request parameters
     * @param evidencs files sent as parts
     */
    @Multipart
    @POST("{userId}/credit_card_profile/kyc_verify.json")
    fun uploadKycDocs(
        @Path("userId") userId: String,
        @PartMap partMap: Map<String, @JvmSuppressWildcards RequestBody>,
        @Part evidencs: List<MultipartBody.Part>
    ): Call<SellerProfile>

    /**
     * Deletes by profile id and returns the SellerProfile as the server sends it back.
     */
    @DELETE("{userId}/credit_card_profile/{creditCardProfileId}.json")
    fun deleteCreditCardProfile(
        @Path("userId") userId: String,
        @Path("creditCardProfileId") ccId: Long
    ): Call<SellerProfile>
}
