// Stand-in for the card tokenizer's request (see Client.kt): the card a token is asked for.
package co.solvilix.android.api

import co.solvilix.android.models.CardParam

class Request<T> internal constructor(internal val card: CardParam)
