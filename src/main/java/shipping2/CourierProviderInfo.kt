/*
 * UI-facing courier provider with no nullable text except imageUrl, built by
 * toCourierProviderInfo; it yields a display label and detects ThailandPost providers.
 */
package shipping2

import android.content.Context

data class CourierProviderInfo(
    val id: Int,
    val name: String,
    val type: String,
    val typeText: String,
    val tourType: String,
    val description: String,
    val isCodAvailable: Boolean,
    val imageUrl: String?,
    val isRequiredPayment: Boolean,
    val shippingType: String,
) {

    /**
     * Returns the name plus a space, with a fixed suffix appended only if payment is required;
     * otherwise the label keeps a trailing space.
     */
    fun describe(context: Context): String {
        return buildString {
            append("$name ")
            if (isRequiredPayment) {
                append("(\u0e23\u0e2d\u0e07\u0e23\u0e31\u0e1a\u0e40\u0e04\u0e23\u0e14\u0e34\u0e15\u0e2a\u0e48\u0e07\u0e1f\u0e23\u0e35)")
            }
        }
    }

    /**
     * Check provider is thailand post
     *
     */
    val isThailandPost: Boolean
        get() = tourType == "ThailandPost"

    companion object {

    }

}
