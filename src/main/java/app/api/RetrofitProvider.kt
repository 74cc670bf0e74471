package app.api

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import retrofit2.Retrofit

/**
 * Resolves the Retrofit instance from Koin lazily, on first read of retrofit.
 */
object RetrofitProvider : KoinComponent {

    private val retrofitDelegate = inject<Retrofit>()

    @get:JvmName("retrofitInstance")
    val retrofit by retrofitDelegate

    fun getRetrofit(): Retrofit = retrofit
}
