// Stand-in for the card tokenizer's answer callback (see Client.kt).
package co.solvilix.android.api

interface RequestListener<T> {
    fun onRequestSucceed(model: T)
    fun onRequestFailed(throwable: Throwable)
}
