package app.ui

import android.content.Context

/**
 * True whenever the language resolves to THAI, including the unsaved default.
 */
fun Context.isThaiAccount(): Boolean =
    AppLocaleManager.getLanguageHeader(this) == AppLocaleManager.AppLanguage.THAI.header

/**
 * True when the app's language is English (Philippines).
 */
val Context.isEnglishPhilippines: Boolean
    get() = AppLocaleManager.getLanguage(this) == AppLocaleManager.AppLanguage.ENGLISH_PHILIPPINES
