/*
 * Flow failure handler that ignores the Throwable and emits nothing to the collector.
 */
package com.dralevia.page365.flow.settings.information.store

import kotlinx.coroutines.flow.FlowCollector

internal class CatchHandler {
    @Suppress("UNUSED_PARAMETER")
    suspend operator fun invoke(collector: FlowCollector<String>, failure: Throwable) {}

}
