/*
 * Builds the preference item list on demand from the accountResponse the fragment holds at the
 * moment of the call.
 */
package com.dralevia.page365.flow.settings.information.store

import kotlinx.coroutines.CoroutineScope
import app.prefs2.PreferenceItem

internal class ItemsLoader(private val fragment: StoreInformationPreferenceFragment) {
    suspend operator fun invoke(scope: CoroutineScope): List<PreferenceItem> {
        val accountResponse = fragment.accountResponse
        // Reading the response at call time picks up any value the fragment has set since the
        // loader was created.
        return fragment.buildAccountItems(accountResponse)
    }
}
