/*
 * Read-only flags telling whether Thailand and Philippines features are enabled.
 */
package account.permission

interface CountryFeatures {
    val isThailandEnabled: Boolean
    val isPhilippinesEnabled: Boolean
    val isPhilippinesPromoEnabled: Boolean
}
