/*
 * Holds the merchant onboarding form as one immutable value. Every field has a default, so a
 * partly filled form is still a valid instance, and edits are made by copying with single fields
 * replaced.
 */
package app.merchant

data class AccountOnboardState(
    val id: Long? = null,
    val name: String? = null,
    val url: String? = null,
    val about: String? = null,
    val phone: String? = null,
    val address: String? = null,
    val purpose: OnboardingPurpose? = null,
    val category: ProductCategory? = null,
    val isOnlineStore: Boolean = false,
    val cover: ImageSource = ImageSource.EmptyImage,
    val logo: ImageSource = ImageSource.EmptyImage,
    val lang : String? = null,
    val phStructuralAddressFeatureEnabled: Boolean? = false,
    val structuralAddress: AccountStructuralAddressState = AccountStructuralAddressState()
)
