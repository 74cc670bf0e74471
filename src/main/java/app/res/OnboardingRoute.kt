/*
 * Each object carries one fixed route string, so screens navigate with the shared objects rather
 * than raw strings.
 */
package app.res

/** The steps of the store onboarding (TordaRa), in the order they come, as navigation routes. */
sealed class OnboardingRoute(val route: String) {
    /** No store yet: switch on one of the owner's Facebook pages, or create one. */
    object PanelRoute : OnboardingRoute("onboarding_panel")
    /** The store's name, URL and description. */
    object CreateRoute : OnboardingRoute("onboarding_create")
    /** The store's logo and cover. */
    object PickerRoute : OnboardingRoute("onboarding_picker")
    /** The store's phone and address. */
    object ContactRoute : OnboardingRoute("onboarding_contact")
    /** What the store is for and what it sells. */
    object ActivationRoute : OnboardingRoute("onboarding_activation")
    /**
     * The final step; its screen ends the onboarding.
     */
    object WelcomeRoute : OnboardingRoute("onboarding_welcome")
}
