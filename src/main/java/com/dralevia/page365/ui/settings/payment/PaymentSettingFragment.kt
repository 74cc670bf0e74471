/*
 * Builds the payment settings screen from an XML resource and turns taps on three known rows into
 * navigation to each row's own screen. Row keys are string resources read through getString, so
 * they can only be compared while the fragment is attached to a context. The slip verification row
 * is shown only to Thai accounts.
 */
package com.dralevia.page365.ui.settings.payment

import android.os.Bundle
import android.view.View
import androidx.preference.Preference
import app.settings.BasePreferenceFragment
import com.dralevia.page365.R
import app.ui3.navigateToDirection
import navigation.PaymentSettingFragmentDirections
import app.ui.isThaiAccount

class PaymentSettingFragment : BasePreferenceFragment() {

    /**
     * These getters read the key again on each access rather than caching it, so they are valid
     * only while the fragment is attached.
     */
    private val creditCardKey get() = getString(R.string.settings_payment_credit_card_key)
    private val slipVerificationKey get() = getString(R.string.settings_key_slip_verification)

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.preferences_setting_payment)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Visibility is set once the view exists; a null context or any non-Thai account hides the
        // row.
        findPreference<Preference>(slipVerificationKey)?.isVisible = context?.isThaiAccount() == true
    }

    /**
     * Each matched key consumes the click by returning true; any other key, including rows with no
     * key, falls through to the base class.
     */
    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        when (preference?.key) {
            slipVerificationKey -> {
                val navDirection = PaymentSettingFragmentDirections.slipVerificationSettings()
                navigateToDirection(navDirection)
                return true
            }

            getString(R.string.settings_payment_method_key) -> {
                val navDirection = PaymentSettingFragmentDirections.navigationPaymentMethod()
                navigateToDirection(navDirection)
                return true
            }

            creditCardKey -> {
                val navDirection = PaymentSettingFragmentDirections.acceptCreditCardFragment()
                navigateToDirection(navDirection)
                return true
            }
        }
        return super.onPreferenceTreeClick(preference)
    }

}
