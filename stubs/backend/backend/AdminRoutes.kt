// Stand-in back end (see StandInBackend.kt), admins area (app.bank.SettingsApi): a store's admins and
// what each may do ({pageId}/settings/permissions.json, GET and the multipart PUT that switches
// admins on or off; {pageId}/settings/permissions/{id}/update_permission.json, one admin's
// abilities). The admins live in BackendState.admins (an AdminBook); the owner is always the first,
// an "administer" who may do everything. The abilities apply: an admin reaches a store only while
// switched on, the store's account ({key}.json) carries the admin's own abilities, and the areas
// that check one (requireAbility) refuse an admin without it on the paid plans.
package backend

import java.util.concurrent.atomic.AtomicLong

class AdminBook {
    class Admin(val id: Long, val storeId: Long, val user: BackendState.User, var role: String) {
        var enabled = true
        val createdAt: String = ChatState.now()
        /** account.permission.Permission's params, each allowed or not. */
        val ability: MutableMap<String, Boolean> = ABILITIES.associateWithTo(LinkedHashMap()) { true }
    }

    private val ids = AtomicLong(70_000)
    private val admins = mutableListOf<Admin>()

    /** Makes [user] an admin of [store] with [role], switched on and allowed everything. */
    @Synchronized
    fun add(store: BackendState.Store, user: BackendState.User, role: String = "basic_admin"): Admin =
        Admin(ids.incrementAndGet(), store.id, user, role).also { admins += it }

    /** Takes [admin] off its store, as the owner does elsewhere. */
    @Synchronized
    fun remove(admin: Admin) = admins.remove(admin)

    /** The store's admins, its owner first. */
    @Synchronized
    fun of(state: BackendState, store: BackendState.Store): List<Admin> {
        if (admins.none { it.storeId == store.id && it.user.fbid == store.ownerFbid }) {
            state.userOf(store.ownerFbid)?.let { admins.add(0, Admin(ids.incrementAndGet(), store.id, it, ADMINISTER)) }
        }
        return admins.filter { it.storeId == store.id }
    }

    fun admin(state: BackendState, store: BackendState.Store, user: BackendState.User): Admin? =
        of(state, store).firstOrNull { it.user.fbid == user.fbid }

    /** The stores [user] is a switched-on admin of without owning them. */
    @Synchronized
    fun storesOf(state: BackendState, user: BackendState.User): List<Pair<BackendState.Store, Admin>> =
        admins.filter { it.user.fbid == user.fbid && it.enabled }
            .mapNotNull { admin -> state.findStore(admin.storeId.toString())?.takeIf { it.ownerFbid != user.fbid }?.let { it to admin } }

    companion object {
        const val ADMINISTER = "administer"
        val ABILITIES = listOf("manage_account", "manage_admin", "manage_analytics", "manage_assignment",
            "manage_conversation", "manage_customer", "manage_inventory", "manage_order", "manage_order_tracking",
            "manage_payment", "manage_product", "manage_settings")

        /** How many admins the store's plan lets be switched on at once, the owner included. */
        fun adminAmount(store: BackendState.Store): Int =
            if (store.plan == BackendState.FREE) 1 else BackendState.PLANS.indexOf(store.plan) * 2
    }
}

/** What [user] may do on [store]: everything for its owner, else the admin's own abilities. */
fun BackendState.abilityOf(store: BackendState.Store, user: BackendState.User): Map<String, Boolean> =
    if (store.ownerFbid == user.fbid) AdminBook.ABILITIES.associateWith { true }
    else admins.admin(this, store, user)?.let { synchronized(admins) { it.ability.toMap() } } ?: AdminBook.ABILITIES.associateWith { false }

/**
 * 403 unless [user] may use [ability] on [store]. As the app's AccountPermissionChecker reads it, the
 * abilities hold on the paid plans (Pro and up); on Free and Solo every admin may do everything.
 */
fun BackendState.requireAbility(store: BackendState.Store, user: BackendState.User, ability: String) {
    if (BackendState.PLANS.indexOf(store.plan) >= BackendState.PLANS.indexOf("Pro") && abilityOf(store, user)[ability] != true) {
        throw HttpError(403, "forbidden", "You are not allowed to $ability on ${store.username}")
    }
}

object AdminRoutes {
    fun register(backend: StandInBackend) = with(backend) {
        route("GET", "/{pageId}/settings/permissions.json") { call ->
            val store = call.store(call.params.getValue("pageId"))
            val user = call.user()
            call.state.requireAbility(store, user, "manage_admin")
            val admins = call.state.admins.of(call.state, store)
            val own = admins.first { it.user.fbid == user.fbid }
            Reply.ok(synchronized(call.state.admins) {
                mapOf(
                    "admin_amount" to AdminBook.adminAmount(store),
                    "current_permission" to mapOf(
                        "id" to own.id, "user_id" to own.user.id, "account_id" to store.id, "fbid" to own.user.fbid,
                        "name" to own.user.name, "username" to store.username, "access_token" to null, "likes" to 0,
                        "created_at" to own.createdAt, "can_access" to own.enabled, "role" to own.role, "ability" to own.ability,
                    ),
                    "permissions" to admins.map {
                        mapOf("id" to it.id, "name" to it.user.name, "photo" to null, "enabled" to it.enabled, "role" to it.role, "ability" to it.ability)
                    },
                )
            })
        }
        // multipart "permissions[id][id]" and "permissions[id][can_access]" (RequestBodyFactory.permissionParts)
        route("PUT", "/{pageId}/settings/permissions.json") { call ->
            val (store, admins) = administered(call)
            val changes = call.form().filterKeys { it.endsWith("[can_access]") }.map { (name, value) ->
                val id = name.substringAfter("permissions[").substringBefore(']')
                val admin = admins.firstOrNull { it.id.toString() == id } ?: throw HttpError(404, "not_found", "No admin $id")
                admin to value.toBoolean()
            }
            synchronized(call.state.admins) {
                val enabled = admins.filter { it.enabled }.toMutableSet()
                changes.forEach { (admin, on) -> if (on) enabled += admin else enabled -= admin }
                if (enabled.size > AdminBook.adminAmount(store)) {
                    throw HttpError(422, "over_admin_amount", "${store.username} may have ${AdminBook.adminAmount(store)} admins switched on")
                }
                changes.forEach { (admin, on) -> admin.enabled = on }
            }
            Reply.ok(mapOf("success" to true))
        }
        // JSON {"ability": {"manage_order": true}} (Permission.toAbilityJson); answers the store's
        // account as the admin now sees it (account2.UpdatePermissionResponse)
        route("PUT", "/{pageId}/settings/permissions/{permissionId}/update_permission.json") { call ->
            val (store, admins) = administered(call)
            val admin = admins.firstOrNull { it.id.toString() == call.params["permissionId"] }
                ?: throw HttpError(404, "not_found", "No admin ${call.params["permissionId"]}")
            if (admin.user.fbid == store.ownerFbid) throw HttpError(403, "forbidden", "The owner may always do everything")
            val changes = call.json().getAsJsonObject("ability")?.entrySet().orEmpty()
                .associate { (key, value) -> key to value.takeIf { !it.isJsonNull }?.asBoolean }
            if (changes.isEmpty() || changes.any { (key, value) -> key !in AdminBook.ABILITIES || value == null }) {
                throw HttpError(422, "invalid_ability", "Unknown ability in ${changes.keys}")
            }
            synchronized(call.state.admins) { changes.forEach { (key, value) -> admin.ability[key] = value!! } }
            Reply.ok(mapOf("account" to AccountRoutes.account(store, call) + ("ability" to call.state.abilityOf(store, admin.user))))
        }
    }

    /** The store and its admins, when the signed-in user is an administer of it; 403 otherwise. */
    private fun administered(call: Call): Pair<BackendState.Store, List<AdminBook.Admin>> {
        val store = call.store(call.params.getValue("pageId"))
        val admins = call.state.admins.of(call.state, store)
        val user = call.user()
        if (admins.none { it.user.fbid == user.fbid && it.role == AdminBook.ADMINISTER }) {
            throw HttpError(403, "forbidden", "Only an administer of ${store.username} changes its admins")
        }
        return store to admins
    }
}
