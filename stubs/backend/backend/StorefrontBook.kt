// Stand-in back end (see StandInBackend.kt), storefront area: each store's coupons, bank
// accounts and credit-card profile, and the banks a bank account can be at. A test seeds banks with
// addBank, marks an account as used by a courier profile and decides a credit-card profile's
// checks; the rest is made through StorefrontRoutes.kt, PaymentRoutes.kt and CardProfileRoutes.kt.
package backend

import java.util.concurrent.atomic.AtomicLong

class StorefrontBook {
    class Coupon(val id: Long, val storeId: Long, val createdOn: String) {
        var name = ""
        var code = ""
        /** FixedDiscountCoupon or PercentageDiscountCoupon (coupon.CouponType's names). */
        var type = FIXED
        var discount = 0.0
        var startsOn = ""
        var endsOn = ""
        var minimum: Double? = null
        var limit: Int? = null
        var note: String? = null
        var enabled = true
        /** How many orders took the coupon; a test sets it. */
        var used = 0
    }

    class Bank(val slug: String, val name: String, val lang: String)

    class BankAccount(val id: Long, val storeId: Long) {
        var slug = ""
        var number = ""
        var name = ""
        var enabled = true
        var qrCode: String? = null
        /** The store's credit-card profile pays out to this account (CardProfileRoutes, or a test). */
        var creditCardProfile = false
        /** Set by a test: a courier profile pays cash-on-delivery money to this account. */
        var courierProfiles = false
    }

    /**
     * The papers a store sent to take credit cards (account2.SellerProfile). Each check, documents and
     * identity (KYC), is null until sent, then "pending" until a test sets "approved" or "rejected".
     */
    class CardProfile(val id: Long, val storeId: Long) {
        var profileType = ""
        var bankAccountId: Long? = null
        var businessType: String? = null
        var productType: String? = null
        var shopUrl: String? = null
        var returnPolicy: String? = null
        var additionalDocumentName: String? = null
        /** Each document's address by its SellerProfile key (passbook, id_card, ...). */
        val documents = LinkedHashMap<String, String>()
        var docsState: String? = null
        var kycState: String? = null
    }

    private val ids = AtomicLong(700_000)
    private val coupons = LinkedHashMap<Long, Coupon>()
    private val banks = LinkedHashMap<String, Bank>()
    private val bankAccounts = LinkedHashMap<Long, BankAccount>()
    private val cardProfiles = LinkedHashMap<Long, CardProfile>()

    init {
        addBank("kbank", "Kasikorn Bank")
        addBank("scb", "Siam Commercial Bank")
        addBank("bbl", "Bangkok Bank")
        addBank("ktb", "Krungthai Bank")
    }

    @Synchronized
    fun addBank(slug: String, name: String, lang: String = "th"): Bank = Bank(slug, name, lang).also { banks[slug] = it }

    @Synchronized
    fun banks(): List<Bank> = banks.values.toList()

    @Synchronized
    fun bank(slug: String?): Bank? = banks[slug]

    /** The store's coupons, newest first. */
    @Synchronized
    fun couponsOf(storeId: Long): List<Coupon> = coupons.values.filter { it.storeId == storeId }.reversed()

    @Synchronized
    fun coupon(storeId: Long, id: Long): Coupon? = coupons[id]?.takeIf { it.storeId == storeId }

    @Synchronized
    fun addCoupon(storeId: Long, createdOn: String): Coupon =
        Coupon(ids.incrementAndGet(), storeId, createdOn).also { coupons[it.id] = it }

    @Synchronized
    fun removeCoupon(coupon: Coupon) {
        coupons.remove(coupon.id)
    }

    @Synchronized
    fun bankAccountsOf(storeId: Long): List<BankAccount> = bankAccounts.values.filter { it.storeId == storeId }

    @Synchronized
    fun bankAccount(storeId: Long, id: Long): BankAccount? = bankAccounts[id]?.takeIf { it.storeId == storeId }

    @Synchronized
    fun addBankAccount(storeId: Long): BankAccount = BankAccount(ids.incrementAndGet(), storeId).also { bankAccounts[it.id] = it }

    @Synchronized
    fun removeBankAccount(account: BankAccount) {
        bankAccounts.remove(account.id)
    }

    @Synchronized
    fun cardProfileOf(storeId: Long): CardProfile? = cardProfiles[storeId]

    /** The store's profile, made when it has none. */
    @Synchronized
    fun openCardProfile(storeId: Long): CardProfile =
        cardProfiles.getOrPut(storeId) { CardProfile(ids.incrementAndGet(), storeId) }

    @Synchronized
    fun removeCardProfile(profile: CardProfile) {
        cardProfiles.remove(profile.storeId)
    }

    companion object {
        const val FIXED = "FixedDiscountCoupon"
        const val PERCENTAGE = "PercentageDiscountCoupon"
    }
}
