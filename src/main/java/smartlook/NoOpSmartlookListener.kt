/*
 * A consent handler that ignores every consent change it receives.
 */
package smartlook

import analytics2.ConsentHandler

class NoOpSmartlookListener : ConsentHandler {
    override fun onConsentChanged(consent: Boolean) {}
}
