package customers

import android.os.Looper
import api.LegacySessionApi
import backend.StandInBackend
import com.google.gson.Gson
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/** A Retrofit for the stand-in back end, signed in as the user of [accessToken] (as NetworkModule builds it). */
fun StandInBackend.signIn(accessToken: String, fbid: String): Retrofit {
    // Stays null while the sign-in post itself runs, so that first request goes out without a
    // Cookie header.
    var session: String? = null
    val retrofit = Retrofit.Builder()
        .addConverterFactory(GsonConverterFactory.create(Gson()))
        .addCallAdapterFactory(CoroutineCallAdapterFactory())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .baseUrl(url)
        .client(OkHttpClient.Builder().addInterceptor { chain ->
            val request = chain.request().newBuilder()
            // Only the text before the first ';' is sent, which drops cookie attributes such as
            // Path; a value without ';' is sent whole.
            session?.let { request.addHeader("Cookie", it.substringBefore(';')) }
            chain.proceed(request.build())
        }.build())
        .build()
    // execute() blocks until the back end answers. If the response has no Set-Cookie header,
    // session stays null and later requests carry no cookie.
    session = retrofit.create(LegacySessionApi::class.java).postSessionParts(mapOf(
        "access_token" to accessToken.toRequestBody(), "user_fbid" to fbid.toRequestBody(),
        "device_type" to "android".toRequestBody(),
    )).execute().headers()["Set-Cookie"]
    return retrofit
}

/** Runs the main looper until [done] holds (answers arrive on other threads), for five seconds at most. */
fun idleUntil(done: () -> Boolean) {
    val until = System.currentTimeMillis() + 5_000
    // Ends when done() holds or when five seconds pass, whichever comes first; a timeout does not
    // fail here, so callers must assert afterwards.
    while (!done() && System.currentTimeMillis() < until) {
        shadowOf(Looper.getMainLooper()).idle()
        // The short sleep gives other threads time to post their results to the main looper.
        Thread.sleep(5)
    }
    // One more pass, so work posted in the same moment done() turned true still runs before the
    // caller asserts.
    shadowOf(Looper.getMainLooper()).idle()
}
