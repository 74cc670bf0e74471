/*
 * Lets the user pick the app language during setup, then hands control to whichever delegate
 * continues the flow. Once the view exists, the radio group is checked to the saved language and
 * that locale is applied again. This waits for the first layout if the view is not laid out yet,
 * and only then is the change listener attached. The Next button looks for a Delegate on the
 * activity, then the parent fragment, then any sibling fragment, in that order.
 */
package onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import app.binding2.LanguageSelectBinding
import com.dralevia.page365.R
import app.dialog.BaseActivity
import app.page.BaseFragment
import app.ui.AppLocaleManager
import app.ui.AppLocaleManager.AppLanguage

class SetupLanguageFragment : BaseFragment() {

    /**
     * Set only between onViewCreated and onDestroyView; b throws outside that window.
     */
    private var binding: LanguageSelectBinding? = null
    private val b: LanguageSelectBinding
        get() = binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_setup_language, container, false)
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = LanguageSelectBinding.bind(view)
        if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested) {
            setupLanguageSelection()
        } else {
            view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(v: View, left: Int, top: Int, right: Int,
                                            bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    // Removed at once, so the selection setup runs only on the first layout pass.
                    v.removeOnLayoutChangeListener(this)
                    setupLanguageSelection()
                }
            })
        }
        b.buttonNext.setOnClickListener { onNextClicked(it) }
    }

    private fun setupLanguageSelection() {
        val language = AppLocaleManager.getLanguage(requireContext())
        val locale = AppLocaleManager.toLocale(language)
        val checkedId = when (language) {
            AppLanguage.ENGLISH -> R.id.buttonEnglish
            AppLanguage.THAI -> R.id.buttonThai
            AppLanguage.ENGLISH_PHILIPPINES -> R.id.buttonPhilippines
        }
        // The change listener is attached only after this check, so restoring the saved choice
        // logs no tracking event through it.
        b.radioGroup.check(checkedId)
        AppLocaleManager.setLocale(requireContext(), locale)
        (activity as? BaseActivity)?.setLocale(locale)
        b.radioGroup.setOnCheckedChangeListener(LanguageChangeListener(this))
    }

    private fun onNextClicked(view: View) {
        trackEvent("setup_language_next")
        // Fall back to any sibling fragment that handles the next step
        (activity as? Delegate
                ?: parentFragment as? Delegate
                ?: parentFragmentManager.fragments.firstOrNull { it is Delegate } as Delegate?
                ?: return).onSetupComplete()
    }

    interface Delegate {
        fun onSetupComplete()
    }
}
