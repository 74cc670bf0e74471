/*
 * Describes each onboarding intro page as an image, title and description resource, and lists the
 * pages in display order. Every read of introInfos builds a new five-item list, so each caller
 * gets its own list.
 */
package onboarding

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.dralevia.page365.R

data class AppIntroInfo(
        @DrawableRes val drawableRes: Int,
        @StringRes val titleRes: Int,
        @StringRes val descriptionRes: Int,
) {

    companion object {
        // Drawable resource ids of the intro illustrations
        val introInfos: List<AppIntroInfo>
            get() = buildList {
                // List order is page order: position 0 is tour page 1, and so on through page 5.
                add(AppIntroInfo(2131231582, R.string.mobile_tour_1_header, R.string.mobile_tour_1_detail))
                add(AppIntroInfo(2131231458, R.string.mobile_tour_2_header, R.string.mobile_tour_2_detail))
                add(AppIntroInfo(2131231460, R.string.mobile_tour_3_header, R.string.mobile_tour_3_detail))
                add(AppIntroInfo(2131231462, R.string.mobile_tour_4_header, R.string.mobile_tour_4_detail))
                add(AppIntroInfo(2131231459, R.string.mobile_tour_5_header, R.string.mobile_tour_5_detail))
            }
    }
}
