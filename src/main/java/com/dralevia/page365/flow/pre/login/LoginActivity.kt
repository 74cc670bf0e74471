/*
 * The screen shown before login: on first creation it shows the language setup step when no
 * language has been saved, and the login form otherwise. When the setup step reports completion
 * through SetupLanguageFragment.Delegate, onSetupComplete swaps it for LoginFragment with a fade.
 * Google Play services availability is checked on every creation, including after recreation.
 */
package com.dralevia.page365.flow.pre.login

import android.app.Activity
import android.os.Bundle
import app.binding2.FragmentContainerBinding
import app.dialog.BaseActivity
import app.login.LoginFragment
import app.ui.AppLocaleManager
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.dralevia.page365.R
import onboarding.SetupLanguageFragment
import java.util.Observable

class LoginActivity : BaseActivity(), SetupLanguageFragment.Delegate {

    /**
     * Inflated on first access, which happens at setContentView in onCreate, so layoutInflater is
     * ready by then.
     */
    private val bindingLazy = lazy {
        FragmentContainerBinding.inflate(layoutInflater)
    }

    private val binding get() = bindingLazy.value

    override fun onSetupComplete() {
        supportFragmentManager.beginTransaction().run {
            setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
            replace(R.id.fragmentContainer, LoginFragment())
            commit()
        }
    }

    override fun update(observable: Observable, data: Any) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // Skipped on recreation because the fragment manager restores whichever fragment was
        // showing.
        if(savedInstanceState == null){
            val transaction = supportFragmentManager.beginTransaction()
            if (AppLocaleManager.hasSavedLanguage(this)){
                transaction.add(R.id.fragmentContainer, LoginFragment())
            }
            else {
                transaction.add(R.id.fragmentContainer, SetupLanguageFragment())
            }
            transaction.commit()
        }
        checkPlayServices(this)
    }

    /**
     * Returns true only for SUCCESS. For an error the user can resolve, the library's error dialog
     * is shown if it returns one. Any other error shows nothing, and both error cases return
     * false.
     */
    private fun checkPlayServices(activity: Activity): Boolean {
        val googleAPI = GoogleApiAvailability.getInstance()
        val result = googleAPI.isGooglePlayServicesAvailable(activity)
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                val d = googleAPI.getErrorDialog(activity, result, 9000)
                if (d != null) d.show()
            }
            return false
        }
        return true
    }

    companion object LoginCompanion

}
