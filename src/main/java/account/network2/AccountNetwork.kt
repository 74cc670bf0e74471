/*
 * Holds one account record decoded from JSON by Gson, with each field bound to a snake_case key
 * through SerializedName imported as JsonKey. Gson writes the fields by reflection after the
 * no-argument constructor runs, so a property whose key is absent keeps its declared default.
 * Sixteen properties have a public getter and a private setter, and the rest are private. The
 * hand-written equals, hashCode and toString walk every field except greeting and contactsCount,
 * in declaration order. isFbLinked is the one derived value, and the nested data classes mirror
 * JSON sub-objects that join the outer equality through their generated equals and hashCode.
 */
package account.network2

import com.dralevia.page365.api.account.data.account.AccountBadgeNetwork
import com.dralevia.page365.api.account.data.account.AccountFeatureFlippingNetwork
import com.dralevia.page365.api.account.data.account.AccountSolvilixChainProfileNetwork
import com.dralevia.page365.api.account.data.account.AccountSolvilixInfoNetwork
import com.dralevia.page365.api.account.data.account.AccountPaymentMethodNetwork
import com.dralevia.page365.api.account.data.account.AccountPlanNetwork
import com.dralevia.page365.api.account.data.account.AccountShippingOptionNetwork
import com.dralevia.page365.api.account.data.account.AccountTaxInvoiceFormatNetwork
import com.dralevia.page365.api.account.data.account.AccountVatFormatInfoNetwork
import com.dralevia.page365.api.account.data.account.StructuralAddressNetwork
import com.dralevia.page365.api.account.data.permissions.AccountAbilityNetwork
import com.google.gson.annotations.SerializedName as JsonKey

/**
 * With no constructor parameters and only private setters, Kotlin code outside this class cannot
 * assign any field, so values arrive through reflective field writes such as Gson's, which bypass
 * setters. A new field has to be added to equals, hashCode and toString by hand, or it drops out
 * of comparison, hashing and printing, as greeting and contactsCount do.
 */
class AccountNetwork {

    /**
     * Readable from outside and written only by deserialization. It stays null when the JSON
     * carries no ability object, so callers must handle null before using it.
     */
    @JsonKey("ability") var ability: AccountAbilityNetwork? = null
        private set
    /**
     * Private and read in this class only by equals, hashCode and toString, so two records that
     * differ only in this token compare unequal and hash differently.
     */
    @JsonKey("access_token") private var accessToken: String? = null
    @JsonKey("address") private var address: String? = null
    @JsonKey("admin_assignment") private var adminAssignment: AdminAssignmentNetwork? = null
    @JsonKey("admin_audit") private var adminAudit: Boolean? = null
    /**
     * Typed List<Any>, so Gson picks element types itself: with its default settings JSON objects
     * become LinkedTreeMap instances and numbers become Double, so a list [1, 2] is held as [1.0,
     * 2.0]. The same holds for alerts, allRealm, bankAccounts, devices, permissions, planCredits
     * and tags.
     */
    @JsonKey("admin_permissions") private var adminPermissions: List<Any>? = null
    @JsonKey("admin_sales") private var adminSales: Boolean? = null
    @JsonKey("albums_loading") private var albumsLoading: Boolean? = null
    @JsonKey("alerts") private var alerts: List<Any>? = null
    @JsonKey("all_realm") private var allRealm: List<Any>? = null
    /**
     * Shares its element type with shippingOptions but is bound to a separate key, so the two
     * lists are filled independently and can differ in length and content. Equality compares each
     * one element by element, in order.
     */
    @JsonKey("all_shipping_options") private var allShippingOptions: List<AccountShippingOptionNetwork>? = null
    @JsonKey("app_public_token") private var appPublicToken: String? = null
    /**
     * Public getter with a private setter. Unlike accessToken and appPublicToken, this token can
     * be read by other code.
     */
    @JsonKey("app_token") var appToken: String? = null
        private set
    @JsonKey("assets_host") private var assetsHost: String? = null
    @JsonKey("auth_path") private var authPath: String? = null
    @JsonKey("auto_deliver_invoice") private var autoDeliverInvoice: Boolean? = null
    @JsonKey("auto_renewal") private var autoRenewal: Boolean? = null
    /**
     * Boolean? gives three states: true, false, and null when the key is missing or null. Callers
     * must choose a meaning for null; for example, autoUpdateOrderStage == true treats null as
     * off.
     */
    @JsonKey("auto_update_order_stage") var autoUpdateOrderStage: Boolean? = null
        private set
    /**
     * Same three-state rule as autoUpdateOrderStage. It is separate from autoVerifySlipModule and
     * verifySlipAvailable, which are private and only feed equals, hashCode and toString.
     */
    @JsonKey("auto_verify_slip") var autoVerifySlip: Boolean? = null
        private set
    @JsonKey("auto_verify_slip_module") private var autoVerifySlipModule: Boolean? = null
    @JsonKey("badges") private var badges: List<AccountBadgeNetwork>? = null
    @JsonKey("bank_accounts") private var bankAccounts: List<Any>? = null
    /**
     * The five billing strings are stored independently of email, address and structuralAddress,
     * and nothing here copies one into another or falls back between them.
     */
    @JsonKey("billing_address") private var billingAddress: String? = null
    @JsonKey("billing_branch") private var billingBranch: String? = null
    @JsonKey("billing_email") private var billingEmail: String? = null
    @JsonKey("billing_name") private var billingName: String? = null
    @JsonKey("billing_tax_id") private var billingTaxId: String? = null
    /**
     * The welreLor fields are bound to the buy_keyword JSON keys. Their Kotlin names do not follow
     * the keys, so trace a JSON field by its key string, not by the property name.
     */
    @JsonKey("buy_keyword") private var welreLor: Boolean? = null
    @JsonKey("buy_keyword_enabled") private var welreLorEnabled: Boolean? = null
    /**
     * The three stage values are kept as raw strings, and nothing in this class checks them
     * against a fixed set.
     */
    @JsonKey("buy_keyword_in_stock_stage") private var welreLorInStockStage: String? = null
    @JsonKey("buy_keyword_module") private var welreLorModule: Boolean? = null
    @JsonKey("buy_keyword_no_product_stage") private var welreLorNoProductStage: String? = null
    @JsonKey("buy_keyword_out_of_stock_stage") private var welreLorOutOfStockStage: String? = null
    /**
     * Int here, while defaultShippingId further down is a String, so code relating the two must
     * convert. A JSON value with a fraction, such as 3.5, cannot be read into this field, and Gson
     * reports a syntax error.
     */
    @JsonKey("buy_keyword_shipping_id") private var welreLorShippingId: Int? = null
    @JsonKey("buy_keyword_shipping_type") private var welreLorShippingType: String? = null
    @JsonKey("buy_keyword_video") private var welreLorVideo: Boolean? = null
    @JsonKey("buy_keyword_without_keyword") private var welreLorWithoutKeyword: Boolean? = null
    @JsonKey("close_warning_new_package") private var closeWarningNewPackage: Boolean? = null
    /**
     * Limits and current or remaining usage counts are Strings while the usage percentages are
     * Double, so arithmetic across them needs parsing first. If the JSON sends a number for one of
     * these String fields, Gson stores its text, so 500 becomes "500".
     */
    @JsonKey("conversations_limit") private var conversationsLimit: String? = null
    @JsonKey("conversations_throttle_status") private var conversationsThrottleStatus: String? = null
    /**
     * Stored as sent. Nothing here clamps it to 0..100 or checks it against the limit and usage
     * strings.
     */
    @JsonKey("conversations_usage_percentage") private var conversationsUsagePercentage: Double? = null
    /**
     * Int, so the largest value it can hold is 2147483647, and a larger number in the JSON fails
     * to parse instead of wrapping.
     */
    @JsonKey("created_at_in_seconds") private var createdAtInSeconds: Int? = null
    /**
     * A string form of the creation time, kept alongside createdAtInSeconds. The two are never
     * reconciled, so code must choose which one to use.
     */
    @JsonKey("created_on") private var createdOn: String? = null
    @JsonKey("credit_card_available") private var creditCardAvailable: Boolean? = null
    @JsonKey("credit_card_pkey") private var creditCardPkey: String? = null
    @JsonKey("current_conversations_usage") private var currentConversationsUsage: String? = null
    // The chat bot's opening message and how many contacts a broadcast reaches; read by AccountResponse.
    @JsonKey("greeting") private var greeting: String? = null
    /**
     * greeting and contactsCount are the only fields left out of equals, hashCode and toString.
     * Two records that differ only in them compare equal, hash alike and print alike.
     */
    @JsonKey("contacts_count") private var contactsCount: Int? = null
    @JsonKey("current_orders_usage") private var currentOrdersUsage: String? = null
    @JsonKey("custom_domain") private var customDomain: String? = null
    /**
     * Nullable Int: a missing value is null, not 0, so a check such as daysRemaining == 0 is false
     * when the key is absent.
     */
    @JsonKey("days_remaining") private var daysRemaining: Int? = null
    @JsonKey("dedicated") private var dedicated: Boolean? = null
    @JsonKey("delivery_option") private var deliveryOption: Int? = null
    @JsonKey("devices") private var devices: List<Any>? = null
    @JsonKey("email") var email: String? = null
        private set
    @JsonKey("enabled") private var enabled: Boolean? = null
    @JsonKey("expired") private var expired: Boolean? = null
    @JsonKey("faq_available") private var faqAvailable: Boolean? = null
    @JsonKey("fb_sync") private var fbSync: Boolean? = null
    @JsonKey("fbid") private var fbid: String? = null
    @JsonKey("feature_flipping") var featureFlipping: AccountFeatureFlippingNetwork? = null
        private set
    @JsonKey("feature_recommed_banner") private var featureRecommedBanner: FeatureRecommedBannerNetwork? = null
    @JsonKey("graphql_api") private var graphqlApi: String? = null
    /**
     * Read from the payload, not derived from accessToken, so it can be true while accessToken is
     * null and the other way round.
     */
    @JsonKey("has_access_token") private var hasAccessToken: Boolean? = null
    @JsonKey("has_suggest_realm") private var hasSuggestRealm: Boolean? = null
    /**
     * The only non-null field with a real default. When the key is missing it stays 0L, and
     * because its JVM field is a primitive long, Gson leaves it at 0L for an explicit null too, so
     * a zero id cannot be told apart from an absent one.
     */
    @JsonKey("id") var id: Long = 0L
        private set
    @JsonKey("instagram") private var instagram: InstagramNetwork? = null
    @JsonKey("instagram_account") private var instagramAccount: String? = null
    @JsonKey("intercom_bill_tour_available") private var intercomBillTourAvailable: Boolean? = null
    @JsonKey("intercom_conversation_tour_1_available") private var intercomConversationTour1Available: Boolean? = null
    @JsonKey("intercom_lang_available") private var intercomLangAvailable: Boolean? = null
    @JsonKey("invoice_form_link") private var invoiceFormLink: String? = null
    @JsonKey("kronos_link") private var kronosLink: String? = null
    @JsonKey("lang") var lang: String? = null
        private set
    @JsonKey("last_active") private var lastActive: String? = null
    @JsonKey("likes") private var likes: Int? = null
    @JsonKey("line_at") private var lineAt: Boolean? = null
    @JsonKey("loading") private var loading: Boolean? = null
    /**
     * Only logo is exposed. profileLogo and coverUrl are private and feed only equals, hashCode
     * and toString.
     */
    @JsonKey("logo") var logo: String? = null
        private set
    @JsonKey("cover_url") private var coverUrl: String? = null
    @JsonKey("name") var name: String? = null
        private set
    @JsonKey("new_frontend_url") private var newFrontendUrl: String? = null
    @JsonKey("official_information") private var officialInformation: OfficialInformationNetwork? = null
    @JsonKey("offline_page") private var offlinePage: Boolean? = null
    /**
     * solvilix and solvilixChainProfile are private objects whose types come from the imported
     * data package. They join equality through whatever equals those types define.
     */
    @JsonKey("solvilix") private var solvilix: AccountSolvilixInfoNetwork? = null
    @JsonKey("solvilix_chain_profile") private var solvilixChainProfile: AccountSolvilixChainProfileNetwork? = null
    @JsonKey("order_expires_in") private var orderExpiresIn: Int? = null
    @JsonKey("orders_count") private var ordersCount: Int? = null
    @JsonKey("orders_limit") private var ordersLimit: String? = null
    @JsonKey("orders_usage_percentage") private var ordersUsagePercentage: Double? = null
    @JsonKey("page365express_available") private var page365expressAvailable: Boolean? = null
    @JsonKey("payment_method") var paymentMethod: AccountPaymentMethodNetwork? = null
        private set
    @JsonKey("payment_pending") private var paymentPending: Boolean? = null
    @JsonKey("permissions") private var permissions: List<Any>? = null
    @JsonKey("phone") var phone: String? = null
        private set
    @JsonKey("photo_sort") private var photoSort: String? = null
    /**
     * The exposed plan object from the imported package. It is distinct from subscription.plan, a
     * private PlanNetwork that holds only an id and a name.
     */
    @JsonKey("plan") var plan: AccountPlanNetwork? = null
        private set
    @JsonKey("plan_credits") private var planCredits: List<Any>? = null
    @JsonKey("profile_logo") private var profileLogo: String? = null
    @JsonKey("qualified") private var qualified: Boolean? = null
    @JsonKey("ready") private var ready: Boolean? = null
    @JsonKey("realm_id") private var realmId: Int? = null
    @JsonKey("registered_from") private var registeredFrom: String? = null
    @JsonKey("remaining_conversations_usage") private var remainingConversationsUsage: String? = null
    @JsonKey("remaining_orders_usage") private var remainingOrdersUsage: String? = null
    @JsonKey("require_fb_permissions") private var requireFbPermissions: Boolean? = null
    @JsonKey("shipping_options") private var shippingOptions: List<AccountShippingOptionNetwork>? = null
    @JsonKey("shipping_profile") private var shippingProfile: ShippingProfileNetwork? = null
    @JsonKey("sms") private var sms: SmsNetwork? = null
    @JsonKey("state") private var state: Int? = null
    @JsonKey("subscription") private var subscription: SubscriptionNetwork? = null
    /**
     * Long here while realmId is Int, so Kotlin will not compare the two with == until one is
     * converted.
     */
    @JsonKey("suggest_realm_id") private var suggestRealmId: Long? = null
    @JsonKey("super_admin") private var superAdmin: Boolean? = null
    @JsonKey("support_link") private var supportLink: String? = null
    @JsonKey("tags") private var tags: List<Any>? = null
    @JsonKey("tax_invoice_format") private var taxInvoiceFormat: AccountTaxInvoiceFormatNetwork? = null
    @JsonKey("throttled") private var throttled: Boolean? = null
    @JsonKey("tour_completed") private var tourCompleted: Boolean? = null
    @JsonKey("tour_state") private var tourState: Int? = null
    /**
     * Counts are nullable Ints: an absent key leaves null, not 0.
     */
    @JsonKey("unread_count") private var unreadCount: Int? = null
    @JsonKey("unread_orders_count") private var unreadOrdersCount: Int? = null
    @JsonKey("upgrade") private var upgrade: Boolean? = null
    /**
     * lateinit rather than nullable, so it has no value until deserialization writes it, and
     * reading it before then throws UninitializedPropertyAccessException. equals, hashCode and
     * toString all read it, so a payload must carry a non-null username before any of them is
     * called.
     */
    @JsonKey("username") lateinit var username: String
        private set
    @JsonKey("vat_format") private var vatFormat: AccountVatFormatInfoNetwork? = null
    @JsonKey("verify_slip_available") private var verifySlipAvailable: Boolean? = null
    @JsonKey("verify_store_available") private var verifyStoreAvailable: Boolean? = null
    /**
     * Structured counterpart of the plain address string above. Both are stored independently, and
     * nothing keeps them consistent.
     */
    @JsonKey("structural_address") private var structuralAddress: StructuralAddressNetwork? = null
    /**
     * String, while welreLorShippingId is Int. This id and defaultShippingType are stored exactly
     * as sent.
     */
    @JsonKey("default_shipping_id") private var defaultShippingId: String? = null
    @JsonKey("default_shipping_type") private var defaultShippingType: String? = null
    /**
     * Public getter under the singular name fbProfileCount, bound to the plural key
     * fb_profiles_count. It is null when absent, not 0.
     */
    @JsonKey("fb_profiles_count") var fbProfileCount: Int? = null
        private set
    @JsonKey("currency") var currency: String? = null
        private set
    @JsonKey("mobile_badge_completed") private var mobileBadgeCompleted: Boolean? = null
    /**
     * Same element type as badges but a separate key, so the two lists are filled and compared
     * independently.
     */
    @JsonKey("mobile_badges") private var mobileBadges: List<AccountBadgeNetwork>? = null

    /**
     * True only when offlinePage is not exactly true and fbid is non-null, so a missing
     * offlinePage counts as not offline. For example, offlinePage null with fbid "7" gives true,
     * offlinePage true gives false whatever fbid holds, and offlinePage false with fbid null gives
     * false.
     */
    fun isFbLinked() = offlinePage != true && fbid != null

    /**
     * Sub-object under admin_assignment. As in every nested class here, all properties are private
     * vals with defaults, so the generated equals, hashCode and toString cover them and there is
     * no public accessor. Because every parameter has a default, Kotlin also gives the class a
     * no-argument constructor, which lets Gson build it with the defaults in place.
     */
    data class AdminAssignmentNetwork(
        @JsonKey("can_assign_user") private val canAssignUser: Boolean? = null,
        @JsonKey("order_assign_plan_allowed") private val orderAssignPlanAllowed: Boolean? = null,
        @JsonKey("plan_allowed") private val planAllowed: Boolean? = null
    )

    /**
     * Three independent flags under feature_recommed_banner. Its sms flag is unrelated to the
     * outer sms field of type SmsNetwork.
     */
    data class FeatureRecommedBannerNetwork(
        @JsonKey("credit_card") private val creditCard: Boolean? = null,
        @JsonKey("lead_gen") private val leadGen: Boolean? = null,
        @JsonKey("sms") private val sms: Boolean? = null
    )

    /**
     * Two levels deep: account holds an AccountInfoNetwork.
     */
    data class InstagramNetwork(
        @JsonKey("account") private val account: AccountInfoNetwork? = null,
        @JsonKey("auth_link") private val authLink: String? = null
    ) {
        /**
         * Its username is nullable, unlike the outer lateinit username, so a missing value here
         * leaves null and reading it does not throw.
         */
        data class AccountInfoNetwork(
            @JsonKey("description") private val description: String? = null,
            @JsonKey("enabled") private val enabled: Boolean? = null,
            @JsonKey("profile_pic") private val profilePic: String? = null,
            @JsonKey("username") private val username: String? = null
        )
    }

    /**
     * Contact and link strings under official_information, stored as sent without any URL or
     * format check.
     */
    data class OfficialInformationNetwork(
        @JsonKey("email") private val email: String? = null,
        @JsonKey("facebook_community_group_url") private val facebookCommunityGroupUrl: String? = null,
        @JsonKey("landing_page_url") private val landingPageUrl: String? = null,
        @JsonKey("line") private val line: String? = null,
        @JsonKey("pricing_page_url") private val pricingPageUrl: String? = null,
        @JsonKey("tel") private val tel: String? = null,
        @JsonKey("tutorial_video_url") private val tutorialVideoUrl: String? = null
    )

    /**
     * shippingPaperSize is a free-form string, and nothing here checks it against a known set of
     * sizes.
     */
    data class ShippingProfileNetwork(
        @JsonKey("enabled") private val enabled: Boolean? = null,
        @JsonKey("shipping_paper_size") private val shippingPaperSize: String? = null,
        @JsonKey("suggest") private val suggest: Boolean? = null
    )

    /**
     * Int fields, so a fractional amount in the JSON fails to parse. credit and autoRefillAmount
     * are stored independently, and nothing here compares them.
     */
    data class SmsNetwork(
        @JsonKey("auto_refill_amount") private val autoRefillAmount: Int? = null,
        @JsonKey("auto_refill_enabled") private val autoRefillEnabled: Boolean? = null,
        @JsonKey("credit") private val credit: Int? = null
    )

    /**
     * Has its own autoRenewal, separate from the outer autoRenewal field. The two come from
     * different JSON paths and can disagree.
     */
    data class SubscriptionNetwork(
        @JsonKey("auto_renewal") private val autoRenewal: Boolean? = null,
        @JsonKey("plan") private val plan: PlanNetwork? = null,
        @JsonKey("type") private val type: String? = null
    ) {
        /**
         * Holds only a plan id and name. Its id is a nullable Int, unlike the outer non-null Long
         * id.
         */
        data class PlanNetwork(
            @JsonKey("id") private val id: Int? = null,
            @JsonKey("name") private val name: String? = null
        )
    }

    /**
     * Field-by-field structural equality over every property except greeting and contactsCount,
     * returning false at the first mismatch. The order of checks affects only speed, not the
     * result. Lists compare by their own equals, so two lists with the same elements in a
     * different order are unequal.
     */
    override fun equals(other: Any?): Boolean {
        // Identity shortcut: when both references are the same object, all comparisons are
        // skipped, including the read of a possibly uninitialized username.
        if (this === other) return true

        // AccountNetwork is final, so this check also rules out subclasses and keeps equals
        // symmetric. A null other fails the check and returns false.
        if (other !is AccountNetwork) return false

        // Each comparison uses Kotlin's null-safe ==, so two nulls are equal and a null against a
        // value is not.
        if (ability != other.ability) return false
        if (accessToken != other.accessToken) return false
        if (address != other.address) return false
        if (adminAssignment != other.adminAssignment) return false
        if (adminAudit != other.adminAudit) return false
        if (adminPermissions != other.adminPermissions) return false
        if (adminSales != other.adminSales) return false
        if (albumsLoading != other.albumsLoading) return false
        if (alerts != other.alerts) return false
        if (allRealm != other.allRealm) return false
        if (allShippingOptions != other.allShippingOptions) return false
        if (appPublicToken != other.appPublicToken) return false
        if (appToken != other.appToken) return false
        if (assetsHost != other.assetsHost) return false
        if (authPath != other.authPath) return false
        if (autoDeliverInvoice != other.autoDeliverInvoice) return false
        if (autoRenewal != other.autoRenewal) return false
        if (autoUpdateOrderStage != other.autoUpdateOrderStage) return false
        if (autoVerifySlip != other.autoVerifySlip) return false
        if (autoVerifySlipModule != other.autoVerifySlipModule) return false
        if (badges != other.badges) return false
        if (bankAccounts != other.bankAccounts) return false
        if (billingAddress != other.billingAddress) return false
        if (billingBranch != other.billingBranch) return false
        if (billingEmail != other.billingEmail) return false
        if (billingName != other.billingName) return false
        if (billingTaxId != other.billingTaxId) return false
        if (welreLor != other.welreLor) return false
        if (welreLorEnabled != other.welreLorEnabled) return false
        if (welreLorInStockStage != other.welreLorInStockStage) return false
        if (welreLorModule != other.welreLorModule) return false
        if (welreLorNoProductStage != other.welreLorNoProductStage) return false
        if (welreLorOutOfStockStage != other.welreLorOutOfStockStage) return false
        if (welreLorShippingId != other.welreLorShippingId) return false
        if (welreLorShippingType != other.welreLorShippingType) return false
        if (welreLorVideo != other.welreLorVideo) return false
        if (welreLorWithoutKeyword != other.welreLorWithoutKeyword) return false
        if (closeWarningNewPackage != other.closeWarningNewPackage) return false
        if (conversationsLimit != other.conversationsLimit) return false
        if (conversationsThrottleStatus != other.conversationsThrottleStatus) return false
        if (conversationsUsagePercentage != other.conversationsUsagePercentage) return false
        if (createdAtInSeconds != other.createdAtInSeconds) return false
        if (createdOn != other.createdOn) return false
        if (creditCardAvailable != other.creditCardAvailable) return false
        if (creditCardPkey != other.creditCardPkey) return false
        if (currentConversationsUsage != other.currentConversationsUsage) return false
        if (currentOrdersUsage != other.currentOrdersUsage) return false
        if (customDomain != other.customDomain) return false
        if (daysRemaining != other.daysRemaining) return false
        if (dedicated != other.dedicated) return false
        if (deliveryOption != other.deliveryOption) return false
        if (devices != other.devices) return false
        if (email != other.email) return false
        if (enabled != other.enabled) return false
        if (expired != other.expired) return false
        if (faqAvailable != other.faqAvailable) return false
        if (fbSync != other.fbSync) return false
        if (fbid != other.fbid) return false
        if (featureFlipping != other.featureFlipping) return false
        if (featureRecommedBanner != other.featureRecommedBanner) return false
        if (graphqlApi != other.graphqlApi) return false
        if (hasAccessToken != other.hasAccessToken) return false
        if (hasSuggestRealm != other.hasSuggestRealm) return false
        if (id != other.id) return false
        if (instagram != other.instagram) return false
        if (instagramAccount != other.instagramAccount) return false
        if (intercomBillTourAvailable != other.intercomBillTourAvailable) return false
        if (intercomConversationTour1Available != other.intercomConversationTour1Available) return false
        if (intercomLangAvailable != other.intercomLangAvailable) return false
        if (invoiceFormLink != other.invoiceFormLink) return false
        if (kronosLink != other.kronosLink) return false
        if (lang != other.lang) return false
        if (lastActive != other.lastActive) return false
        if (likes != other.likes) return false
        if (lineAt != other.lineAt) return false
        if (loading != other.loading) return false
        if (logo != other.logo) return false
        if (coverUrl != other.coverUrl) return false
        if (name != other.name) return false
        if (newFrontendUrl != other.newFrontendUrl) return false
        if (officialInformation != other.officialInformation) return false
        if (offlinePage != other.offlinePage) return false
        if (solvilix != other.solvilix) return false
        if (solvilixChainProfile != other.solvilixChainProfile) return false
        if (orderExpiresIn != other.orderExpiresIn) return false
        if (ordersCount != other.ordersCount) return false
        if (ordersLimit != other.ordersLimit) return false
        if (ordersUsagePercentage != other.ordersUsagePercentage) return false
        if (page365expressAvailable != other.page365expressAvailable) return false
        if (paymentMethod != other.paymentMethod) return false
        if (paymentPending != other.paymentPending) return false
        if (permissions != other.permissions) return false
        if (phone != other.phone) return false
        if (photoSort != other.photoSort) return false
        if (plan != other.plan) return false
        if (planCredits != other.planCredits) return false
        if (profileLogo != other.profileLogo) return false
        if (qualified != other.qualified) return false
        if (ready != other.ready) return false
        if (realmId != other.realmId) return false
        if (registeredFrom != other.registeredFrom) return false
        if (remainingConversationsUsage != other.remainingConversationsUsage) return false
        if (remainingOrdersUsage != other.remainingOrdersUsage) return false
        if (requireFbPermissions != other.requireFbPermissions) return false
        if (shippingOptions != other.shippingOptions) return false
        if (shippingProfile != other.shippingProfile) return false
        if (sms != other.sms) return false
        if (state != other.state) return false
        if (subscription != other.subscription) return false
        if (suggestRealmId != other.suggestRealmId) return false
        if (superAdmin != other.superAdmin) return false
        if (supportLink != other.supportLink) return false
        if (tags != other.tags) return false
        if (taxInvoiceFormat != other.taxInvoiceFormat) return false
        if (throttled != other.throttled) return false
        if (tourCompleted != other.tourCompleted) return false
        if (tourState != other.tourState) return false
        if (unreadCount != other.unreadCount) return false
        if (unreadOrdersCount != other.unreadOrdersCount) return false
        if (upgrade != other.upgrade) return false
        // Reads the lateinit username on both sides, so this throws if either instance never
        // received one.
        if (username != other.username) return false
        if (vatFormat != other.vatFormat) return false
        if (verifySlipAvailable != other.verifySlipAvailable) return false
        if (verifyStoreAvailable != other.verifyStoreAvailable) return false
        if (structuralAddress != other.structuralAddress) return false
        if (defaultShippingId != other.defaultShippingId) return false
        if (defaultShippingType != other.defaultShippingType) return false
        if (fbProfileCount != other.fbProfileCount) return false
        if (currency != other.currency) return false
        if (mobileBadgeCompleted != other.mobileBadgeCompleted) return false
        if (mobileBadges != other.mobileBadges) return false

        // Reached only when every listed field has matched.
        return true
    }

    /**
     * Mixes the same fields as equals, in the same order, with the 31 * result + h pattern, and a
     * null field contributes 0. Int overflow wraps silently. Worked example of the first three
     * steps: a null ability gives 0, an accessToken of "a" (hash 97) gives 31 * 0 + 97 = 97, and a
     * null address then gives 31 * 97 + 0 = 3007.
     */
    override fun hashCode(): Int {
        // The seed is the first field's hash, or 0 when ability is null.
        var result = ability?.hashCode() ?: 0
        result = 31 * result + (accessToken?.hashCode() ?: 0)
        result = 31 * result + (address?.hashCode() ?: 0)
        result = 31 * result + (adminAssignment?.hashCode() ?: 0)
        result = 31 * result + (adminAudit?.hashCode() ?: 0)
        result = 31 * result + (adminPermissions?.hashCode() ?: 0)
        result = 31 * result + (adminSales?.hashCode() ?: 0)
        result = 31 * result + (albumsLoading?.hashCode() ?: 0)
        result = 31 * result + (alerts?.hashCode() ?: 0)
        result = 31 * result + (allRealm?.hashCode() ?: 0)
        result = 31 * result + (allShippingOptions?.hashCode() ?: 0)
        result = 31 * result + (appPublicToken?.hashCode() ?: 0)
        result = 31 * result + (appToken?.hashCode() ?: 0)
        result = 31 * result + (assetsHost?.hashCode() ?: 0)
        result = 31 * result + (authPath?.hashCode() ?: 0)
        result = 31 * result + (autoDeliverInvoice?.hashCode() ?: 0)
        result = 31 * result + (autoRenewal?.hashCode() ?: 0)
        result = 31 * result + (autoUpdateOrderStage?.hashCode() ?: 0)
        result = 31 * result + (autoVerifySlip?.hashCode() ?: 0)
        result = 31 * result + (autoVerifySlipModule?.hashCode() ?: 0)
        result = 31 * result + (badges?.hashCode() ?: 0)
        result = 31 * result + (bankAccounts?.hashCode() ?: 0)
        result = 31 * result + (billingAddress?.hashCode() ?: 0)
        result = 31 * result + (billingBranch?.hashCode() ?: 0)
        result = 31 * result + (billingEmail?.hashCode() ?: 0)
        result = 31 * result + (billingName?.hashCode() ?: 0)
        result = 31 * result + (billingTaxId?.hashCode() ?: 0)
        result = 31 * result + (welreLor?.hashCode() ?: 0)
        result = 31 * result + (welreLorEnabled?.hashCode() ?: 0)
        result = 31 * result + (welreLorInStockStage?.hashCode() ?: 0)
        result = 31 * result + (welreLorModule?.hashCode() ?: 0)
        result = 31 * result + (welreLorNoProductStage?.hashCode() ?: 0)
        result = 31 * result + (welreLorOutOfStockStage?.hashCode() ?: 0)
        result = 31 * result + (welreLorShippingId?.hashCode() ?: 0)
        result = 31 * result + (welreLorShippingType?.hashCode() ?: 0)
        result = 31 * result + (welreLorVideo?.hashCode() ?: 0)
        result = 31 * result + (welreLorWithoutKeyword?.hashCode() ?: 0)
        result = 31 * result + (closeWarningNewPackage?.hashCode() ?: 0)
        result = 31 * result + (conversationsLimit?.hashCode() ?: 0)
        result = 31 * result + (conversationsThrottleStatus?.hashCode() ?: 0)
        result = 31 * result + (conversationsUsagePercentage?.hashCode() ?: 0)
        result = 31 * result + (createdAtInSeconds?.hashCode() ?: 0)
        result = 31 * result + (createdOn?.hashCode() ?: 0)
        result = 31 * result + (creditCardAvailable?.hashCode() ?: 0)
        result = 31 * result + (creditCardPkey?.hashCode() ?: 0)
        result = 31 * result + (currentConversationsUsage?.hashCode() ?: 0)
        result = 31 * result + (currentOrdersUsage?.hashCode() ?: 0)
        result = 31 * result + (customDomain?.hashCode() ?: 0)
        result = 31 * result + (daysRemaining?.hashCode() ?: 0)
        result = 31 * result + (dedicated?.hashCode() ?: 0)
        result = 31 * result + (deliveryOption?.hashCode() ?: 0)
        result = 31 * result + (devices?.hashCode() ?: 0)
        result = 31 * result + (email?.hashCode() ?: 0)
        result = 31 * result + (enabled?.hashCode() ?: 0)
        result = 31 * result + (expired?.hashCode() ?: 0)
        result = 31 * result + (faqAvailable?.hashCode() ?: 0)
        result = 31 * result + (fbSync?.hashCode() ?: 0)
        result = 31 * result + (fbid?.hashCode() ?: 0)
        result = 31 * result + (featureFlipping?.hashCode() ?: 0)
        result = 31 * result + (featureRecommedBanner?.hashCode() ?: 0)
        result = 31 * result + (graphqlApi?.hashCode() ?: 0)
        result = 31 * result + (hasAccessToken?.hashCode() ?: 0)
        result = 31 * result + (hasSuggestRealm?.hashCode() ?: 0)
        // id is non-null, so its Long hash is used directly: the high and low 32 bits XORed
        // together, so id 5 gives 5.
        result = 31 * result + id.hashCode()
        result = 31 * result + (instagram?.hashCode() ?: 0)
        result = 31 * result + (instagramAccount?.hashCode() ?: 0)
        result = 31 * result + (intercomBillTourAvailable?.hashCode() ?: 0)
        result = 31 * result + (intercomConversationTour1Available?.hashCode() ?: 0)
        result = 31 * result + (intercomLangAvailable?.hashCode() ?: 0)
        result = 31 * result + (invoiceFormLink?.hashCode() ?: 0)
        result = 31 * result + (kronosLink?.hashCode() ?: 0)
        result = 31 * result + (lang?.hashCode() ?: 0)
        result = 31 * result + (lastActive?.hashCode() ?: 0)
        result = 31 * result + (likes?.hashCode() ?: 0)
        result = 31 * result + (lineAt?.hashCode() ?: 0)
        result = 31 * result + (loading?.hashCode() ?: 0)
        result = 31 * result + (logo?.hashCode() ?: 0)
        result = 31 * result + (coverUrl?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (newFrontendUrl?.hashCode() ?: 0)
        result = 31 * result + (officialInformation?.hashCode() ?: 0)
        result = 31 * result + (offlinePage?.hashCode() ?: 0)
        result = 31 * result + (solvilix?.hashCode() ?: 0)
        result = 31 * result + (solvilixChainProfile?.hashCode() ?: 0)
        result = 31 * result + (orderExpiresIn?.hashCode() ?: 0)
        result = 31 * result + (ordersCount?.hashCode() ?: 0)
        result = 31 * result + (ordersLimit?.hashCode() ?: 0)
        result = 31 * result + (ordersUsagePercentage?.hashCode() ?: 0)
        result = 31 * result + (page365expressAvailable?.hashCode() ?: 0)
        result = 31 * result + (paymentMethod?.hashCode() ?: 0)
        result = 31 * result + (paymentPending?.hashCode() ?: 0)
        result = 31 * result + (permissions?.hashCode() ?: 0)
        result = 31 * result + (phone?.hashCode() ?: 0)
        result = 31 * result + (photoSort?.hashCode() ?: 0)
        result = 31 * result + (plan?.hashCode() ?: 0)
        result = 31 * result + (planCredits?.hashCode() ?: 0)
        result = 31 * result + (profileLogo?.hashCode() ?: 0)
        result = 31 * result + (qualified?.hashCode() ?: 0)
        result = 31 * result + (ready?.hashCode() ?: 0)
        result = 31 * result + (realmId?.hashCode() ?: 0)
        result = 31 * result + (registeredFrom?.hashCode() ?: 0)
        result = 31 * result + (remainingConversationsUsage?.hashCode() ?: 0)
        result = 31 * result + (remainingOrdersUsage?.hashCode() ?: 0)
        result = 31 * result + (requireFbPermissions?.hashCode() ?: 0)
        result = 31 * result + (shippingOptions?.hashCode() ?: 0)
        result = 31 * result + (shippingProfile?.hashCode() ?: 0)
        result = 31 * result + (sms?.hashCode() ?: 0)
        result = 31 * result + (state?.hashCode() ?: 0)
        result = 31 * result + (subscription?.hashCode() ?: 0)
        result = 31 * result + (suggestRealmId?.hashCode() ?: 0)
        result = 31 * result + (superAdmin?.hashCode() ?: 0)
        result = 31 * result + (supportLink?.hashCode() ?: 0)
        result = 31 * result + (tags?.hashCode() ?: 0)
        result = 31 * result + (taxInvoiceFormat?.hashCode() ?: 0)
        result = 31 * result + (throttled?.hashCode() ?: 0)
        result = 31 * result + (tourCompleted?.hashCode() ?: 0)
        result = 31 * result + (tourState?.hashCode() ?: 0)
        result = 31 * result + (unreadCount?.hashCode() ?: 0)
        result = 31 * result + (unreadOrdersCount?.hashCode() ?: 0)
        result = 31 * result + (upgrade?.hashCode() ?: 0)
        // username is read without a null check, so this line throws for an instance whose
        // username was never set.
        result = 31 * result + username.hashCode()
        result = 31 * result + (vatFormat?.hashCode() ?: 0)
        result = 31 * result + (verifySlipAvailable?.hashCode() ?: 0)
        result = 31 * result + (verifyStoreAvailable?.hashCode() ?: 0)
        result = 31 * result + (structuralAddress?.hashCode() ?: 0)
        result = 31 * result + (defaultShippingId?.hashCode() ?: 0)
        result = 31 * result + (defaultShippingType?.hashCode() ?: 0)
        result = 31 * result + (fbProfileCount?.hashCode() ?: 0)
        result = 31 * result + (currency?.hashCode() ?: 0)
        result = 31 * result + (mobileBadgeCompleted?.hashCode() ?: 0)
        result = 31 * result + (mobileBadges?.hashCode() ?: 0)

        return result
    }

    /**
     * Builds one string that names every field except greeting and contactsCount, in the same
     * order as equals. Nested data classes print through their generated toString, and the
     * imported types print however they define toString.
     */
    override fun toString(): String {
        // The template reads username, so printing an instance that has none throws instead of
        // producing text.
        return "AccountNetwork(ability=$ability, accessToken=$accessToken, address=$address, adminAssignment=$adminAssignment, adminAudit=$adminAudit, adminPermissions=$adminPermissions, adminSales=$adminSales, albumsLoading=$albumsLoading, alerts=$alerts, allRealm=$allRealm, allShippingOptions=$allShippingOptions, appPublicToken=$appPublicToken, appToken=$appToken, assetsHost=$assetsHost, authPath=$authPath, autoDeliverInvoice=$autoDeliverInvoice, autoRenewal=$autoRenewal, autoUpdateOrderStage=$autoUpdateOrderStage, autoVerifySlip=$autoVerifySlip, autoVerifySlipModule=$autoVerifySlipModule, badges=$badges, bankAccounts=$bankAccounts, billingAddress=$billingAddress, billingBranch=$billingBranch, billingEmail=$billingEmail, billingName=$billingName, billingTaxId=$billingTaxId, welreLor=$welreLor, welreLorEnabled=$welreLorEnabled, welreLorInStockStage=$welreLorInStockStage, welreLorModule=$welreLorModule, welreLorNoProductStage=$welreLorNoProductStage, welreLorOutOfStockStage=$welreLorOutOfStockStage, welreLorShippingId=$welreLorShippingId, welreLorShippingType=$welreLorShippingType, welreLorVideo=$welreLorVideo, welreLorWithoutKeyword=$welreLorWithoutKeyword, closeWarningNewPackage=$closeWarningNewPackage, conversationsLimit=$conversationsLimit, conversationsThrottleStatus=$conversationsThrottleStatus, conversationsUsagePercentage=$conversationsUsagePercentage, createdAtInSeconds=$createdAtInSeconds, createdOn=$createdOn, creditCardAvailable=$creditCardAvailable, creditCardPkey=$creditCardPkey, currentConversationsUsage=$currentConversationsUsage, currentOrdersUsage=$currentOrdersUsage, customDomain=$customDomain, daysRemaining=$daysRemaining, dedicated=$dedicated, deliveryOption=$deliveryOption, devices=$devices, email=$email, enabled=$enabled, expired=$expired, faqAvailable=$faqAvailable, fbSync=$fbSync, fbid=$fbid, featureFlipping=$featureFlipping, featureRecommedBanner=$featureRecommedBanner, graphqlApi=$graphqlApi, hasAccessToken=$hasAccessToken, hasSuggestRealm=$hasSuggestRealm, id=$id, instagram=$instagram, instagramAccount=$instagramAccount, intercomBillTourAvailable=$intercomBillTourAvailable, intercomConversationTour1Available=$intercomConversationTour1Available, intercomLangAvailable=$intercomLangAvailable, invoiceFormLink=$invoiceFormLink, kronosLink=$kronosLink, lang=$lang, lastActive=$lastActive, likes=$likes, lineAt=$lineAt, loading=$loading, logo=$logo, coverUrl=$coverUrl, name=$name, newFrontendUrl=$newFrontendUrl, officialInformation=$officialInformation, offlinePage=$offlinePage, solvilix=$solvilix, solvilixChainProfile=$solvilixChainProfile, orderExpiresIn=$orderExpiresIn, ordersCount=$ordersCount, ordersLimit=$ordersLimit, ordersUsagePercentage=$ordersUsagePercentage, page365expressAvailable=$page365expressAvailable, paymentMethod=$paymentMethod, paymentPending=$paymentPending, permissions=$permissions, phone=$phone, photoSort=$photoSort, plan=$plan, planCredits=$planCredits, profileLogo=$profileLogo, qualified=$qualified, ready=$ready, realmId=$realmId, registeredFrom=$registeredFrom, remainingConversationsUsage=$remainingConversationsUsage, remainingOrdersUsage=$remainingOrdersUsage, requireFbPermissions=$requireFbPermissions, shippingOptions=$shippingOptions, shippingProfile=$shippingProfile, sms=$sms, state=$state, subscription=$subscription, suggestRealmId=$suggestRealmId, superAdmin=$superAdmin, supportLink=$supportLink, tags=$tags, taxInvoiceFormat=$taxInvoiceFormat, throttled=$throttled, tourCompleted=$tourCompleted, tourState=$tourState, unreadCount=$unreadCount, unreadOrdersCount=$unreadOrdersCount, upgrade=$upgrade, username=$username, vatFormat=$vatFormat, verifySlipAvailable=$verifySlipAvailable, verifyStoreAvailable=$verifyStoreAvailable, structuralAddress=$structuralAddress, defaultShippingId=$defaultShippingId, defaultShippingType=$defaultShippingType, fbProfileCount=$fbProfileCount, currency=$currency, mobileBadgeCompleted=$mobileBadgeCompleted, mobileBadges=$mobileBadges)"
    }
}
