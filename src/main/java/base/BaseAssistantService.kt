/*
 * Base class for the assistant's services: it gives subclasses the shared Retrofit and applies the
 * app theme when the service is created.
 */
package base

import android.app.Service
import app.api.RetrofitProvider
import com.dralevia.page365.R
import retrofit2.Retrofit

/**
 * A service that shows the assistant's pages over other apps; its pages reach the back end
 * through the app's Retrofit and are drawn in the app's theme (a service has none of its own).
 */
abstract class BaseAssistantService : Service() {
    protected val apiClient: Retrofit
        get() = RetrofitProvider.getRetrofit()

    override fun onCreate() {
        super.onCreate()
        // Set after super.onCreate, so views later inflated from this context use the theme.
        setTheme(R.style.AppTheme)
    }
}
