/*
 * Starts in-app purchase logging once enable() has been called. enable() sets a process-wide flag
 * and calls logIfEnabled(), which picks one of two purchase loggers: the auto logger when the
 * manifest declares Play Billing major version 2 or higher and the IapLoggingLib2 feature is on,
 * otherwise the activity-lifecycle tracker. Each entry point first asks CrashShield whether this
 * class is to be skipped and reports any Throwable to it instead of throwing.
 */
package billing

import android.content.pm.PackageManager
import app.belvera.CrashShield
import com.facebook.FacebookSdk as AppContext
import com.facebook.appevents.iap.InAppPurchaseActivityLifecycleTracker as PlayBillingV2Logger
import com.facebook.appevents.iap.InAppPurchaseAutoLogger as IapLoggerV2
import com.facebook.internal.FeatureManager as FeatureFlags
import com.facebook.internal.FeatureManager.Feature
import java.util.concurrent.atomic.AtomicBoolean

object BillingInitializer {

    /**
     * Stays false until enable() runs, so calls to logIfEnabled() before then do nothing.
     */
    private val enabled = AtomicBoolean(false)

    @JvmStatic
    fun enable() {
        if (CrashShield.shouldSkipClassForInternalErrors(BillingInitializer::class.java)) return
        try {
            enabled.set(true)
            logIfEnabled()
        } catch (e: Throwable) {
            CrashShield.reportErrorsForInternalErrors(e, BillingInitializer::class.java)
        }
    }

    @JvmStatic
    fun logIfEnabled() {
        if (CrashShield.shouldSkipClassForInternalErrors(BillingInitializer::class.java)) return
        try {
            if (enabled.get().not()) return
            if (isPlayBillingV2() && FeatureFlags.isEnabled(Feature.IapLoggingLib2)) {
                IapLoggerV2.startIapLogging(AppContext.getApplicationContext())
            } else {
                PlayBillingV2Logger.startIapLogging()
            }
        } catch (e: Throwable) {
            CrashShield.reportErrorsForInternalErrors(e, BillingInitializer::class.java)
        }
    }

    // Reads the Play Billing library major version from the app's manifest metadata.
    private fun isPlayBillingV2(): Boolean {
        if (CrashShield.shouldSkipClassForInternalErrors(this)) return false
        try {
            val context = AppContext.getApplicationContext()
            val metaData = context.packageManager.getApplicationInfo(
                context.packageName,
                PackageManager.GET_META_DATA
            )
            metaData?.let { bundle ->
                val apiVersion = bundle.metaData.getString("com.google.android.play.billingclient.version")
                if (apiVersion != null) {
                    val apiVersionSplit = apiVersion.split(".")
                    // For a version such as "5.2.1" the first segment 5 gives true, while "1.0"
                    // gives false. A non-numeric first segment throws NumberFormatException, which
                    // the Exception branch swallows, so the result is false.
                    if (apiVersionSplit[0].toInt() >= 2) {
                        return true
                    }
                }
            }
        } catch (e: Exception) {
            // do nothing
        } catch (e: Throwable) {
            CrashShield.reportErrorsForInternalErrors(e, this)
        }
        return false
    }
}
