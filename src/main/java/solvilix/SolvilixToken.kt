package solvilix

import com.google.gson.annotations.SerializedName

/**
 * Body of POST {pageId}/settings/payments/solvilix that attaches a card to the store: the token
 * the card tokenizer gave for it.
 */
data class SolvilixToken(
    @SerializedName("token") val token: String,
)
