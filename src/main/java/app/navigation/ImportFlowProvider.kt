/*
 * Supplies an ImportFlow that takes Unit and yields ImportProductResult, with Facebook import
 * switched on or off by the flag.
 */
package app.navigation

import product.importing.ImportFlow
import product.importing.ImportProductResult

/**
 * Makes the product import flow that the album screens launch.
 */
interface ImportFlowProvider {
    fun createImportFlow(facebookImportEnabled: Boolean): ImportFlow<Unit, ImportProductResult>
}
