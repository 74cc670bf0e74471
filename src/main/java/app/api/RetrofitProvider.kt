package app.api

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import retrofit2.Retrofit

/**
 * Resolves the Retrofit instance from Koin on each read of retrofit.
 */
object RetrofitProvider : KoinComponent {

    @get:JvmName("retrofitInstance")
    val retrofit: Retrofit get() = get()

    fun getRetrofit(): Retrofit = retrofit
}
