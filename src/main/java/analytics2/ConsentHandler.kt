/*
 * A single callback that receives the new consent state as a Boolean.
 */
package analytics2

interface ConsentHandler {
    fun onConsentChanged(enabled: Boolean)
}
