/*
 * Sends a fallback up navigation to the activity's back handling and always reports the event as
 * handled.
 */
package com.dralevia.page365.ui.settings

import androidx.navigation.ui.AppBarConfiguration

class BackPressedListener(private val activity: SlipVerificationSettingActivity): AppBarConfiguration.OnNavigateUpListener {
    override fun onNavigateUp(): Boolean {
        activity.onBackPressed()
        return true
    }
}
