// Stand-in for the card tokenizer's token (see co.solvilix.android.api.Client, which makes none).
package co.solvilix.android.models

import co.solvilix.android.api.Request

class Token(val id: String?) {
    class CreateTokenRequestBuilder(private val card: CardParam) {
        fun build(): Request<Token> = Request(card)
    }
}
