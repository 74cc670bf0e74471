// Stand-in back end (see StandInBackend.kt), storefront area: each store's coupons and bank
// accounts, and the banks a bank account can be at. A test seeds banks with addBank and marks an
// account as used by a credit-card or courier profile; the rest is made through StorefrontRoutes.kt
// and PaymentRoutes.kt.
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
        /** Set by a test: the store's credit-card profile pays out to this account. */
        var creditCardProfile = false
        /** Set by a test: a courier profile pays cash-on-delivery money to this account. */
        var courierProfiles = false
    }

    private val ids = AtomicLong(700_000)
    private val coupons = LinkedHashMap<Long, Coupon>()
    private val banks = LinkedHashMap<String, Bank>()
    private val bankAccounts = LinkedHashMap<Long, BankAccount>()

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

    companion object {
        const val FIXED = "FixedDiscountCoupon"
        const val PERCENTAGE = "PercentageDiscountCoupon"
    }
}
