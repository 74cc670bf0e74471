// Stand-in back end (see StandInBackend.kt): everything it knows, in memory. A test or the start
// seeds it with users, their Facebook access tokens and their stores; stores begin on the free plan.
package backend

import java.util.UUID
import java.util.concurrent.atomic.AtomicLong

class BackendState {
    class User(val id: Int, val fbid: String, var name: String, var email: String?) {
        var lang: String = "en"
        var deviceToken: String? = null
        var permissionsFresh = false
    }

    class Store(val id: Long, val username: String, var name: String, val ownerFbid: String) {
        var plan: String = FREE
        /** The day the store was set up (the account's created_on). */
        val createdOn: String = java.time.LocalDate.now().toString()
        val appToken: String = UUID.randomUUID().toString()
        var todaySale: Double = 0.0
        var orderSaleCount: Int = 0
        /**
         * False once the store is switched off; reactivate.json switches it on again. Null for a
         * Facebook page of the owner that is not set up as a store yet (POST {username}.json does).
         */
        var enabled: Boolean? = true
        /** The Facebook page the store is made of, and its likes (accounts.json's fbid, likes). */
        var pageFbid: String? = null
        var likes = 0
        /** The store's LINE Official Account profile (LoginRoutes), null until one is registered. */
        var lineAt: MutableMap<String, Any?>? = null
        /**
         * Account fields the app has set, under their JSON names (lang, email, phone, ...); a new
         * store's unpaid orders expire in 3 days (order_expires_in, one of 1, 3, 5, 7 or 14).
         */
        val settings = linkedMapOf<String, Any?>("order_expires_in" to 3)
        /** Alerts shown with the account (AccountAlert's fields); a test seeds them. */
        val alerts = mutableListOf<Map<String, Any?>>()
        /** Badge quest types whose award the app has claimed. */
        val awards = LinkedHashSet<String>()
        /** The plan the app was told of when it last opened the store; a change since is the account's "upgrade", once. */
        var planShown: String = FREE
        /** True once a paid plan ran out (endPlan), until the store is put on a plan again. */
        var expired = false
        /** The Facebook permissions the store's page lacks; a session posted for the store (its realm_id) grants them. */
        val missingPermissions = LinkedHashSet<String>()
    }

    private val ids = AtomicLong(1000)
    private val users = LinkedHashMap<String, User>()
    private val tokens = HashMap<String, String>()
    private val sessions = HashMap<String, String>()
    private val stores = LinkedHashMap<Long, Store>()

    val chat = ChatState()

    var statusIndicator = "none"
    var statusDescription = "All Systems Operational"
    var facebookPermissions = listOf("email", "public_profile", "pages_show_list", "pages_messaging")
    /** The Facebook app the stores sign in with (their plan's fb_app_id). */
    var facebookAppId = "365000"
    /** The stores' customers and orders (OrdersRoutes). */
    val orders = OrderBook()
    val products = ProductCatalog()
    /** The orders' items, prices, customer fields and payments (OrderDetailRoutes). */
    val orderDetails = OrderDetailBook()
    /** The web site's address files (AddressRoutes). */
    val addresses = AddressBook()
    /** The stores' shipping rates, courier profiles and shipments (ShippingRoutes). */
    val shipping = ShippingBook()
    /** Each store's settings (SettingsRoutes). */
    val settings = SettingsState()
    /** The documents made for printing (PdfRoutes). */
    val prints = PrintShelf()
    /** Each store's admins and what they may do (AdminRoutes). */
    val admins = AdminBook()
    /** What the app set on the stores' customers (CustomerRoutes). */
    val customers = CustomerBook()

    /** Each store's albums, products and importable photos (AlbumRoutes). */
    val catalog = Catalog()

    /** Each store's pending tracking pixels and its messages to the sales team (PlanRoutes). */
    val plans = PlanDesk()
    /** Each store's coupons and bank accounts, and the banks (StorefrontRoutes, PaymentRoutes). */
    val storefront = StorefrontBook()

    /** A user who signs in on Facebook with [accessToken]. */
    @Synchronized
    fun addUser(fbid: String, name: String, accessToken: String, email: String? = null): User =
        User(ids.incrementAndGet().toInt(), fbid, name, email).also {
            users[fbid] = it
            tokens[accessToken] = fbid
        }

    /** A store owned by [ownerFbid], on the free plan. */
    @Synchronized
    fun addStore(ownerFbid: String, username: String, name: String): Store =
        Store(ids.incrementAndGet(), username, name, ownerFbid).also { stores[it.id] = it; plans.registered(it) }

    /** Puts a store on a paid plan; only a test's own call does this. */
    @Synchronized
    fun putOnPlan(username: String, plan: String) {
        require(plan in PLANS) { "unknown plan $plan" }
        findStore(username)!!.also { it.plan = plan; it.expired = false }.let { if (plan != FREE) plans.purchased(it) }
    }

    /** A store's paid plan runs out: it is back on the free plan, expired. */
    @Synchronized
    fun endPlan(username: String) {
        findStore(username)!!.apply { plan = FREE; expired = true }
    }

    @Synchronized
    fun userOfToken(accessToken: String?): User? = tokens[accessToken]?.let { users[it] }

    @Synchronized
    fun userOf(fbid: String): User? = users[fbid]

    @Synchronized
    fun userById(id: Int): User? = users.values.firstOrNull { it.id == id }

    @Synchronized
    fun openSession(user: User): String = UUID.randomUUID().toString().replace("-", "").also { sessions[it] = user.fbid }

    @Synchronized
    fun userOfSession(session: String): User? = sessions[session]?.let { users[it] }

    /** Every open session ends, as when they time out: the next call with one of them is answered 401. */
    @Synchronized
    fun endSessions() = sessions.clear()

    @Synchronized
    fun findStore(key: String): Store? =
        key.toLongOrNull()?.let { stores[it] } ?: stores.values.firstOrNull { it.username == key || it.appToken == key }

    @Synchronized
    fun storesOf(user: User): List<Store> = stores.values.filter { it.ownerFbid == user.fbid }

    companion object {
        const val FREE = "Free"
        /** The plan tiers in upgrade order (app.plan.PlanTier's names). */
        val PLANS = listOf(FREE, "Solo", "Pro", "ProLive", "SME", "Enterprise")
    }
}
