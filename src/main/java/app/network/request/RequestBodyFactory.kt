/*
 * Builds OkHttp request bodies and multipart parts for form-style API calls. It returns them
 * either as maps from bracketed form keys to bodies, or as ordered lists of MultipartBody.Part.
 * Every text value goes through stringPart, which wraps it with the multipart/form-data media
 * type. longPart and booleanPart turn numbers and flags into text first, and buildPart makes a
 * plain form field. File uploads go through imagePart, which documentParts also uses for local
 * images. The object keeps no state, so each call produces fresh, independent collections.
 */
package app.network.request

import android.text.TextUtils
import account2.AdminPermissionGson
import app.account.builder.AccountInfoBuilder
import app.document.EvidenceItem
import logging.Logger
import app.ui.MimeTypeUtils as MimeTypes
import app.ui.TextFormatter
import com.dralevia.page365.service.settings.automessage.model.AwayGson
import com.dralevia.page365.service.settings.automessage.model.QuestionerGson
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody as c0_2
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File

object RequestBodyFactory {

    /**
     * Wraps text as a multipart/form-data body. A null input is sent as the literal text "null"
     * rather than left out, so callers that must skip a field check for null before calling.
     */
    fun stringPart(s : String?) : c0_2 {
        val descriptionString = s
        val description = descriptionString?.let {
            it.toRequestBody("multipart/form-data".toMediaType())
        }
        return description
            ?: "null".toRequestBody("multipart/form-data".toMediaType())
    }

    private fun longPart(long: Long): c0_2 {
        return stringPart(long.toString())
    }

    /**
     * The string template renders a null flag as "null" and true or false as "true" or "false".
     */
    private fun booleanPart(boolean: Boolean?): c0_2 {
        return stringPart("$boolean")
    }

    /**
     * Creates a form field with no file name. A null value becomes an empty string, so this never
     * yields null and the ?.let guards around its callers always run.
     */
    private fun buildPart(key: String, value: String?) : MultipartBody.Part
            = MultipartBody.Part.createFormData(key, value?: "")

    /**
     * Only device_type, fixed to "android", and access_token are always present. Every other key
     * is added only when its argument is non-null, so a null email sends no email key at all. The
     * map is a HashMap, so the iteration order of the parts is unspecified.
     */
    fun signInParts(
            name: String?,
            email: String?,
            deviceToken: String?,
            userFbId: String?,
            accessToken: String,
            realmId: String? = null,
            lang: String? = null
    ): HashMap<String, c0_2?> {
        val requestBodyMap = HashMap<String, c0_2?>()
        val deviceType = stringPart("android")
        val fbAccessToken = stringPart(accessToken)
        if (name != null) {
            requestBodyMap["name"] = stringPart(name)
        }
        if (email != null) {
            requestBodyMap["email"] = stringPart(email)
        }
        if (userFbId != null) {
            requestBodyMap["user_fbid"] = stringPart(userFbId)
        }
        if (lang != null) {
            requestBodyMap["lang"] = stringPart(lang)
        }
        requestBodyMap["device_type"] = deviceType
        if (deviceToken != null) {
            requestBodyMap["device_token"] = stringPart(deviceToken)
        }
        requestBodyMap["access_token"] = fbAccessToken
        if (realmId != null) {
            requestBodyMap["realm_id"] = stringPart(realmId)
        }
        Logger.log(requestBodyMap.toString())
        return requestBodyMap
    }

    /**
     * Reads fields from the builder and assigns each one to the key listed below it. createdAt
     * must be non-null, because the !! throws a NullPointerException otherwise. Other nullable
     * fields still produce a part, sent as "null".
     */
    fun updateProfileParts(data: AccountInfoBuilder): Map<String, c0_2> {
        val map = HashMap<String, c0_2>()
        val uId = data.avatarUrl
        val locale = data.locale
        val customDomainStringPart: c0_2 = stringPart(TextFormatter.formatInteger(data.createdAt!!))
        val verifiedPart = data.verified.let { booleanPart(it) }
        val lang = data.phone
        val merchantSiteUrl = data.address
        map["account[address]"] = stringPart(data.username)
        map["account[phone]"] = stringPart(uId)
        map["account[email]"] = stringPart(locale)
        map["account[order_expires_in]"] = customDomainStringPart
        map["account[buy_keyword]"] = verifiedPart
        map["account[lang]"] = stringPart(lang)
        map["account[custom_domain]"] = stringPart(merchantSiteUrl)
        return map
    }

    /**
     * Returns a one-entry map whose key wraps the given name in account[...]. For example, key "x"
     * with true gives account[x] = "true".
     */
    fun updateAccountFlag(key: String, value: Boolean): Map<String, c0_2> {
        val map = LinkedHashMap<String, c0_2>()
        return map.apply { put("account[$key]", booleanPart(value)) }
    }

    /**
     * Both keys are always sent, and the expiry is written as its decimal text, so 48 becomes
     * "48".
     */
    fun updateAccountExpiryAndKeyword(orderExpiresIn: Long, isWelreLor: Boolean): Map<String, c0_2> {
        val map = HashMap<String, c0_2>()
        val orderExpiresInPart: c0_2 = longPart(orderExpiresIn)
        val isWelreLorPart: c0_2 = booleanPart(isWelreLor)

        map["account[order_expires_in]"] = orderExpiresInPart
        map["account[buy_keyword]"] = isWelreLorPart
        return map
    }

    /**
     * All three keys are always present, so a null argument sends the text "null" instead of
     * leaving the field out.
     */
    fun updateStoreInfo(storeDetail: String?, facebookPixel: String?, googleAnalytics: String?): Map<String, c0_2?> {
        val description = stringPart(storeDetail)
        val markupPixelString = stringPart(facebookPixel)
        val markupStatsString = stringPart(googleAnalytics)
        val parts = HashMap<String, c0_2?>()
        parts["account[about]"] = description
        parts["account[merchant_ga_tracker]"] = markupStatsString
        parts["account[merchant_pixel_tracker]"] = markupPixelString
        return parts
    }

    /**
     * Unlike updateStoreInfo, each key is added only when its argument is non-null. The bank
     * account id is formatted through TextFormatter.formatInteger before wrapping.
     */
    fun updateStoreProfile(profileType: String?, bankAccountId: Long?, businessType: String?, productType: String?, shopUrl: String?, returnPolicy: String?): Map<String, c0_2?> {
        val requestBodyMap = HashMap<String, c0_2?>()
        if (profileType != null) {
            requestBodyMap["profile_type"] = stringPart(profileType)
        }
        if (bankAccountId != null) {
            requestBodyMap["bank_account_id"] = stringPart(TextFormatter.formatInteger(bankAccountId))
        }
        if (businessType != null) {
            requestBodyMap["business_type"] = stringPart(businessType)
        }
        if (productType != null) {
            requestBodyMap["product_type"] = stringPart(productType)
        }
        if (shopUrl != null) {
            requestBodyMap["shop_url"] = stringPart(shopUrl)
        }
        if (returnPolicy != null) {
            requestBodyMap["return_policy"] = stringPart(returnPolicy)
        }
        return requestBodyMap
    }

    /**
     * Both keys are indexed by tagId, so tagId "7" with name "Sale" gives tags[7][id] = "7" and
     * tags[7][name] = "Sale".
     */
    fun createTagParts(tagId: String, newTag: String): HashMap<String?, c0_2?> {
        val nameRequestBody = stringPart(newTag)
        val idRequestBody = stringPart(tagId)
        val tagRequest = HashMap<String?, c0_2?>()
        tagRequest["tags[$tagId][id]"] = idRequestBody
        tagRequest["tags[$tagId][name]"] = nameRequestBody
        return tagRequest
    }

    fun refillPart(refillAmount: Long): Map<String, c0_2> {
        val map = HashMap<String, c0_2>()
        map["refill"] = longPart(refillAmount)
        return map
    }

    /**
     * Adds two entries per permission, keyed by its id: permission 5, enabled, gives
     * permissions[5][id] = "5" and permissions[5][can_access] = "true". A null list yields an
     * empty map, and two permissions sharing an id overwrite each other's entries.
     */
    fun permissionParts(permissions: List<AdminPermissionGson.Permission>?): Map<String, c0_2> {
        val map = HashMap<String, c0_2>()
        permissions.orEmpty().forEach {
            map["permissions[${it.id}][id]"] = longPart(it.id)
            map["permissions[${it.id}][can_access]"] = booleanPart(it.enabled)
        }
        return map
    }

    /**
     * All four order fields are always sent. The id goes through TextFormatter.formatInteger, and
     * the amount goes through TextFormatter.formatTwoDecimals, whose result is then converted to
     * text.
     */
    fun bankPaymentParts(
            bankAccountId: Long, paidDate: String, paidTime: String,
            paidAmount: Double
    ): Map<String, c0_2> {
        val bankAccountIdRequestBody = stringPart(TextFormatter.formatInteger(bankAccountId))
        val paidDateRequestBody = stringPart(paidDate)
        val paidTimeRequestBody = stringPart(paidTime)
        val paidAmountRequestBody = stringPart(TextFormatter.formatTwoDecimals(paidAmount).toString()
        )
        val map = HashMap<String, c0_2>()
        map["order[bank_account_id]"] = bankAccountIdRequestBody
        map["order[paid_date]"] = paidDateRequestBody
        map["order[paid_time]"] = paidTimeRequestBody
        map["order[paid_amount]"] = paidAmountRequestBody
        return map
    }

    /**
     * Turns evidence items into upload parts in input order, naming each by its documentType code
     * 1 through 8. Items with any other code, or a null collection, produce nothing.
     */
    fun documentParts(datas: Collection<EvidenceItem>?) : List<MultipartBody.Part> {
        return mutableListOf<MultipartBody.Part>().apply {
            datas.orEmpty().forEach {
                val ownerId = it.documentType
                val name = when(ownerId) {
                    1 -> "passbook_img"
                    2 -> "id_card_img"
                    3 -> "bank_statement_img"
                    4 -> "company_regis_doc_img"
                    5 -> "company_cert_img"
                    6 -> "shareholder_img"
                    7 -> "vat_regis_img"
                    8 -> "add_doc_img"
                    else -> null
                }
                if(name != null) {
                    // Type 8 also sends the item's title under add_doc_name, placed before its
                    // image part.
                    if(ownerId == 8) {
                        add(MultipartBody.Part.createFormData("add_doc_name", it.title))
                    }
                    // A local image takes precedence over imageUrl, so when image is set the URL
                    // is never sent. If imagePart then returns null, because the file is missing
                    // or its type is unknown, the item contributes no image part.
                    if(it.image != null) {
                        imagePart(name, it.image?.path)?.let {
                            add(it)
                        }
                    } else if (!TextUtils.isEmpty(it.imageUrl)) {
                        if(!TextUtils.isEmpty(it.imageUrl)) {
                            add(MultipartBody.Part.createFormData(name, it.imageUrl))
                        }
                    }
                }
            }
        }
    }

    /**
     * A null setting yields an empty list. The id and the start and end times are added only when
     * present. The enabled flags and messages are always added, with nulls rendered as "null" by
     * the string templates. Parts keep the order in which they are added.
     */
    fun awaySettingParts(data: AwayGson?) : List<MultipartBody.Part> {
        return mutableListOf<MultipartBody.Part>().apply {
            data?.let {
                it.id?.let {
                    // The id is converted to Long and then to text, so it is sent as a whole
                    // number.
                    add(MultipartBody.Part.createFormData("away[id]", it.toLong().toString()))
                }
                it.vacationStart?.let {
                    buildPart("away[vacation_start]", it)?.let {
                        add(it)
                    }
                }
                it.vacationEnd?.let {
                    buildPart("away[vacation_end]", it)?.let {
                        add(it)
                    }
                }
                add(buildPart("away[vacation_public_enabled]", "${data.vacationPublicEnabled}"))
                add(buildPart("away[vacation_private_enabled]", "${data.vacationPrivateEnabled}"))
                add(buildPart("away[vacation_public_privately]", "${data.vacationPublicPrivately}"))
                add(buildPart("away[vacation_public_privately]", "${data.vacationPublicPrivately}"))
                add(buildPart("away[vacation_message]", "${data.vacationMessage}"))
                add(buildPart("away[vacation_enabled]", "${data.vacationEnabled}"))

                it.afkStart?.let {
                    buildPart("away[afk_start]", it)?.let {
                        add(it)
                    }
                }
                it.afkEnd?.let {
                    buildPart("away[afk_end]", it)?.let {
                        add(it)
                    }
                }
                add(buildPart("away[afk_public_enabled]", "${data.afkPublicEnabled}"))
                add(buildPart("away[afk_private_enabled]", "${data.afkPrivateEnabled}"))

                add(buildPart("away[afk_public_privately]", "${data.afkPublicPrivately}"))

                add(buildPart("away[afk_message]", "${data.afkMessage}"))
                add(buildPart("away[afk_enabled]", "${data.afkEnabled}"))
            }
        }
    }

    /**
     * Nothing is sent unless the questioner has an id, and every key is indexed by that id: id 3
     * gives questioners[3][id] = "3". qid, question, answer and enabled are each added only when
     * non-null. A null questioner yields an empty list.
     */
    fun questionerParts(data: QuestionerGson?): List<MultipartBody.Part> {
        return mutableListOf<MultipartBody.Part>().apply {
            data?.let {
                it.id?.toLong()?.let { id ->
                    add(buildPart("questioners[$id][id]", id.toString()))
                    val qId = it.qid
                    qId?.let {
                        buildPart("questioners[$id][qid]", it.toLong().toString())?.let {
                            add(it)
                        }
                    }
                    val question = data.question
                    question?.let {
                        buildPart("questioners[$id][question]", it)?.let {
                            add(it)
                        }
                    }
                    val answer = data.answer
                    answer?.let {
                        buildPart("questioners[$id][answer]", it)?.let {
                            add(it)
                        }
                    }

                    data.enabled?.let {
                        buildPart("questioners[$id][enabled]", "$it")?.let {
                            add(it)
                        }
                    }
                }
            }
        }
    }

    /**
     * Only bank_accounts[enabled] is always present. The name, bank_slug, no, id and account_id
     * keys are added only for non-null arguments.
     */
    fun bankAccountParts(
        isEnabled: Boolean,
        bankId: Long?,
        bankSlug: String?,
        bankAccountNumber: String?,
        bankAccountOwner: String?,
        plaidAccountId: String?
    ): Map<String, c0_2?> {
        val requestBodyMap = HashMap<String, c0_2?>()

        if (bankAccountOwner != null) {
            requestBodyMap["bank_accounts[name]"] = stringPart(bankAccountOwner)
        }
        requestBodyMap["bank_accounts[enabled]"] = booleanPart(isEnabled)
        if (bankSlug != null) {
            requestBodyMap["bank_accounts[bank_slug]"] = stringPart(bankSlug)
        }
        if (bankAccountNumber != null) {
            requestBodyMap["bank_accounts[no]"] = stringPart(bankAccountNumber)
        }
        if(bankId != null) {
            requestBodyMap["bank_accounts[id]"] = stringPart("${bankId}")
        }


        if(plaidAccountId != null) {
            requestBodyMap["bank_accounts[account_id]"] = stringPart(plaidAccountId)
        }
        return requestBodyMap
    }

    /**
     * Returns null when the key or path is null or empty, when the file does not exist, or when
     * MimeTypes.getMimeType returns null for its path. Otherwise it builds a file part named key,
     * using the file's own name, with a body that reads the file under that MIME type.
     */
    fun imagePart(key: String?, imagePath: String?): MultipartBody.Part? {
        if (imagePath.isNullOrEmpty() || key.isNullOrEmpty()) return null
        val file = File(imagePath)
        if (!file.exists()) return null
        if (MimeTypes.getMimeType(file.path) != null) {
            val fileName = file.name
            val requestFile = file.asRequestBody(MimeTypes.getMimeType(file.path).toMediaType())
                return MultipartBody.Part.createFormData(
                        key.orEmpty(),
                        fileName,
                        requestFile
                )
        }
        return null
    }
}
