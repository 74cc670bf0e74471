package com.dralevia.page365.ui.settings

import q3.d_2

/**
 * Turns navigate-up into a normal back press on the activity.
 */
class BackPressedListener(private val activity: SlipVerificationSettingActivity): d_2.b_2 {
    override fun b(): Boolean {
        activity.onBackPressed()
        // Returning true marks the up event as handled.
        return true
    }
}
