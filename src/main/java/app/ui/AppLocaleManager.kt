/*
 * Keeps the app's chosen language as one of three AppLanguage values, stored by its header code in
 * a private SharedPreferences file. Writes go through setLocale or setLanguageCode, which map
 * their input to an AppLanguage and save its header. Reads go through loadLanguage, which maps the
 * saved header back to a value, or guesses from the device time zone when nothing has been saved
 * yet. toLocale then turns the result into the Locale the UI uses.
 */
package app.ui

import android.content.Context
import java.util.Locale
import java.util.TimeZone

object AppLocaleManager {
    private const val PREF_NAME = "pref_app_locale"
    private const val KEY_LOCALE = "key_app_locale"

    /**
     * header is the code written to preferences and matched by fromCode; text is only a display
     * label.
     */
    enum class AppLanguage(
        val header: String,
        val text: String,
    ) {
        ENGLISH("en", "English (Thailand)"),
        THAI("th", "ภาษาไทย"),
        ENGLISH_PHILIPPINES("ph", "English (Philippines)");

        companion object {
            private val DEFAULT: AppLanguage = THAI

            /**
             * A null or unknown code, e.g. "fr", falls back to THAI instead of failing.
             */
            @JvmStatic
            fun fromCode(code: String?): AppLanguage =
                values().firstOrNull { it.header == code } ?: getDefault()

            /**
             * Language and country must both match exactly, so Locale("en", "GB") or a bare
             * Locale("th") both return default.
             */
            fun fromLocale(
                locale: Locale,
                default: AppLanguage = getDefault(),
            ): AppLanguage =
                when {
                    locale.language == "en" && locale.country == "US" -> ENGLISH
                    locale.language == "en" && locale.country == "PH" -> ENGLISH_PHILIPPINES
                    locale.language == "th" && locale.country == "TH" -> THAI
                    else -> default
                }

            fun getDefault(): AppLanguage = DEFAULT
        }
    }

    /**
     * ✅ บันทึก locale ใน SharedPreferences
     */
    @JvmStatic
    fun setLocale(
        context: Context,
        locale: Locale,
    ) {
        // A locale that isSupportedLocale rejects is stored as THAI; each supported locale (en_US,
        // th_TH, en_PH) always matches one fromLocale branch.
        setLanguageCode(context,
            when {
                isSupportedLocale(locale) -> AppLanguage.fromLocale(locale).header
                else -> AppLanguage.THAI.header
            })
    }

    /**
     * ✅ บันทึก langCode ใน SharedPreferences
     */
    @JvmStatic
    fun setLanguageCode(
        context: Context,
        languageCode: String?,
    ): Boolean {
        // The old value is read before saving so the return tells callers whether the language
        // changed; on first run that comparison is against the time-zone guess.
        val oldLanguage = loadLanguage(context)
        val newLanguage = AppLanguage.fromCode(languageCode)
        saveLanguage(context, newLanguage)
        return oldLanguage != newLanguage
    }


    /**
     * ✅ ดึงภาษาที่ผู้ใช้เลือกไว้
     */
    @JvmStatic
    fun getLocale(context: Context): Locale = toLocale(loadLanguage(context))

    /**
     * ✅ ดึงภาษาที่ผู้ใช้เลือกไว้
     */
    @JvmStatic
    fun getLanguageHeader(context: Context): String = loadLanguage(context).header

    @JvmStatic
    fun getLanguage(context: Context): AppLanguage = loadLanguage(context)

    /**
     * ✅ Mapping ภาษา -> Locale จริง
     */
    @JvmStatic
    fun toLocale(header: AppLanguage): Locale =
        when (header) {
            AppLanguage.ENGLISH -> Locale.US
            AppLanguage.THAI -> Locale("th", "TH")
            AppLanguage.ENGLISH_PHILIPPINES -> Locale("en", "PH")
        }

    /**
     * ✅ ตรวจสอบว่า locale ตรง language ไหน
     */
    @JvmStatic
    fun isSupportedLocale(locale: Locale): Boolean = AppLanguage.values().any { toLocale(it) == locale }

    /**
     * ✅ บันทึกและโหลด AppLanguage ใน SharedPreferences
     */
    private fun saveLanguage(
        context: Context,
        language: AppLanguage,
    ) {
        // apply() writes to disk asynchronously, but the in-memory preferences hold the new header
        // at once, so a following loadLanguage reads it.
        context
            .getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            .edit()
            .putString(KEY_LOCALE, language.header)
            .apply()
    }

    // True if the user has explicitly saved a language (not first-time default)
    @JvmStatic
    fun hasSavedLanguage(context: Context): Boolean =
        context
            .getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            .getString(KEY_LOCALE, null) != null

    /**
     * Only a missing entry triggers the time-zone guess; a saved but unrecognised header resolves
     * to THAI through fromCode.
     */
    private fun loadLanguage(context: Context): AppLanguage =
        context
            .getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            .getString(KEY_LOCALE, null)
            ?.let { header ->
                AppLanguage.fromCode(header)
            } ?: detectDefaultLanguage()

    @JvmStatic
    fun detectDefaultLanguage(): AppLanguage {
        // For example "America/New_York" or "Europe/London" give ENGLISH, "Asia/Manila" gives
        // ENGLISH_PHILIPPINES, and "Asia/Bangkok" or any other zone gives THAI.
        val timeZoneID = TimeZone.getDefault().id

        return when {
            timeZoneID == "Asia/Manila" -> AppLanguage.ENGLISH_PHILIPPINES
            timeZoneID.startsWith("America", ignoreCase = true) -> AppLanguage.ENGLISH
            timeZoneID.startsWith("Europe", ignoreCase = true) -> AppLanguage.ENGLISH
            else -> AppLanguage.THAI
        }
    }

    @JvmStatic
    fun isEnglishPhilippines(context: Context): Boolean = getLanguageHeader(context) == AppLanguage.ENGLISH_PHILIPPINES.header
}
