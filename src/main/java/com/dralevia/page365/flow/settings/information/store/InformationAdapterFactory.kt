/*
 * Serves as a zero-argument function, so callers can hold it wherever an adapter supplier is
 * expected.
 */
package com.dralevia.page365.flow.settings.information.store

import com.dralevia.page365.flow.settings.information.base.view.InformationPreferenceRecyclerAdapter

/**
 * Factory for creating a new [InformationPreferenceRecyclerAdapter] instance.
 */
internal object InformationAdapterFactory : () -> InformationPreferenceRecyclerAdapter {

    /**
     * Each call constructs a separate adapter, so no two calls share adapter state.
     */
    override fun invoke() = InformationPreferenceRecyclerAdapter()
}
