/*
 * A sealed class, so the picker knows exactly two routes, each carrying an OnboardingRoute string.
 */
package app

import app.res.OnboardingRoute

/** The logo and cover picker's route and the step after it, as the picker screen names them. */
sealed class Screen(val route: String) {
    object Picker : Screen(OnboardingRoute.PickerRoute.route)
    object Next : Screen(OnboardingRoute.ActivationRoute.route)
}
