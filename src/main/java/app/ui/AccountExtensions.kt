package app.ui

import android.content.Context

/**
 * True whenever the language resolves to THAI, including the unsaved default.
 */
fun Context.isThaiAccount(): Boolean =
    AppLocaleManager.getLanguageHeader(this) == AppLocaleManager.AppLanguage.THAI.header
