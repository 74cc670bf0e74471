/*
 * Cold Flow adapter: every collect starts a new collection of the source and passes each account's
 * language to the downstream collector.
 */
package com.dralevia.page365.flow.settings.information.store

import com.dralevia.page365.service.account.model.AccountResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each [AccountResponse] emitted by [source] to its lang.
 */
internal class MappedFlow(
    private val source: Flow<AccountResponse>
) : Flow<String> {

    @Suppress("RedundantSuspendModifier")
    override suspend fun collect(collector: FlowCollector<String>) {
        // Wraps the downstream collector so each source emission turns into exactly one String
        // emission.
        source.collect(MappedCollector(collector))
    }

    private class MappedCollector(
        private val collector: FlowCollector<String>
    ) : FlowCollector<AccountResponse> {

        @Suppress("RedundantSuspendModifier")
        override suspend fun emit(value: AccountResponse) {
            // A null language is sent as an empty string, so collectors always get a non-null
            // value.
            collector.emit(value.getLang() ?: "")
        }
    }
}
