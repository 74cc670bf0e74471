/*
 * Application subclass that starts app-wide services in onCreate, tracks which activities are
 * visible, and keeps a shared foreground/background flag. ActivityTracker is registered as the
 * lifecycle callbacks and keeps a list of FragmentActivities whose last entry serves as the top
 * activity. When the device registration callback reports a session result, onSessionChanged uses
 * that top activity to show a toast and restart at LoginActivity. The static inBackground flag is
 * written by onTrimMemory and by the tracker's resume and stop handlers, and read through
 * isInForeground.
 */
package com.dralevia.page365

import app.account2.DeviceRegistrar
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import androidx.core.app.ActivityCompat as b_2
import androidx.fragment.app.FragmentActivity
import app.api.RetrofitProvider
import appcontext.ContextProvider
import com.bumptech.glide.Glide
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.dralevia.page365.flow.pre.login.LoginActivity
import com.dralevia.page365.push.SseServiceManager
import app.core.AppModules
import io.reactivex.plugins.RxJavaPlugins as ErrorHandlers
import io.intercom.android.sdk.Intercom
import logging.Logger
import logging.AppLogTree
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level
import com.facebook.FacebookSdk as SdkInitializer
import app.ui.AppInitializer as AppStartup
import throttle.Throttler
import app.ui.CollectionHelper
import app.ui.ToastHelper

open class MyApplication : Application() {
    companion object {
        @JvmStatic
        var inBackground: Boolean = false

        /**
         * Any non-null result, true or false, triggers the reset; only null is ignored. Nothing
         * happens while no tracked activity is visible.
         */
        private fun onSessionChanged(application: MyApplication, isValid: Boolean?) {
            isValid?.let {
                if (ActivityTracker.topActivity != null) {
                    // runOnUiThread puts the toast on the main thread whatever thread the
                    // registration callback runs on.
                    ActivityTracker.topActivity?.runOnUiThread {
                        showSessionTimeoutMessage()
                    }

                    //reset activity
                    val intent = Intent(application, LoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    // FLAG_ACTIVITY_NEW_TASK is required because this starts an activity from the
                    // application context rather than from an activity.
                    application.startActivity(intent)
                    // finishAffinity closes the top activity and the ones below it in its task
                    // that share its affinity, so back does not return to the old screens.
                    b_2.finishAffinity(ActivityTracker.topActivity!!)
                }
            }
        }

        private fun showSessionTimeoutMessage() {
            ToastHelper.showToast(ActivityTracker.topActivity, "Session Time out")
        }

        private fun logError(throwable: Throwable?) {
            Logger.logError(throwable)
        }
    }

    private fun initCrashlytics() {
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
    }

    private fun initKoin() {
        //DI INIT
        startKoin {
            // Koin is given the application context, not an activity, so injected objects do not
            // hold a screen.
            val context = applicationContext
            androidContext(context)
            // Restricts Koin's own logging to errors.
            androidLogger(Level.ERROR)
            modules(AppModules.modules)
        }
    }

    private fun initLogging() {
        Logger.install(AppLogTree())
    }

    private fun initThrottling() {
        Throttler.configure(Throttler.Config(7, 20))
    }

    private fun initSdk() {
        try {
            // An exception here is printed and swallowed, so startup continues without the SDK.
            SdkInitializer.sdkInitialize(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun observeSession() {
        // The Boolean from the registration callback, possibly null, goes straight to
        // onSessionChanged.
        DeviceRegistrar.registerDevice(this, RetrofitProvider.getRetrofit()) { aBoolean ->
            onSessionChanged(this@MyApplication, aBoolean)
        }
    }

    override fun onCreate() {
        super.onCreate()
        AppStartup.initialize(this)
        initKoin()
        initSdk()
        ContextProvider.initialize(applicationContext)
        initThrottling()

        // Only activities created after this registration are tracked; earlier ones never enter
        // the visible list.
        registerActivityLifecycleCallbacks(activityTracker)

        //Crashlitics config
        initCrashlytics()

        //Logger config
        initLogging()

        //Init intercom
        Intercom.initialize(this, "YOUR_INTERCOM_API_KEY", "YOUR_INTERCOM_APP_ID")
        // Errors that reach RxJava's global handler are logged instead of going to RxJava's
        // default handling, which passes them to the thread's uncaught exception handler.
        ErrorHandlers.setErrorHandler { e -> MyApplication.logError(e) }
    }

    override fun onLowMemory() {
        super.onLowMemory()
        // Lets Glide drop its memory caches when the system reports low memory.
        Glide.get(this).onLowMemory()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        Glide.get(this).trimMemory(level)
        // Only TRIM_MEMORY_UI_HIDDEN marks the app as backgrounded. Every other level, such as
        // TRIM_MEMORY_RUNNING_LOW, leaves inBackground unchanged.
        val isAtForeground = level != TRIM_MEMORY_UI_HIDDEN
        if (!isAtForeground) {
            Logger.log("app went to background")
            inBackground = true
        }
    }

    /**
     * Keeps the static visible-activity list and the resume/stop counters that back topActivity,
     * hasVisibleFragment and inBackground.
     */
    class ActivityTracker : ActivityLifecycleCallbacks {
        companion object {
            //visible activities
            private val visibleActivities = ArrayList<FragmentActivity>()

            /**
             * Both counters only increase; onActivityStopped compares them to decide the
             * background flag.
             */
            private var resumedCount: Int = 0
            private var stoppedCount: Int = 0

            val topActivity: Activity?
                get() {
                    // The most recently added entry is treated as topmost.
                    if (!CollectionHelper.isEmpty(visibleActivities)) {
                        return visibleActivities[visibleActivities.size - 1]
                    }
                    return null
                }

            val isInForeground: Boolean
                get() {
                    return !inBackground
                }

            /**
             * True if any tracked activity has a visible fragment with this tag; an exception from
             * a fragment manager yields false instead of propagating.
             */
            fun hasVisibleFragment(tag: String): Boolean {
                try {
                    for (activity in visibleActivities) {
                        val fragment = activity.supportFragmentManager.findFragmentByTag(tag)
                        if (fragment?.isVisible == true) {
                            return true
                        }
                    }
                    return false
                } catch (e: Exception) {
                    return false
                }
            }
        }


        private fun addActivity(activity: Activity) {
            if (activity is FragmentActivity) {
                // The same activity can be added more than once (created, started, resumed),
                // while remove drops only one entry per call.
                visibleActivities.add(activity)
            }
        }

        private fun removeActivity(activity: Activity) {
            if (activity is FragmentActivity) {
                // remove drops only the first matching entry, leaving any duplicates of the same
                // activity in place.
                visibleActivities.remove(activity)
            }
        }

        /**
         * Create, start and resume each add an entry, and pause, stop and destroy each remove one.
         * After resume an activity appears three times, and after pause it still appears twice, so
         * it remains visible until it is stopped and destroyed.
         */
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            this.addActivity(activity)
        }

        override fun onActivityDestroyed(activity: Activity) {
            this.removeActivity(activity)
        }

        override fun onActivityPaused(activity: Activity) {
            this.removeActivity(activity)
        }

        override fun onActivityResumed(activity: Activity) {
            resumedCount++
            this.addActivity(activity)

            // The flag is cleared and logged only on the transition from background; ordinary
            // resumes change nothing.
            if (inBackground) {
                Logger.log("app went to foreground")
                inBackground = false
            }
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityStarted(activity: Activity) {
            this.addActivity(activity)
        }

        override fun onActivityStopped(activity: Activity) {
            stoppedCount++

            val isAtForeground = resumedCount == stoppedCount
            inBackground = isAtForeground

            this.removeActivity(activity)
        }
    }

    /**
     * Created on first access, which is the lifecycle registration in onCreate.
     */
    private val activityTracker: ActivityTracker by lazy {
        ActivityTracker()
    }

    fun registerPushUser(userId: String) {
        try {
            // A failure to start the SSE service is logged and not rethrown to the caller.
            SseServiceManager.getInstance().startForUser(this, userId)
        } catch (e: Exception) {
            Logger.logError(e)
        }
    }
}
