/*
 * Creates a store account and maps the service's reply into a Result. The email is read from a
 * JSON string stored in preferences and sent with the store details from Params. Null fields in
 * the reply fall back to the request values or fixed defaults.
 */
package app.tordara.domain

import android.content.SharedPreferences
import account.network.AccountBody
import account.network.AccountDataBody
import account.permission.AccountApi
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.dralevia.page365.api.account.data.account.AccountFeatureFlippingNetwork

class CreateStoreUseCase(
    private val service: AccountApi,
    private val prefs: SharedPreferences,
    private val gson: Gson
) : SingleFlowUseCase<
        CreateStoreUseCase.Params,
        CreateStoreUseCase.Result
        >() {

    data class Params(
        val storeName: String,
        val storeUrl: String,
        val storeAbout: String?,
        val isAvailable: Boolean
    )

    data class Result(
        val id: Long,
        val username: String,
        val storeName: String,
        val storeAbout: String,
        val lang: String,
        val phStructuralAddressEnabled: Boolean?,
        val email: String?
    )

    override suspend fun execute(params: Params): Result {

        /**
         * The email stays null if the "key_data" entry is missing or is not valid JSON. It also
         * stays null if there is no "email" member or that member is not a string. The exceptions
         * from those cases are caught by runCatching.
         */
        val email = prefs.getString("key_data", null)?.let {
            runCatching {
                gson.fromJson(it, JsonObject::class.java)
                    .get("email").asString
            }.getOrNull()
        }

        /**
         * registeredFrom is always the fixed value "android", whatever the params hold.
         */
        val request = AccountBody(
            AccountDataBody(
                about = params.storeAbout,
                name = params.storeName,
                email = email,
                username = params.storeUrl,
                usernameAvailable = params.isAvailable,
                registeredFrom = "android"
            )
        )

        val response = service.createAccount(request)

        val account = response.account

        /**
         * If the server sends no language, "th" is used. That fallback also feeds the flag check
         * below.
         */
        val lang = account.lang ?: "th"

        val featureFlipping: AccountFeatureFlippingNetwork? = account.featureFlipping

        /**
         * Worked cases for the flag. With lang "ph" and a null flag, the result is !(false ||
         * false), which is true. With lang "ph" and a false flag, it is false. With lang "th", it
         * is false whatever the flag. Although the field is Boolean?, this expression never yields
         * null.
         */
        return Result(
            id = account.id,
            username = account.username ?: params.storeUrl,
            storeName = account.name ?: params.storeName,
            storeAbout = params.storeAbout ?: "",
            lang = lang,

            // Only "ph" stores get it, unless the feature flag switches it off
            phStructuralAddressEnabled =
                !((featureFlipping?.phStructuralAddressEnabled == false) ||
                        (lang != "ph")),

            email = account.email
        )
    }
}
