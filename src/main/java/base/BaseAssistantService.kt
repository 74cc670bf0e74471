package base

import android.app.Service
import app.api.RetrofitProvider
import retrofit2.Retrofit

/**
 * A service that shows the assistant's pages over other apps; its pages reach the back end
 * through the app's Retrofit.
 */
abstract class BaseAssistantService : Service() {
    protected val apiClient: Retrofit
        get() = RetrofitProvider.getRetrofit()
}
