/*
 * Reacts when a language radio button is checked. It logs a tracking event for the chosen language
 * and maps the button to an app language. It then applies the matching locale to the fragment's
 * context, and also to the activity when the host is a BaseActivity.
 */
package onboarding

import android.widget.RadioGroup
import com.dralevia.page365.R
import app.dialog.BaseActivity
import app.ui.AppLocaleManager
import app.ui.AppLocaleManager.AppLanguage

internal class LanguageChangeListener(private val f: SetupLanguageFragment) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        val language = when (checkedId) {
            R.id.buttonEnglish -> {
                f.trackEvent("en_th_language_selected")
                AppLanguage.ENGLISH
            }
            R.id.buttonPhilippines -> {
                f.trackEvent("ph_language_selected")
                AppLanguage.ENGLISH_PHILIPPINES
            }
            R.id.buttonThai -> {
                f.trackEvent("th_language_selected")
                AppLanguage.THAI
            }
            else -> AppLocaleManager.detectDefaultLanguage()
        }
        val locale = AppLocaleManager.toLocale(language)
        // requireContext throws if the fragment is no longer attached when the change arrives.
        AppLocaleManager.setLocale(f.requireContext(), locale)
        (f.activity as? BaseActivity)?.setLocale(locale)
    }

}
