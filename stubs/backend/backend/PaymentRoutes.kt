// Stand-in back end (see StandInBackend.kt), payments area: the banks and the store's bank accounts
// (app.bank.BankApi: {userId}/settings/bank_accounts(/banks, /{id}).json), accepting credit cards
// through a Solvilix chain (app.solvilix.SolvilixChainApi: {pageId}/solvilix_chains.json, shown in
// the account's solvilix_chain_profile) and the payment settings (payment.PaymentSettingsApi).
// No payment succeeds here: the card tokenizer stand-in gives no tokens, so every card token is
// declined and buying a plan with the card on file is refused; only a test's own putOnPlan pays.
package backend

import com.google.gson.JsonObject

object PaymentRoutes {
    fun register(backend: StandInBackend) = with(backend) {
        route("GET", "/{userId}/settings/bank_accounts/banks.json") { call ->
            call.store(call.params.getValue("userId"))
            Reply.ok(call.state.storefront.banks().map { mapOf("slug" to it.slug, "name" to it.name, "lang" to it.lang) })
        }
        route("GET", "/{userId}/settings/bank_accounts.json") { call ->
            val store = call.store(call.params.getValue("userId"))
            Reply.ok(call.state.storefront.bankAccountsOf(store.id).map { bankAccount(call, it) })
        }
        // multipart bank_accounts[id|enabled|bank_slug|no|name] (RequestBodyFactory.bankAccountParts):
        // an id edits that account, none adds one
        route("PUT", "/{userId}/settings/bank_accounts.json") { call ->
            val store = call.store(call.params.getValue("userId"))
            val fields = call.form().mapKeys { (k, _) -> k.removePrefix("bank_accounts[").removeSuffix("]") }
            save(call, store, fields["id"]?.toLongOrNull(), fields)
        }
        // JSON app.bank2.BankAccountBody: {"bank_accounts": {no, name, bank_slug, qrcode, enabled, account_id}}
        route("POST", "/{accountId}/settings/bank_accounts.json") { call ->
            save(call, call.store(call.params.getValue("accountId")), null, jsonFields(call))
        }
        route("PUT", "/{accountId}/settings/bank_accounts/{id}.json") { call ->
            val id = call.params.getValue("id").toLongOrNull() ?: throw HttpError(404, "not_found", "No bank account")
            save(call, call.store(call.params.getValue("accountId")), id, jsonFields(call))
        }
        route("DELETE", "/{userId}/settings/bank_accounts/{bankId}.json") { call ->
            val store = call.store(call.params.getValue("userId"))
            val account = accountOf(call, store, call.params.getValue("bankId").toLongOrNull())
            if (account.creditCardProfile || account.courierProfiles) {
                throw HttpError(422, "bank_account_in_use", "This bank account receives credit card or cash-on-delivery money")
            }
            call.state.storefront.removeBankAccount(account)
            Reply.ok(mapOf("bankAccount" to saved(account)))
        }

        // The chain id comes back from the payment provider's sign-up page (SchemaActivity's link)
        route("GET", "/{pageId}/solvilix_chains.json") { call ->
            val store = call.store(call.params.getValue("pageId"))
            val chainId = call.query("chain_id")?.takeIf { it.isNotBlank() } ?: throw HttpError(422, "invalid", "No chain id given")
            store.settings["solvilix_chain_profile"] = mapOf("active" to true, "enabled" to true, "solvilix_chain_id" to chainId)
            Reply.ok(store.settings["solvilix_chain_profile"])
        }
        route("PUT", "/{pageId}/solvilix_chains.json") { call ->
            val store = call.store(call.params.getValue("pageId"))
            @Suppress("UNCHECKED_CAST")
            val profile = store.settings["solvilix_chain_profile"] as? Map<String, Any?>
            if (profile?.get("active") != true) throw HttpError(422, "no_chain", "Connect a Solvilix account first")
            val enabled = call.json().get("enabled")?.takeIf { !it.isJsonNull }?.asBoolean
                ?: throw HttpError(422, "invalid", "No enabled flag given")
            store.settings["solvilix_chain_profile"] = profile + ("enabled" to enabled)
            Reply.ok(store.settings["solvilix_chain_profile"])
        }
        route("DELETE", "/{pageId}/solvilix_chains.json") { call ->
            call.store(call.params.getValue("pageId")).settings.remove("solvilix_chain_profile")
            Reply.ok(mapOf("success" to true))
        }

        route("GET", "/{pageId}/settings/payments") { call ->
            val store = call.store(call.params.getValue("pageId"))
            Reply.ok(mapOf("payment_method" to store.settings["payment_method"], "disabled_keys" to disabledKeys(store)))
        }
        // JSON app.gson.KeyStringGson: {"key"}
        route("POST", "/{pageId}/disable_key") { call ->
            val store = call.store(call.params.getValue("pageId"))
            val key = call.json().get("key")?.takeIf { !it.isJsonNull }?.asString ?: throw HttpError(422, "invalid", "No key given")
            store.settings["disabled_keys"] = disabledKeys(store) + key
            Reply.ok(mapOf("success" to true))
        }
        // JSON solvilix.SolvilixToken {"token"} (a card to keep on file) or solvilix.SolvilixAccount
        // {"plan_id", "period"} (a plan bought with that card)
        route("POST", "/{pageId}/settings/payments/solvilix") { call ->
            call.store(call.params.getValue("pageId"))
            val body = call.json()
            if (body.has("token")) throw HttpError(422, "card_declined", "The card was declined")
            throw HttpError(402, "payment_required", "No card on file can pay for this plan")
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun disabledKeys(store: BackendState.Store) = store.settings["disabled_keys"] as? List<String> ?: emptyList()

    private fun jsonFields(call: Call): Map<String, String> {
        val data = call.json().getAsJsonObject("bank_accounts") ?: JsonObject()
        return data.entrySet().filter { !it.value.isJsonNull }.associate { (k, v) -> k to v.asString }
    }

    private fun accountOf(call: Call, store: BackendState.Store, id: Long?): StorefrontBook.BankAccount =
        id?.let { call.state.storefront.bankAccount(store.id, it) } ?: throw HttpError(404, "not_found", "No bank account $id")

    /** Adds ([id] null) or edits a bank account from its fields; a new one needs a bank, a number and a name. */
    private fun save(call: Call, store: BackendState.Store, id: Long?, fields: Map<String, String>): Reply {
        val book = call.state.storefront
        val account = if (id == null) null else accountOf(call, store, id)
        val slug = fields["bank_slug"]?.takeIf { it.isNotBlank() }
        val number = fields["no"]?.filterNot { it == '-' || it == ' ' }?.takeIf { it.isNotEmpty() }
        val name = fields["name"]?.trim()?.takeIf { it.isNotEmpty() }
        if (account == null && (slug == null || number == null || name == null)) {
            throw HttpError(422, "invalid", "A bank account needs a bank, an account number and a name")
        }
        if (slug != null && book.bank(slug) == null) throw HttpError(422, "invalid", "Unknown bank $slug")
        if (number != null && (!number.all { it.isDigit() } || number.length !in 10..15)) {
            throw HttpError(422, "invalid", "An account number has 10 to 15 digits")
        }
        val target = account ?: book.addBankAccount(store.id)
        slug?.let { target.slug = it }
        number?.let { target.number = it }
        name?.let { target.name = it }
        fields["qrcode"]?.let { target.qrCode = it }
        fields["enabled"]?.let { target.enabled = it.toBoolean() }
        return Reply.ok(mapOf("bankAccount" to saved(target)))
    }

    /** account2.PutBankAccountGsonResponse.BankAccount */
    private fun saved(account: StorefrontBook.BankAccount) = mapOf(
        "id" to account.id, "bank_slug" to account.slug, "no" to account.number, "name" to account.name, "enabled" to account.enabled,
    )

    /** A bank account as com.dralevia.page365.service.settings.setting.model.BankAccountGson reads it. */
    private fun bankAccount(call: Call, account: StorefrontBook.BankAccount): Map<String, Any?> {
        val bank = call.state.storefront.bank(account.slug)
        return mapOf(
            "id" to account.id, "no" to account.number, "name" to account.name, "enabled" to account.enabled,
            "bank_name" to mapOf("slug" to account.slug, "name" to bank?.name, "lang" to bank?.lang),
            "is_depen_creditcard" to account.creditCardProfile, "qrcode" to account.qrCode,
            "dependency" to mapOf("courier_profiles" to account.courierProfiles, "credit_card_profile" to account.creditCardProfile,
                "line_pay_profile" to false, "locked" to (account.creditCardProfile || account.courierProfiles)),
        )
    }
}
