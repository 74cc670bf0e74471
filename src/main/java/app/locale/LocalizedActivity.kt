/*
 * Applies a chosen locale to an activity by sending base-context attachment, lifecycle callbacks,
 * and resource and context lookups through one lazily built LocalizationActivityDelegate. The
 * activity registers itself with the delegate as its own locale-change listener.
 */
package app.locale

import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.akexorcist.localizationactivity.core.LocalizationActivityDelegate
import com.akexorcist.localizationactivity.core.OnLocaleChangedListener
import java.util.Locale

abstract class LocalizedActivity : AppCompatActivity(), OnLocaleChangedListener {
    /**
     * Lazy, so the delegate is created on first use, which is attachBaseContext, before onCreate
     * runs.
     */
    private val localeManagerLazy = lazy { LocalizationActivityDelegate(this) }

    val locale: Locale
        get() = localeManager.getLocale(this)

    override fun attachBaseContext(newBase: Context) {
        if (Build.VERSION.SDK_INT >= 17) {
            // The override configuration must be set before the base context is attached and
            // before any resources are read. On older APIs the delegate wraps the context itself
            // instead.
            applyOverrideConfiguration(localeManager.updateConfigurationLocale(newBase))
            super.attachBaseContext(newBase)
        } else {
            super.attachBaseContext(localeManager.attachBaseContext(newBase))
        }
    }

    override fun onBeforeLocaleChanged() {}

    override fun onAfterLocaleChanged() {}

    protected override fun onCreate(savedInstanceState: Bundle?) {
        // Registered before super.onCreate so the delegate is ready when the superclass starts
        // using resources.
        localeManager.addOnLocaleChangedListener(this)
        localeManager.onCreate()

        super.onCreate(savedInstanceState)
    }

    protected override fun onResume() {
        super.onResume()

        localeManager.onResume(this)
    }

    fun setLocale(locale: Locale) {
        localeManager.setLanguage(this, locale)
    }

    override fun getApplicationContext(): Context {
        return localeManager.getApplicationContext(super.getApplicationContext())
    }

    /**
     * The base context, like the application context, goes through the delegate's
     * getApplicationContext.
     */
    override fun getBaseContext(): Context {
        return localeManager.getApplicationContext(super.getBaseContext())
    }

    override fun getResources(): Resources {
        return localeManager.getResources(super.getResources())
    }

    private val localeManager: LocalizationActivityDelegate
        get() = localeManagerLazy.value
}
