/*
 * Has the same behaviour as InformationAdapterFactory, behind a different name.
 */
package com.dralevia.page365.flow.settings.information.store

import com.dralevia.page365.flow.settings.information.base.view.InformationPreferenceRecyclerAdapter

/**
 * Creates a new [InformationPreferenceRecyclerAdapter] instance.
 */
internal object InformationAdapterProvider : () -> InformationPreferenceRecyclerAdapter {
    /**
     * Nothing is cached, so every invoke yields a new adapter instance.
     */
    override fun invoke(): InformationPreferenceRecyclerAdapter {
        return InformationPreferenceRecyclerAdapter()
    }
}
