/*
 * Records objects whose code threw so callers can skip them later. When app event auto-logging is
 * on, it also passes the exception to the SDK's analyzer and saves crash instrument data. enable()
 * must run first; until then report() returns at once and isIgnored() stays false for every
 * object.
 */
package app.belvera

import android.os.Handler
import android.os.Looper
import java.util.Collections
import java.util.WeakHashMap
import com.facebook.FacebookSdk
import com.facebook.internal.instrument.ExceptionAnalyzer
import com.facebook.internal.instrument.InstrumentData

object CrashShield {
    // Objects that have crashed; held weakly so they can still be collected.
    private val ignoredObjects = Collections.newSetFromMap(WeakHashMap<Any, Boolean>())
    private var enabled = false

    @JvmStatic
    fun enable() {
        enabled = true
    }

    @JvmStatic
    fun report(e: Throwable?, o: Any) {
        if (!enabled) return

        // The object is added before the logging check, so it is skipped later even when
        // auto-logging is off.
        ignoredObjects.add(o)
        if (FacebookSdk.getAutoLogAppEventsEnabled()) {
            ExceptionAnalyzer.execute(e)

            InstrumentData.Builder
                .build(e, InstrumentData.Type.CrashShield)
                .save()
        }
        rethrowOnMainThread(e)
    }

    @JvmStatic
    fun isIgnored(o: Any)= ignoredObjects.contains(o)

    @JvmStatic
    fun shouldSkipClassForInternalErrors(o: Any) = isIgnored(o)

    @JvmStatic
    fun reportErrorsForInternalErrors(e: Throwable?, o: Any) = report(e, o)

    @JvmStatic
    fun shouldRethrow(): Boolean {
        return false
    }

    @JvmStatic
    fun rethrowOnMainThread(e: Throwable?) {
        // shouldRethrow returns false, so nothing is posted to the main thread.
        if (shouldRethrow()) {
            Handler(Looper.getMainLooper()).post(object : Runnable {
                override fun run() {
                    throw RuntimeException(e)
                }
            })
        }
    }
}
