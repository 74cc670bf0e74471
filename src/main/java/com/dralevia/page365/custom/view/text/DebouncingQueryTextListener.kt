/*
 * At most one delayed callback is pending at a time, held in searchJob: each change cancels it and
 * launches a new coroutine that sleeps and then calls the handler. With the 500 ms default, typing
 * a and then b 200 ms apart calls the handler once, with ab, 500 ms after the b.
 */
package com.dralevia.page365.custom.view.text

import androidx.appcompat.widget.SearchView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Hands on the search text once typing has paused for [debouncePeriod] ms; a newer text cancels
 * the one still waiting. Submitting hands the text on at once. Nothing runs after [lifecycle] ends.
 */
class DebouncingQueryTextListener(
    lifecycle: Lifecycle,
    private val debouncePeriod: Long = 500,
    private val onDebouncingQueryTextChange: (String?) -> Unit,
) : SearchView.OnQueryTextListener {
    /**
     * lifecycle.coroutineScope runs on the main thread and is cancelled when the lifecycle is
     * destroyed.
     */
    private val scope = lifecycle.coroutineScope
    private var searchJob: Job? = null

    override fun onQueryTextSubmit(query: String?): Boolean {
        searchJob?.cancel()
        onDebouncingQueryTextChange(query)
        // Returning false leaves SearchView's own default handling of the event in place.
        return false
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        searchJob?.cancel()
        searchJob = scope.launch {
            delay(debouncePeriod)
            onDebouncingQueryTextChange(newText)
        }
        return false
    }
}
