package app.locale

import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import o5.b_2
import o5.e_2
import java.util.Locale

abstract class LocalizedActivity : AppCompatActivity(), e_2 {
    /**
     * Lazy, so the manager is first built when used, possibly in attachBaseContext before
     * onCreate.
     */
    private val localeManagerLazy = lazy { b_2(this) }

    val locale: Locale
        get() = localeManager.i(this)

    override fun attachBaseContext(newBase: Context) {
        // From API 17 the override is applied before attaching; older versions wrap the context
        // instead.
        if (Build.VERSION.SDK_INT >= 17) {
            applyOverrideConfiguration(localeManager.s(newBase))
            super.attachBaseContext(newBase)
        } else {
            super.attachBaseContext(localeManager.d(newBase))
        }
    }

    override fun a() {}

    override fun b() {}

    protected override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, ahead of the framework's creation steps.
        localeManager.c(this)
        localeManager.m()

        super.onCreate(savedInstanceState)
    }

    protected override fun onResume() {
        super.onResume()

        localeManager.n(this)
    }

    fun setLocale(locale: Locale) {
        localeManager.q(this, locale)
    }

    /**
     * Every context and Resources handed out passes through localeManager.
     */
    override fun getApplicationContext(): Context {
        return localeManager.h(super.getApplicationContext())
    }

    override fun getBaseContext(): Context {
        return localeManager.h(super.getBaseContext())
    }

    override fun getResources(): Resources {
        return localeManager.j(super.getResources())
    }

    private val localeManager: b_2
        get() = localeManagerLazy.value
}
