// Stand-in back end (see StandInBackend.kt), account area: the signed-in user's stores
// (account.permission.AccountApi): accounts.json, {accountId}.json, {username}.json,
// fetch_permissions.json and {username}/plans.json; user.UserApi's {pageId}/users.json.
package backend

object AccountRoutes {
    fun register(backend: StandInBackend) = with(backend) {
        route("GET", "/accounts.json") { call ->
            val user = call.user()
            Reply.ok(mapOf(
                "all" to call.state.storesOf(user).map { summary(it, user) } +
                    call.state.admins.storesOf(call.state, user).map { (store, admin) -> summary(store, user) + ("role" to admin.role) },
                "user" to mapOf("id" to user.id, "fbid" to user.fbid, "name" to user.name, "email" to user.email,
                    "lang" to user.lang, "admin" to false, "permissions_fresh" to user.permissionsFresh, "permissions_error" to 0),
                "lang" to user.lang,
                "loading" to false,
                "permissions" to emptyList<String>(),
                "fb_permissions" to call.state.facebookPermissions,
            ))
        }
        route("POST", "/fetch_permissions.json") { call ->
            call.user().permissionsFresh = true
            Reply.ok(mapOf("success" to true, "errors" to emptyList<String>()))
        }
        route("GET", "/{username}/plans.json") { call ->
            val store = call.store(call.params.getValue("username"))
            Reply.ok(mapOf("active" to planTable(), "allow_upgrade_to" to upgradeTable(store)))
        }
        // user.UserApi.getPageUsers: the store's user
        route("GET", "/{pageId}/users.json") { call ->
            val store = call.store(call.params.getValue("pageId"))
            val owner = call.state.userOf(store.ownerFbid)!!
            Reply.ok(mapOf("id" to owner.id, "name" to owner.name, "email" to owner.email, "fbid" to owner.fbid, "lang" to owner.lang))
        }
        // the ability is the signed-in user's own on the store (AdminRoutes); "upgrade" when its plan changed since last read
        route("GET", "/{key}.json") { call ->
            val store = call.store(call.params.getValue("key"))
            val upgrade = synchronized(store) { (store.plan != store.planShown).also { store.planShown = store.plan } }
            Reply.ok(account(store, call) + ("ability" to call.state.abilityOf(store, call.user())) + ("upgrade" to upgrade))
        }
    }

    /** One entry of accounts.json's "all" (account.network.AccountsAllNetwork). */
    private fun summary(store: BackendState.Store, user: BackendState.User) = mapOf(
        "id" to store.id, "account_id" to store.id, "username" to store.username, "name" to store.name,
        "plan" to store.plan, "fbid" to store.pageFbid, "likes" to store.likes, "role" to "owner",
        "enabled" to store.enabled, "can_access" to true, "profile_logo" to store.settings["storefront_logo"],
        "banned" to false, "admin_amount" to 1, "users" to 1, "unread_count" to 0,
    )

    /** A store as account.network2.AccountNetwork reads it (its storefront served here); its owner may do everything. */
    fun account(store: BackendState.Store, call: Call): Map<String, Any?> {
        val tier = BackendState.PLANS.indexOf(store.plan)
        val higher = BackendState.PLANS.drop(tier + 1).map { it.lowercase() }
        val badges = store.awards.map { mapOf("type" to it, "award" to mapOf("active" to true, "received" to true)) }
        return store.settings + mapOf(
            "id" to store.id, "username" to store.username, "name" to store.name, "app_token" to store.appToken,
            "created_on" to store.createdOn,
            "kronos_link" to call.backend.url + store.username,
            // the web form of the store's tax invoice details (ChatRoutes' web pages), and the people a broadcast reaches
            "invoice_form_link" to call.backend.url + store.username + "/settings/tax_invoice",
            "contacts_count" to call.state.chat.conversationsOf(store).count { !it.archived },
            "fbid" to store.ownerFbid, "enabled" to store.enabled, "expired" to store.expired, "super_admin" to false,
            "require_fb_permissions" to store.missingPermissions.isNotEmpty(),
            "plan" to mapOf("id" to tier + 1, "name" to store.plan, "tier" to tier,
                "can_upgrade_to" to listOf("solo", "pro", "prolive").associateWith { it in higher },
                // choosing the stage a buy keyword replies at comes with Solo, keywords in live videos with ProLive
                "config_buy_keyword" to (tier >= 1), "buy_keyword_when_live" to (tier >= 3),
                // slip verification comes with Pro, moving paid orders on by their slips with ProLive
                "auto_verify_slip" to (tier >= 2), "auto_update_order_stage_with_valid_slip" to (tier >= 3),
                // a LINE Official Account is connected from ProLive on (below it, LINE's sign-in)
                "line_official_account_module" to (tier >= 3),
                // assigning a bill to an admin comes with Pro
                "assign_admin_to_order" to (tier >= 2),
                // assigning a chat to an admin comes with Enterprise
                "assign_admin_to_conversation" to (store.plan == "Enterprise"),
                // the Facebook app the store's account signs in with
                "fb_app_id" to call.state.facebookAppId),
            // the store's customer tags (the inbox filters by them) and its admins (a chat is assigned to one)
            "tags" to call.state.settings.of(store).tags.map { mapOf("id" to it.id, "name" to it.name, "color" to it.color) },
            "admin_permissions" to call.state.admins.of(call.state, store).map {
                mapOf("user_id" to it.user.id, "name" to it.user.name, "role" to it.role, "can_access" to it.enabled)
            },
            // the card tokenizer's public key (the stand-in tokenizer declines every card)
            "credit_card_pkey" to "pkey_stand_in",
            "ability" to Permissions.associateWith { true },
            "alerts" to store.alerts.toList(), "badges" to badges, "mobile_badges" to badges,
            // the accounts a transfer may be paid to (AccountResponse.BankAccount)
            "bank_accounts" to call.state.storefront.bankAccountsOf(store.id).filter { it.enabled }.map {
                mapOf("id" to it.id, "slug" to it.slug, "name" to (call.state.storefront.bank(it.slug)?.name ?: it.slug),
                    "account_name" to it.name, "account_number" to it.number)
            },
        )
    }

    /** The keys of an admin's "ability" (account.permission.Permission's params). */
    private val Permissions = listOf("manage_account", "manage_admin", "manage_analytics", "manage_assignment",
        "manage_conversation", "manage_customer", "manage_inventory", "manage_order", "manage_order_tracking",
        "manage_payment", "manage_product", "manage_settings")

    private val PAID = listOf("solo", "pro", "pro_live", "sme", "enterprise")

    /** Every paid plan of both bundles (app.plan.AccountPlanInfoNetwork); ProLive has no bundle 4. */
    private fun planTable(): Map<String, Any> = LinkedHashMap<String, Any>().apply {
        PAID.forEachIndexed { i, key ->
            val name = BackendState.PLANS[i + 1]
            for (bundle in listOf(4, 5)) {
                if (key == "pro_live" && bundle == 4) continue
                put("${key}_bundle$bundle", mapOf("id" to (i + 1) * 10 + bundle, "name" to name,
                    "admin_amount" to (i + 1) * 2, "limited_orders" to (i + 1) * 500, "credit" to 0.0,
                    "price" to price((i + 1) * 390.0)))
            }
        }
    }

    /** A plan's prices (AccountPlanPricingInfoNetwork): a year costs ten months, twelve before the discount. */
    private fun price(monthly: Double) = mapOf("actual" to monthly, "monthly" to monthly, "display_monthly" to monthly,
        "monthly_table" to List(12) { monthly }, "yearly" to monthly * 10, "display_yearly" to monthly * 10,
        "yearly_before_discount" to monthly * 12, "display_yearly_before_discount" to monthly * 12)

    /** A store may move up to any plan above its own, paying monthly or yearly. */
    private fun upgradeTable(store: BackendState.Store): Map<String, Any> = planTable().mapValues { (_, plan) ->
        val higher = BackendState.PLANS.indexOf((plan as Map<*, *>)["name"]) > BackendState.PLANS.indexOf(store.plan)
        mapOf("monthly" to higher, "yearly" to higher)
    }
}
