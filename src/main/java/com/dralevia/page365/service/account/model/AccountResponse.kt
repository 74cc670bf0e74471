package com.dralevia.page365.service.account.model

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.dralevia.page365.api.account.data.account.AccountBadgeNetwork
import com.dralevia.page365.api.account.data.account.AccountFeatureFlippingNetwork
import com.dralevia.page365.api.account.data.account.AccountSolvilixChainProfileNetwork
import com.dralevia.page365.api.account.data.account.AccountShippingOptionNetwork
import com.dralevia.page365.api.account.data.account.AccountTaxInvoiceFormatNetwork
import com.dralevia.page365.api.account.data.account.AccountVatFormatInfoNetwork
import com.dralevia.page365.api.account.data.account.StructuralAddressNetwork
import com.dralevia.page365.service.account.model.accountgson.Plan
import com.dralevia.page365.service.authen.model.AdminPermissionResponse
import com.dralevia.page365.service.generic.Tag
import com.google.gson.annotations.SerializedName as JsonKey
import app.di7.NetworkModule
import app.ui.UrlHelper

class AccountResponse(
    @JsonKey("id")
    private val accountId: Long,

    @JsonKey("lang")
    private val lang: String? = null,

    @JsonKey("name")
    private val name: String? = null,

    @JsonKey("email")
    private val email: String? = null,

    @JsonKey("kronos_link")
    private val kronosLink: String? = null,

    @JsonKey("app_token")
    private val appToken: String? = null,

    @JsonKey("super_admin")
    private val superAdmin: Boolean = false,

    @JsonKey("badges")
    private val badges: List<AccountBadgeNetwork>? = ArrayList(),

    @JsonKey("credit_card_pkey")
    private val creditCardPkey: String? = null,

    @JsonKey("tags")
    private val tags: ArrayList<Tag>? = ArrayList(),

    @JsonKey("address")
    private val address: String? = null,

    @JsonKey("phone")
    private val phone: String? = null,

    @JsonKey("order_expires_in")
    private val orderExpiresIn: Long? = 0,

    @JsonKey("buy_keyword_enabled")
    private val welreLorEnabled: Boolean = false,

    @JsonKey("buy_keyword")
    private val welreLor: Boolean? = false,

    @JsonKey("buy_keyword_in_stock_stage")
    private val welreLorInStockStage: String? = null,

    @JsonKey("buy_keyword_module")
    private val welreLorModule: String? = null,

    @JsonKey("buy_keyword_no_product_stage")
    private val welreLorNoProductStage: String? = null,

    @JsonKey("buy_keyword_out_of_stock_stage")
    private val welreLorOutOfStockStage: String? = null,

    @JsonKey("buy_keyword_shipping_id")
    private val welreLorShippingId: Long? = null,

    @JsonKey("buy_keyword_shipping_type")
    private val welreLorShippingType: String? = null,

    @JsonKey("buy_keyword_video")
    private val welreLorVideo: Boolean? = false,

    @JsonKey("buy_keyword_without_keyword")
    private val welreLorWithoutKeyword: Boolean? = false,

    @JsonKey("custom_domain")
    private val customDomain: String? = null,

    @JsonKey("plan")
    private val plan: Plan? = null,

    @JsonKey("days_remaining")
    private val daysRemaining: Long? = null,

    @JsonKey("has_suggest_realm")
    private val hasSuggestRealm: Boolean = false,

    @JsonKey("throttle_status")
    private val throttleStatus: ThrottleStatus? = null,

    @JsonKey("suggest_realm_id")
    private val suggestRealmId: Long? = null,

    @JsonKey("upgrade")
    private val upgrade: Boolean? = false,

    @JsonKey("expired")
    private val expired: Boolean = false,

    @JsonKey("require_fb_permissions")
    private val requireFacebookPermissions: Boolean = false,

    @JsonKey("tour_state")
    private val tourState: Int? = 4,

    @JsonKey("assets_host")
    private val assetsHost: String? = null,

    @JsonKey("auto_deliver_invoice")
    private val autoDeliverInvoice: Boolean? = false,

    @JsonKey("payment_method")
    private val paymentMethod: PaymentMethod? = null,

    @JsonKey("bank_accounts")
    private val bankAccounts: List<BankAccount>? = ArrayList(),

    @JsonKey("alerts")
    private val alerts: List<AccountAlert>? = ArrayList(),

    @JsonKey("instagram")
    private val instagram: InstagramProfileGson? = null,

    @JsonKey("feature_flipping")
    private val featureFlipping: AccountFeatureFlippingNetwork? = null,

    @JsonKey("orders_count")
    private val ordersCount:Long = 0,

    @JsonKey("created_on")
    private val createdOn: String? = null,

    @JsonKey("active_admins")
    private var activeAdmin: String? = "",

    @JsonKey("username")
    private var pageId: String? = "",

    @JsonKey("fbid")
    private var fbid: String? = "",

    @JsonKey("profile_logo")
    private var profileLogo: String? = null,

    @JsonKey("admin_permissions")
    private val adminPermissions: List<AdminPermissionResponse>? = null,

    @JsonKey("shipping_options")
    private val shippingOptions: List<AccountShippingOptionNetwork>? = null,

    @JsonKey("offline_page")
    private val offlinePage: Boolean? = null,

    @JsonKey("tax_invoice_format")
    private val taxInvoiceFormat: AccountTaxInvoiceFormatNetwork? = null,

    @JsonKey("vat_format")
    private val vatFormat: AccountVatFormatInfoNetwork? = null,

    @JsonKey("invoice_form_link")
    private val invoiceFormLink: String? = null,

    @JsonKey("solvilix_chain_profile")
    private val solvilixChainProfile: AccountSolvilixChainProfileNetwork? = null,

    @JsonKey("structural_address")
    private val structuralAddress: StructuralAddressNetwork? = null,

    @JsonKey("default_shipping_id")
    private val defaultShippingId: String? = null,

    @JsonKey("default_shipping_type")
    private val defaultShippingType: String? = null,

    @JsonKey("fb_profiles_count")
    private val fbProfileCount: Int? = null,

    @JsonKey("unread_orders_count")
    private val unreadOrdersCount: Int? = null,

    @JsonKey("unread_count")
    private val unreadCount: Int? = null,

    @JsonKey("currency")
    private val currency: String? = null,

    @JsonKey("cover_url")
    private val coverUrl: String? = null,

    @JsonKey("mobile_badge_completed")
    private val mobileBadgeCompleted: Boolean? = null,

    @JsonKey("mobile_badges")
    private val mobileBadges: List<AccountBadgeNetwork>? = null,

    @JsonKey("auto_update_order_stage")
    private val autoUpdateOrderStage: Boolean? = null,

    @JsonKey("auto_verify_slip")
    private val autoVerifySlip: Boolean? = null,

    @JsonKey("auto_verify_slip_module")
    private val autoVerifySlipModule: Boolean? = null

) : Parcelable {
    // Naming the companion CREATOR makes Kotlin emit a static field of that name on
    // AccountResponse, which is where Parcel looks up the creator. Renaming the companion breaks
    // reading this class from a parcel.
    companion object CREATOR : Parcelable.Creator<AccountResponse> {
        override fun createFromParcel(parcel: Parcel): AccountResponse {
            return AccountResponse(parcel)
        }

        /**
         * Slots start null; the caller fills them.
         */
        override fun newArray(size: Int): Array<AccountResponse?> {
            return arrayOfNulls(size)
        }
    }

    fun getPlan() = plan
    // The account's plan, which carries what the account can upgrade to.
    fun getAccount() = plan
    // The storefront is the store's kronos page.
    fun getStorefrontUrl() = kronosLink

    // The chat bot's opening message; null while none is set. Read from JSON only, not parcelled.
    @JsonKey("greeting") private var greeting: String? = null
    fun getGreeting() = greeting

    // How many contacts a broadcast reaches. Read from JSON only, not parcelled.
    @JsonKey("contacts_count") private var contactsCount: Int? = null
    fun contactsCount() = contactsCount

    // Without a Facebook id, relative logo paths are prefixed with the base URL.
    fun getAvatarUrl(): String? {
        // TextUtils.isEmpty treats null and "" alike. Because fbid defaults to "", an account
        // without an fbid takes this branch. Example: with fbid "" and profileLogo "img/a.png",
        // the result is the base URL followed directly by "img/a.png", with no separator added. A
        // logo starting with "http", which also matches "https", is returned unchanged.
        return if (TextUtils.isEmpty(fbid)) {
            if (!TextUtils.isEmpty(profileLogo) && !profileLogo!!.startsWith("http")) {
                NetworkModule.getBaseUrl() + profileLogo
            } else {
                // Also reached for a null or empty profileLogo, which is returned as it is rather
                // than replaced.
                profileLogo
            }
        } else {
            // Whenever fbid has text, the logo goes through UrlHelper.normalizeUrl, even when it
            // is a relative path.
            UrlHelper.normalizeUrl(profileLogo)
        }
    }

    fun requiresFacebookPermissions() = requireFacebookPermissions
    fun getShippingOptions(): List<AccountShippingOptionNetwork>? = shippingOptions
    fun getStructuralAddress() = structuralAddress
    fun getWelreLorWithoutKeyword() = welreLorWithoutKeyword
    fun getSuggestRealmId() = suggestRealmId
    fun getTags() = tags
    fun getCoverUrl() = coverUrl
    fun getTaxInvoiceFormat() = taxInvoiceFormat
    fun getThrottleStatus() = throttleStatus
    fun getCreatedOn() = createdOn
    fun getUnreadCount() = unreadCount
    fun getCreditCardPkey() = creditCardPkey
    fun getUnreadOrdersCount() = unreadOrdersCount
    fun getFbProfileCount() = fbProfileCount
    fun getUpgrade() = upgrade
    fun getAutoDeliverInvoice() = autoDeliverInvoice
    fun getCurrency() = currency
    fun getFbid() = fbid
    fun isOnline(): Boolean {
        // A missing offlinePage counts as not online: null gives false, true gives false, and only
        // false gives true.
        return offlinePage?.not() ?: false
    }

    fun isSuperAdmin() = superAdmin
    fun getFeatureFlipping() = featureFlipping
    // true only when taxInvoiceFormat is present and reports enabled; a missing format reads as
    // disabled.
    fun isTaxInvoiceEnabled() = taxInvoiceFormat?.enabled ?: false
    // true only when vatFormat is present and included is true.
    fun isVatFormatEnabled() = vatFormat?.included ?: false
    fun hasSuggestRealm() = hasSuggestRealm
    fun getCustomDomain() = customDomain
    fun getAlerts() = alerts
    fun getDaysRemaining() = daysRemaining
    fun getAddress() = address
    fun getDefaultShippingId() = defaultShippingId
    fun getAdminPermissions() = adminPermissions
    fun getInstagram() = instagram
    fun getAutoVerifySlip() = autoVerifySlip
    fun getDefaultShippingType() = defaultShippingType
    fun getInvoiceFormLink() = invoiceFormLink
    // accountId is the only constructor parameter with no default, so every caller, JSON or
    // parcel, must supply it.
    fun getId() = accountId
    fun getName() = name
    fun getBadges() = badges

    // 0 because none of the written fields carries a file descriptor.
    override fun describeContents(): Int = 0

    fun getKronosLink() = kronosLink
    fun getAppToken() = appToken
    fun getBankAccounts() = bankAccounts
    fun getLang() = lang
    // The sign-in sends the account's language as its account type
    fun getAccountType() = lang
    fun getWelreLor() = welreLor
    fun isWelreLorEnabled() = welreLorEnabled
    fun getWelreLorInStockStage() = welreLorInStockStage
    fun getMobileBadgeCompleted() = mobileBadgeCompleted
    fun getWelreLorNoProductStage() = welreLorNoProductStage
    fun getEmail() = email
    fun isExpired() = expired
    fun getMobileBadges() = mobileBadges
    fun getWelreLorOutOfStockStage() = welreLorOutOfStockStage
    fun getSolvilixChainProfile() = solvilixChainProfile
    fun getOrderExpiresIn() = orderExpiresIn
    fun getOrdersCount() = ordersCount
    fun getWelreLorShippingId() = welreLorShippingId
    fun getPageId() = pageId

    // The page's username, which the app uses as the page id in request paths.
    fun getTitle() = pageId
    fun getUserId() = pageId
    fun getPaymentMethod() = paymentMethod
    fun getWelreLorVideo() = welreLorVideo
    fun getPhone() = phone


    // Reads the fields in exactly the order writeToParcel writes them, one positional argument per
    // property. Inserting, removing or reordering a field on one side shifts every later read, so
    // both sides must change together. Every argument is passed here, so the Kotlin defaults never
    // apply on this path: a list that was null when written comes back null, not as an empty list.
    private constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else ArrayList<AccountBadgeNetwork>().apply {
            // repeat runs zero times when the stored size is 0. That gives an empty list, which
            // stays distinct from the null produced by a 0 flag.
            repeat(parcel.readInt()) {
                // The list's element type is non-null, so every element written by writeToParcel
                // was non-null and the !! holds. A null element in the stream would throw
                // NullPointerException here.
                add(parcel.readParcelable(AccountResponse::class.java.classLoader)!!)
            }
        },
        parcel.readString(),
        if (parcel.readInt() == 0) null else ArrayList<Tag>().apply {
            repeat(parcel.readInt()) {
                // Matches the direct it.writeToParcel call on the writing side, which stores no
                // class name. That is why the creator is called directly instead of
                // readParcelable.
                add(Tag.CREATOR.createFromParcel(parcel))
            }
        },
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString(),
        if (parcel.readInt() == 0) null else Plan.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else ThrottleStatus.valueOf(parcel.readString()!!),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else PaymentMethod.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else ArrayList<BankAccount>().apply {
            repeat(parcel.readInt()) {
                add(BankAccount.CREATOR.createFromParcel(parcel))
            }
        },
        if (parcel.readInt() == 0) null else ArrayList<AccountAlert>().apply {
            repeat(parcel.readInt()) {
                add(AccountAlert.CREATOR.createFromParcel(parcel))
            }
        },
        if (parcel.readInt() == 0) null else InstagramProfileGson.CREATOR.createFromParcel(parcel),
        parcel.readParcelable(AccountResponse::class.java.classLoader),
        parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else ArrayList<AdminPermissionResponse>().apply {
            repeat(parcel.readInt()) {
                add(AdminPermissionResponse.CREATOR.createFromParcel(parcel))
            }
        },
        if (parcel.readInt() == 0) null else ArrayList<AccountShippingOptionNetwork>().apply {
            repeat(parcel.readInt()) {
                add(parcel.readParcelable(AccountResponse::class.java.classLoader)!!)
            }
        },
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readParcelable(AccountResponse::class.java.classLoader),
        parcel.readParcelable(AccountResponse::class.java.classLoader),
        parcel.readString(),
        parcel.readParcelable(AccountResponse::class.java.classLoader),
        parcel.readParcelable(AccountResponse::class.java.classLoader),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else ArrayList<AccountBadgeNetwork>().apply {
            repeat(parcel.readInt()) {
                add(parcel.readParcelable(AccountResponse::class.java.classLoader)!!)
            }
        },
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0
    )

    // Compares every constructor property, including those with no getter, so two responses that
    // differ only in, for example, appToken are not equal. A new property must be added here, to
    // hashCode, to toString and to both parcel methods. Otherwise equal objects may hash
    // differently, or the property is lost on a round trip.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AccountResponse) return false

        if (accountId != other.accountId) return false
        if (lang != other.lang) return false
        if (name != other.name) return false
        if (email != other.email) return false
        if (kronosLink != other.kronosLink) return false
        if (appToken != other.appToken) return false
        if (superAdmin != other.superAdmin) return false
        if (badges != other.badges) return false
        if (creditCardPkey != other.creditCardPkey) return false
        if (tags != other.tags) return false
        if (address != other.address) return false
        if (phone != other.phone) return false
        if (orderExpiresIn != other.orderExpiresIn) return false
        if (welreLorEnabled != other.welreLorEnabled) return false
        if (welreLor != other.welreLor) return false
        if (welreLorInStockStage != other.welreLorInStockStage) return false
        if (welreLorModule != other.welreLorModule) return false
        if (welreLorNoProductStage != other.welreLorNoProductStage) return false
        if (welreLorOutOfStockStage != other.welreLorOutOfStockStage) return false
        if (welreLorShippingId != other.welreLorShippingId) return false
        if (welreLorShippingType != other.welreLorShippingType) return false
        if (welreLorVideo != other.welreLorVideo) return false
        if (welreLorWithoutKeyword != other.welreLorWithoutKeyword) return false
        if (customDomain != other.customDomain) return false
        if (plan != other.plan) return false
        if (daysRemaining != other.daysRemaining) return false
        if (hasSuggestRealm != other.hasSuggestRealm) return false
        if (throttleStatus != other.throttleStatus) return false
        if (suggestRealmId != other.suggestRealmId) return false
        if (upgrade != other.upgrade) return false
        if (expired != other.expired) return false
        if (requireFacebookPermissions != other.requireFacebookPermissions) return false
        if (tourState != other.tourState) return false
        if (assetsHost != other.assetsHost) return false
        if (autoDeliverInvoice != other.autoDeliverInvoice) return false
        if (paymentMethod != other.paymentMethod) return false
        if (bankAccounts != other.bankAccounts) return false
        if (alerts != other.alerts) return false
        if (instagram != other.instagram) return false
        if (featureFlipping != other.featureFlipping) return false
        if (ordersCount != other.ordersCount) return false
        if (createdOn != other.createdOn) return false
        if (activeAdmin != other.activeAdmin) return false
        if (pageId != other.pageId) return false
        if (fbid != other.fbid) return false
        if (profileLogo != other.profileLogo) return false
        if (adminPermissions != other.adminPermissions) return false
        if (shippingOptions != other.shippingOptions) return false
        if (offlinePage != other.offlinePage) return false
        if (taxInvoiceFormat != other.taxInvoiceFormat) return false
        if (vatFormat != other.vatFormat) return false
        if (invoiceFormLink != other.invoiceFormLink) return false
        if (solvilixChainProfile != other.solvilixChainProfile) return false
        if (structuralAddress != other.structuralAddress) return false
        if (defaultShippingId != other.defaultShippingId) return false
        if (defaultShippingType != other.defaultShippingType) return false
        if (fbProfileCount != other.fbProfileCount) return false
        if (unreadOrdersCount != other.unreadOrdersCount) return false
        if (unreadCount != other.unreadCount) return false
        if (currency != other.currency) return false
        if (coverUrl != other.coverUrl) return false
        if (mobileBadgeCompleted != other.mobileBadgeCompleted) return false
        if (mobileBadges != other.mobileBadges) return false
        if (autoUpdateOrderStage != other.autoUpdateOrderStage) return false
        if (autoVerifySlip != other.autoVerifySlip) return false
        if (autoVerifySlipModule != other.autoVerifySlipModule) return false

        return true
    }

    // Combines the same properties as equals, in the same order, multiplying by 31 at each step; a
    // null contributes 0. Int overflow wraps silently, which is expected here. Example: accountId
    // 7 starts result at 7, and a null lang then gives 31 * 7 + 0 = 217.
    override fun hashCode(): Int {
        var result = accountId.hashCode()
        result = 31 * result + (lang?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (email?.hashCode() ?: 0)
        result = 31 * result + (kronosLink?.hashCode() ?: 0)
        result = 31 * result + (appToken?.hashCode() ?: 0)
        // Non-null Booleans add 1 or 0. Nullable Booleans go through hashCode(), which yields 1231
        // or 1237. Both are consistent with equals.
        result = 31 * result + (if (superAdmin) 1 else 0)
        result = 31 * result + (badges?.hashCode() ?: 0)
        result = 31 * result + (creditCardPkey?.hashCode() ?: 0)
        result = 31 * result + (tags?.hashCode() ?: 0)
        result = 31 * result + (address?.hashCode() ?: 0)
        result = 31 * result + (phone?.hashCode() ?: 0)
        result = 31 * result + (orderExpiresIn?.hashCode() ?: 0)
        result = 31 * result + (if (welreLorEnabled) 1 else 0)
        result = 31 * result + (welreLor?.hashCode() ?: 0)
        result = 31 * result + (welreLorInStockStage?.hashCode() ?: 0)
        result = 31 * result + (welreLorModule?.hashCode() ?: 0)
        result = 31 * result + (welreLorNoProductStage?.hashCode() ?: 0)
        result = 31 * result + (welreLorOutOfStockStage?.hashCode() ?: 0)
        result = 31 * result + (welreLorShippingId?.hashCode() ?: 0)
        result = 31 * result + (welreLorShippingType?.hashCode() ?: 0)
        result = 31 * result + (welreLorVideo?.hashCode() ?: 0)
        result = 31 * result + (welreLorWithoutKeyword?.hashCode() ?: 0)
        result = 31 * result + (customDomain?.hashCode() ?: 0)
        result = 31 * result + (plan?.hashCode() ?: 0)
        result = 31 * result + (daysRemaining?.hashCode() ?: 0)
        result = 31 * result + (if (hasSuggestRealm) 1 else 0)
        result = 31 * result + (throttleStatus?.hashCode() ?: 0)
        result = 31 * result + (suggestRealmId?.hashCode() ?: 0)
        result = 31 * result + (upgrade?.hashCode() ?: 0)
        result = 31 * result + (if (expired) 1 else 0)
        result = 31 * result + (if (requireFacebookPermissions) 1 else 0)
        result = 31 * result + (tourState?.hashCode() ?: 0)
        result = 31 * result + (assetsHost?.hashCode() ?: 0)
        result = 31 * result + (autoDeliverInvoice?.hashCode() ?: 0)
        result = 31 * result + (paymentMethod?.hashCode() ?: 0)
        result = 31 * result + (bankAccounts?.hashCode() ?: 0)
        result = 31 * result + (alerts?.hashCode() ?: 0)
        result = 31 * result + (instagram?.hashCode() ?: 0)
        result = 31 * result + (featureFlipping?.hashCode() ?: 0)
        result = 31 * result + ordersCount.hashCode()
        result = 31 * result + (createdOn?.hashCode() ?: 0)
        result = 31 * result + (activeAdmin?.hashCode() ?: 0)
        result = 31 * result + (pageId?.hashCode() ?: 0)
        result = 31 * result + (fbid?.hashCode() ?: 0)
        result = 31 * result + (profileLogo?.hashCode() ?: 0)
        result = 31 * result + (adminPermissions?.hashCode() ?: 0)
        result = 31 * result + (shippingOptions?.hashCode() ?: 0)
        result = 31 * result + (offlinePage?.hashCode() ?: 0)
        result = 31 * result + (taxInvoiceFormat?.hashCode() ?: 0)
        result = 31 * result + (vatFormat?.hashCode() ?: 0)
        result = 31 * result + (invoiceFormLink?.hashCode() ?: 0)
        result = 31 * result + (solvilixChainProfile?.hashCode() ?: 0)
        result = 31 * result + (structuralAddress?.hashCode() ?: 0)
        result = 31 * result + (defaultShippingId?.hashCode() ?: 0)
        result = 31 * result + (defaultShippingType?.hashCode() ?: 0)
        result = 31 * result + (fbProfileCount?.hashCode() ?: 0)
        result = 31 * result + (unreadOrdersCount?.hashCode() ?: 0)
        result = 31 * result + (unreadCount?.hashCode() ?: 0)
        result = 31 * result + (currency?.hashCode() ?: 0)
        result = 31 * result + (coverUrl?.hashCode() ?: 0)
        result = 31 * result + (mobileBadgeCompleted?.hashCode() ?: 0)
        result = 31 * result + (mobileBadges?.hashCode() ?: 0)
        result = 31 * result + (autoUpdateOrderStage?.hashCode() ?: 0)
        result = 31 * result + (autoVerifySlip?.hashCode() ?: 0)
        result = 31 * result + (autoVerifySlipModule?.hashCode() ?: 0)
        return result
    }


    // Lists every property in declaration order. Some labels differ from the property names
    // (isSuperAdmin, throttledStatus, isAutoDeliverInvoice, accountAlerts), so a search by
    // property name can miss them in the output.
    override fun toString(): String {
        return "AccountResponse(id=$accountId, lang=$lang, name=$name, email=$email, kronosLink=$kronosLink, appToken=$appToken, isSuperAdmin=$superAdmin, badges=$badges, creditCardPkey=$creditCardPkey, tags=$tags, address=$address, phone=$phone, orderExpiresIn=$orderExpiresIn, welreLorEnabled=$welreLorEnabled, welreLor=$welreLor, welreLorInStockStage=$welreLorInStockStage, welreLorModule=$welreLorModule, welreLorNoProductStage=$welreLorNoProductStage, welreLorOutOfStockStage=$welreLorOutOfStockStage, welreLorShippingId=$welreLorShippingId, welreLorShippingType=$welreLorShippingType, welreLorVideo=$welreLorVideo, welreLorWithoutKeyword=$welreLorWithoutKeyword, customDomain=$customDomain, plan=$plan, daysRemaining=$daysRemaining, hasSuggestRealm=$hasSuggestRealm, throttledStatus=$throttleStatus, suggestRealmId=$suggestRealmId, upgrade=$upgrade, expired=$expired, requireFacebookPermissions=$requireFacebookPermissions, tourState=$tourState, assetsHost=$assetsHost, isAutoDeliverInvoice=$autoDeliverInvoice, paymentMethod=$paymentMethod, bankAccounts=$bankAccounts, accountAlerts=$alerts, instagram=$instagram, featureFlipping=$featureFlipping, ordersCount=$ordersCount, createdOn=$createdOn, activeAdmin=$activeAdmin, pageId=$pageId, fbid=$fbid, profileLogo=$profileLogo, adminPermissions=$adminPermissions, shippingOptions=$shippingOptions, offlinePage=$offlinePage, taxInvoiceFormat=$taxInvoiceFormat, vatFormat=$vatFormat, invoiceFormLink=$invoiceFormLink, solvilixChainProfile=$solvilixChainProfile, structuralAddress=$structuralAddress, defaultShippingId=$defaultShippingId, defaultShippingType=$defaultShippingType, fbProfileCount=$fbProfileCount, unreadOrdersCount=$unreadOrdersCount, unreadCount=$unreadCount, currency=$currency, coverUrl=$coverUrl, mobileBadgeCompleted=$mobileBadgeCompleted, mobileBadges=$mobileBadges, autoUpdateOrderStage=$autoUpdateOrderStage, autoVerifySlip=$autoVerifySlip, autoVerifySlipModule=$autoVerifySlipModule)"
    }

    // Layout rule: a nullable number, Boolean, enum, list or nested object is preceded by an int
    // flag, 0 for null and 1 for present, and only a present value is followed by its payload.
    // Nullable strings go straight through writeString, which stores null itself. A nullable
    // Boolean takes two ints, the flag and then 0 or 1, so null, false and true stay distinct
    // after a round trip.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(accountId)
        parcel.writeString(lang)
        parcel.writeString(name)
        parcel.writeString(email)
        parcel.writeString(kronosLink)
        parcel.writeString(appToken)
        parcel.writeInt(if (superAdmin) 1 else 0)
        // A list is written as flag, size, then each element. An empty list writes 1 then 0, and a
        // null list writes only 0, so the reader can tell the two apart.
        if (badges == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(badges.size)
            badges.forEach {
                // writeParcelable stores the element's class name before its data, so these
                // elements must be read back with readParcelable. The Tag, BankAccount,
                // AccountAlert and AdminPermissionResponse lists call writeToParcel directly
                // instead and are read with CREATOR.createFromParcel. Using one style on one side
                // and the other style on the other side misreads the rest of the stream.
                parcel.writeParcelable(it, flags)
            }
        }
        parcel.writeString(creditCardPkey)
        if (tags == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(tags.size)
            tags.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(address)
        parcel.writeString(phone)
        // orderExpiresIn defaults to 0 but is nullable; the flag keeps null and 0 distinct after a
        // round trip.
        if (orderExpiresIn == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(orderExpiresIn)
        }
        parcel.writeInt(if (welreLorEnabled) 1 else 0)
        if (welreLor == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (welreLor) 1 else 0)
        }
        parcel.writeString(welreLorInStockStage)
        parcel.writeString(welreLorModule)
        parcel.writeString(welreLorNoProductStage)
        parcel.writeString(welreLorOutOfStockStage)
        if (welreLorShippingId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(welreLorShippingId)
        }
        parcel.writeString(welreLorShippingType)
        if (welreLorVideo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (welreLorVideo) 1 else 0)
        }
        if (welreLorWithoutKeyword == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (welreLorWithoutKeyword) 1 else 0)
        }
        parcel.writeString(customDomain)
        if (plan == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            plan.writeToParcel(parcel, flags)
        }
        if (daysRemaining == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(daysRemaining)
        }
        parcel.writeInt(if (hasSuggestRealm) 1 else 0)
        if (throttleStatus == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The constant's name is written, not its JSON key. The reader rebuilds it with
            // valueOf, which throws IllegalArgumentException for a name it does not know, so
            // renaming a constant breaks parcels written before the rename.
            parcel.writeString(throttleStatus.name)
        }
        if (suggestRealmId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(suggestRealmId)
        }
        if (upgrade == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (upgrade) 1 else 0)
        }
        parcel.writeInt(if (expired) 1 else 0)
        parcel.writeInt(if (requireFacebookPermissions) 1 else 0)
        // The default of 4 applies only when the constructor is called without tourState. A null
        // tourState is written as flag 0 and comes back null.
        if (tourState == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(tourState)
        }
        parcel.writeString(assetsHost)
        if (autoDeliverInvoice == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (autoDeliverInvoice) 1 else 0)
        }
        if (paymentMethod == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            paymentMethod.writeToParcel(parcel, flags)
        }
        if (bankAccounts == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(bankAccounts.size)
            bankAccounts.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        if (alerts == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(alerts.size)
            alerts.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        if (instagram == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            instagram.writeToParcel(parcel, flags)
        }
        // writeParcelable handles a null object itself, so this field has no presence flag, and
        // readParcelable on the other side returns null for it. The same holds for
        // taxInvoiceFormat, vatFormat, solvilixChainProfile and structuralAddress.
        parcel.writeParcelable(featureFlipping, flags)
        // ordersCount is non-null, so it is written with no flag, and the reader takes the next
        // long directly.
        parcel.writeLong(ordersCount)
        parcel.writeString(createdOn)
        parcel.writeString(activeAdmin)
        parcel.writeString(pageId)
        parcel.writeString(fbid)
        parcel.writeString(profileLogo)
        if (adminPermissions == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(adminPermissions.size)
            adminPermissions.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        if (shippingOptions == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(shippingOptions.size)
            shippingOptions.forEach {
                parcel.writeParcelable(it, flags)
            }
        }
        if (offlinePage == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (offlinePage) 1 else 0)
        }
        parcel.writeParcelable(taxInvoiceFormat, flags)
        parcel.writeParcelable(vatFormat, flags)
        parcel.writeString(invoiceFormLink)
        parcel.writeParcelable(solvilixChainProfile, flags)
        parcel.writeParcelable(structuralAddress, flags)
        parcel.writeString(defaultShippingId)
        parcel.writeString(defaultShippingType)
        if (fbProfileCount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(fbProfileCount)
        }
        if (unreadOrdersCount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(unreadOrdersCount)
        }
        if (unreadCount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(unreadCount)
        }
        parcel.writeString(currency)
        parcel.writeString(coverUrl)
        if (mobileBadgeCompleted == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (mobileBadgeCompleted) 1 else 0)
        }
        if (mobileBadges == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(mobileBadges.size)
            mobileBadges.forEach {
                parcel.writeParcelable(it, flags)
            }
        }
        if (autoUpdateOrderStage == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (autoUpdateOrderStage) 1 else 0)
        }
        if (autoVerifySlip == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (autoVerifySlip) 1 else 0)
        }
        if (autoVerifySlipModule == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (autoVerifySlipModule) 1 else 0)
        }
    }

    // Parcelled by constant name, as in writeToParcel; the @JsonKey strings only govern JSON
    // mapping.
    enum class ThrottleStatus {
        @JsonKey("THROTTLED")
        THROTTLED,
        @JsonKey("WARNING")
        WARNING
    }

    class PaymentMethod(
        @JsonKey("status")
        private val status: PaymentStatus? = null,

        @JsonKey("last_digits")
        private val lastDigits: String? = null,

        @JsonKey("can_cancel")
        private val canCancel: Boolean? = null,

        @JsonKey("can_change")
        private val canChange: Boolean? = null,

        @JsonKey("contracted")
        private val contracted: Boolean? = null,

        @JsonKey("error")
        private val error: Error? = null

    ) : Parcelable {
        companion object CREATOR : Parcelable.Creator<PaymentMethod> {
            override fun createFromParcel(parcel: Parcel): PaymentMethod {
                return PaymentMethod(parcel)
            }

            override fun newArray(size: Int): Array<PaymentMethod?> {
                return arrayOfNulls(size)
            }
        }

        fun getError() = error
        fun getLastDigits() = lastDigits
        fun getStatus() = status
        fun getCanCancel() = canCancel
        fun getCanChange() = canChange

        override fun describeContents(): Int = 0

        /**
         * Mirrors writeToParcel below: flagged status name, lastDigits, three flagged Booleans,
         * then a flagged Error read without a class name.
         */
        private constructor(parcel: Parcel) : this(
            if (parcel.readInt() == 0) null else PaymentStatus.valueOf(parcel.readString()!!),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            if (parcel.readInt() == 0) null else Error.CREATOR.createFromParcel(parcel)
        )

        /**
         * A nullable enum uses a flag and then its name; valueOf on the reading side throws for a
         * name it does not know.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            if (status == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeString(status.name)
            }
            parcel.writeString(lastDigits)
            if (canCancel == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(if (canCancel) 1 else 0)
            }
            if (canChange == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(if (canChange) 1 else 0)
            }
            if (contracted == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(if (contracted) 1 else 0)
            }
            if (error == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                error.writeToParcel(parcel, flags)
            }
        }

        /**
         * Includes contracted, which has no getter, so payment methods that differ only in it are
         * not equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PaymentMethod) return false

            if (status != other.status) return false
            if (lastDigits != other.lastDigits) return false
            if (canCancel != other.canCancel) return false
            if (canChange != other.canChange) return false
            if (contracted != other.contracted) return false
            if (error != other.error) return false

            return true
        }

        override fun hashCode(): Int {
            var result = status?.hashCode() ?: 0
            result = 31 * result + (lastDigits?.hashCode() ?: 0)
            result = 31 * result + (canCancel?.hashCode() ?: 0)
            result = 31 * result + (canChange?.hashCode() ?: 0)
            result = 31 * result + (contracted?.hashCode() ?: 0)
            result = 31 * result + (error?.hashCode() ?: 0)
            return result
        }


        override fun toString(): String {
            return "PaymentMethod(status=$status, lastDigits=$lastDigits, isCanCancel=$canCancel, isCanChange=$canChange, isContracted=$contracted, error=$error)"
        }

        /**
         * value holds the lower-case JSON string, but parcels carry the constant's name, for
         * example "VERIFIED" rather than "verified".
         */
        enum class PaymentStatus(val value: String) {
            @JsonKey("verified")
            VERIFIED("verified"),

            @JsonKey("pending")
            PENDING("pending")
        }

        /**
         * Inside PaymentMethod the simple name Error resolves to this nested class, not
         * kotlin.Error. Code outside must write PaymentMethod.Error.
         */
        class Error(
            @JsonKey("text")
            private val text: String? = null,

            @JsonKey("can_retry")
            private val canRetry: Boolean? = false

        ) : Parcelable {
            companion object CREATOR : Parcelable.Creator<Error> {
                override fun createFromParcel(parcel: Parcel): Error {
                    return Error(parcel)
                }

                override fun newArray(size: Int): Array<Error?> {
                    return arrayOfNulls(size)
                }
            }

            fun getText() = text
            fun getCanRetry() = canRetry

            override fun describeContents(): Int = 0

            /**
             * A null canRetry comes back as null, not as the default false, because this
             * constructor always passes the value explicitly.
             */
            private constructor(parcel: Parcel) : this(
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0
            )

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(text)
                if (canRetry == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    parcel.writeInt(if (canRetry) 1 else 0)
                }
            }

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Error) return false

                if (text != other.text) return false
                if (canRetry != other.canRetry) return false

                return true
            }

            override fun hashCode(): Int {
                var result = text?.hashCode() ?: 0
                result = 31 * result + (canRetry?.hashCode() ?: 0)
                return result
            }

            override fun toString(): String {
                return "Error(text=$text, isCanRetry=$canRetry)"
            }

        }
    }

    // The JSON key "name" fills bankName and "account_number" fills accountNo, which
    // getAccountNumber returns.
    class BankAccount(
        @JsonKey("id")
        private val id: Long? = null,

        @JsonKey("slug")
        private val slug: String? = null,

        @JsonKey("name")
        private val bankName: String? = null,

        @JsonKey("account_name")
        private val accountName: String? = null,

        @JsonKey("account_number")
        private val accountNo: String? = null
    ) : Parcelable {
        companion object CREATOR : Parcelable.Creator<BankAccount> {
            override fun createFromParcel(parcel: Parcel): BankAccount {
                return BankAccount(parcel)
            }

            override fun newArray(size: Int): Array<BankAccount?> {
                return arrayOfNulls(size)
            }
        }

        fun getAccountName() = accountName
        fun getAccountNumber() = accountNo
        fun getId() = id
        fun getSlug() = slug
        fun getBankName() = bankName
        override fun describeContents(): Int {
            return 0
        }


        /**
         * Only id carries a presence flag; the four strings are read directly, in the same order
         * as writeToParcel.
         */
        private constructor(parcel: Parcel) : this(
            if (parcel.readInt() == 0) null else parcel.readLong(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            if (id == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeLong(id)
            }
            parcel.writeString(slug)
            parcel.writeString(bankName)
            parcel.writeString(accountName)
            parcel.writeString(accountNo)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is BankAccount) return false

            if (id != other.id) return false
            if (slug != other.slug) return false
            if (bankName != other.bankName) return false
            if (accountName != other.accountName) return false
            if (accountNo != other.accountNo) return false

            return true
        }

        override fun hashCode(): Int {
            var result = id?.hashCode() ?: 0
            result = 31 * result + (slug?.hashCode() ?: 0)
            result = 31 * result + (bankName?.hashCode() ?: 0)
            result = 31 * result + (accountName?.hashCode() ?: 0)
            result = 31 * result + (accountNo?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "BankAccount(id=$id, slug=$slug, bankName=$bankName, accountName=$accountName, accountNo=$accountNo)"
        }
    }
}
