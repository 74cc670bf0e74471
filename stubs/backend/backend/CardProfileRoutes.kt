// Stand-in back end (see StandInBackend.kt), storefront area: the store's credit-card profile
// (app.bank.SettingsApi: {userId}/credit_card_profile.json, its docs_verify and kyc_verify forms and
// its deletion), kept in BackendState.storefront. Sending a form puts its check on "pending"; no
// check is decided here, a test sets "approved" or "rejected".
package backend

object CardProfileRoutes {
    /** The form's document parts (RequestBodyFactory.documentParts) by the SellerProfile key they fill. */
    private val DOCUMENTS = mapOf(
        "passbook_img" to "passbook", "id_card_img" to "id_card", "bank_statement_img" to "bank_statement",
        "company_regis_doc_img" to "company_regis_doc", "company_cert_img" to "company_cert",
        "shareholder_img" to "shareholder", "vat_regis_img" to "vat_regis", "add_doc_img" to "additional_document",
    )

    fun register(backend: StandInBackend) = with(backend) {
        route("GET", "/{userId}/credit_card_profile.json") { call ->
            val store = call.store(call.params.getValue("userId"))
            Reply.ok(profile(call, store, call.state.storefront.cardProfileOf(store.id)))
        }
        // multipart profile_type, bank_account_id, business_type, product_type, shop_url, return_policy
        // (RequestBodyFactory.updateStoreProfile) and the document parts
        route("POST", "/{userId}/credit_card_profile/docs_verify.json") { call ->
            send(call) { it.docsState = "pending" }
        }
        route("POST", "/{userId}/credit_card_profile/kyc_verify.json") { call ->
            send(call) { it.kycState = "pending" }
        }
        route("DELETE", "/{userId}/credit_card_profile/{id}.json") { call ->
            val store = call.store(call.params.getValue("userId"))
            val profile = call.state.storefront.cardProfileOf(store.id)
                ?.takeIf { it.id.toString() == call.params.getValue("id") }
                ?: throw HttpError(404, "not_found", "No credit card profile ${call.params.getValue("id")}")
            if (profile.docsState == "approved" || profile.kycState == "approved") {
                throw HttpError(422, "profile_approved", "An approved profile can't be deleted")
            }
            payoutAccount(call, store, profile)?.creditCardProfile = false
            call.state.storefront.removeCardProfile(profile)
            Reply.ok(profile(call, store, null))
        }
    }

    private fun send(call: Call, check: (StorefrontBook.CardProfile) -> Unit): Reply {
        val store = call.store(call.params.getValue("userId"))
        val fields = call.form()
        val type = fields["profile_type"]
        if (type != "business" && type != "personal") throw HttpError(422, "invalid", "Choose a personal or business profile")
        val bankAccount = fields["bank_account_id"]?.toLongOrNull()?.let { call.state.storefront.bankAccount(store.id, it) }
            ?: throw HttpError(422, "invalid", "Choose one of the store's bank accounts")
        val profile = call.state.storefront.openCardProfile(store.id)
        if (profile.docsState == "pending" || profile.kycState == "pending") {
            throw HttpError(422, "profile_pending", "The profile is being checked")
        }
        payoutAccount(call, store, profile)?.creditCardProfile = false
        profile.profileType = type
        profile.bankAccountId = bankAccount.id
        bankAccount.creditCardProfile = true
        fun text(key: String) = fields[key]?.takeIf { it.isNotBlank() && it != "null" }
        profile.businessType = text("business_type")
        profile.productType = text("product_type")
        profile.shopUrl = text("shop_url")
        profile.returnPolicy = text("return_policy")
        if (type == "personal") {
            listOf("company_regis_doc", "company_cert", "shareholder", "vat_regis", "additional_document").forEach { profile.documents.remove(it) }
            profile.additionalDocumentName = null
        }
        text("add_doc_name")?.let { profile.additionalDocumentName = it }
        DOCUMENTS.forEach { (part, key) ->
            val value = fields[part] ?: return@forEach
            // an address already sent stays; a photo is kept under an address of its own
            profile.documents[key] = if (value.startsWith("http")) value else "${call.backend.url}credit_card_profile/${profile.id}/$key"
        }
        check(profile)
        return Reply.ok(profile(call, store, profile))
    }

    private fun payoutAccount(call: Call, store: BackendState.Store, profile: StorefrontBook.CardProfile) =
        profile.bankAccountId?.let { call.state.storefront.bankAccount(store.id, it) }

    /** The profile as account2.SellerProfile reads it; a store without one gets an empty form. */
    private fun profile(call: Call, store: BackendState.Store, profile: StorefrontBook.CardProfile?): Map<String, Any?> {
        fun bankName(account: StorefrontBook.BankAccount) = call.state.storefront.bank(account.slug)?.name ?: account.slug
        val accounts = call.state.storefront.bankAccountsOf(store.id).filter { it.enabled }
        val payout = profile?.let { payoutAccount(call, store, it) }
        return mapOf(
            "id" to profile?.id,
            "enabled" to (profile != null),
            "profile_type" to profile?.profileType,
            "docs_state" to profile?.docsState,
            "kyc_state" to profile?.kycState,
            "can_verify_docs" to (profile?.docsState == null || profile.docsState == "rejected"),
            "can_verify_kyc" to (profile?.kycState == null || profile.kycState == "rejected"),
            "bank_accounts" to accounts.map { mapOf("id" to it.id, "name" to it.name, "no" to it.number, "full_name" to bankName(it)) },
            "bank_account" to payout?.let { mapOf("id" to it.id, "no" to it.number, "name" to bankName(it), "owner" to it.name) },
            "business_type" to profile?.businessType,
            "product_type" to profile?.productType,
            "shop_url" to profile?.shopUrl,
            "return_policy" to profile?.returnPolicy,
            "additional_document_name" to profile?.additionalDocumentName,
        ) + DOCUMENTS.values.associateWith { profile?.documents?.get(it) }
    }
}
