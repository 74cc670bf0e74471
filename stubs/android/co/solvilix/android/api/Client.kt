// Stand-in for the card tokenizer co.solvilix.android (no registry serves it): only the members the
// app calls. A card can't be paid with here, so no token is ever made: a request fails, with the
// card's own fault when the details are wrong and a decline when they are right.
package co.solvilix.android.api

import android.os.Handler
import android.os.Looper
import co.solvilix.android.models.Token
import java.security.GeneralSecurityException

class Client(publicKey: String) {
    init {
        if (publicKey.isBlank()) throw GeneralSecurityException("No public key for the card tokenizer")
    }

    /** Answers on the main thread, as the tokenizer does. */
    fun send(request: Request<Token>, listener: RequestListener<Token>) {
        val fault = request.card.fault() ?: "The card was declined: card payments are not available"
        Handler(Looper.getMainLooper()).post { listener.onRequestFailed(IllegalStateException(fault)) }
    }
}
