/*
 * Holds composable lambdas for address fields: two fixed text labels behind getters, and one
 * public lambda rendering AddressForm.
 */
package app.compose.ui

import androidx.compose.material.Text
import androidx.compose.runtime.Composable

object AddressFieldPreviews {
    @Suppress("LocalVariableName")
    private var streetFieldContent: @Composable () -> Unit = {
        Text("Street")
    }

    fun getStreetFieldContent(): @Composable () -> Unit = streetFieldContent

    @Suppress("LocalVariableName")
    private var postalCodeFieldContent: @Composable () -> Unit = {
        Text("Postal Code")
    }

    fun getPostalCodeFieldContent(): @Composable () -> Unit = postalCodeFieldContent

    /**
     * Exposed to Java as a static field; being var, callers may reassign it.
     */
    @JvmField
    var emptyFieldContent: @Composable () -> Unit = {
        AddressForm()
    }
}
