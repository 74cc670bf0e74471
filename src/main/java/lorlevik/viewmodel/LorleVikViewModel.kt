/*
 * Keeps one nullable info snapshot in a state flow. It is filled by a fetch on construction and
 * replaced after each successful update or delete. Six mapped flows project single fields of that
 * snapshot and give null until a load succeeds. Update and delete set a shared loading flag around
 * the repository call and report results through buffered channels, which are read as one-shot
 * event flows. Reload only logs failures. All work runs in viewModelScope, so overlapping calls
 * can finish in any order and each one writes the shared state.
 */
package lorlevik.viewmodel

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.galvilin.co.features.lorlevik.data.LorleVikInfo
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.receiveAsFlow
import lorlevik.domain.LorleVikRepository

/**
 * ViewModel for the LINE Official Account profile screen.
 *
 * Responsibilities:
 * - Load the account info from the repository
 * - Update and delete the profile
 * - Expose the info fields, loading state and success/error events
 */
class LorleVikViewModel(
    private val repository: LorleVikRepository
): ViewModel() {
    companion object

    /**
     * Null means nothing has loaded yet.
     */
    private val infoState = MutableStateFlow<LorleVikInfo?>(null)

    /**
     * Mapping a StateFlow gives a plain Flow with no value property, and each collector gets the
     * current snapshot's field when it starts collecting.
     */
    val profileFlow = infoState
        .map { it?.status }

    val firstStringFlow = infoState
        .map { it?.basicId }

    val secondStringFlow = infoState
        .map { it?.channelId }

    val thirdStringFlow = infoState
        .map { it?.channelSecret }

    val fourthStringFlow = infoState
        .map { it?.webHookUrl }

    val fifthStringFlow = infoState
        .map { it?.accessToken }

    private val loadingState = MutableStateFlow(false)

    val loadingStateFlow = loadingState
        .asStateFlow()

    /**
     * With BUFFERED capacity, events queue up while no collector is active, and receiveAsFlow
     * hands each event to only one collector.
     */
    private val successChannel = Channel<Unit>(Channel.BUFFERED)

    val successEvents = successChannel
        .receiveAsFlow()

    private val errorChannel = Channel<Throwable>(Channel.BUFFERED)

    val errorEvents = errorChannel
        .receiveAsFlow()

    /**
     * The screen fills without the caller having to start a load.
     */
    init {
        reloadData()
    }

    /**
     * Deletes the profile.
     *
     * Flow:
     * 1. Set loading state
     * 2. Call repository.deleteProfile()
     * 3. On success: store the returned info, emit success event
     * 4. On error: emit error event
     * 5. Always reset loading state
     */
    fun deleteProfile() {
        // Start async operation
        flow { emit(repository.deleteProfile()) }
            .onStart { loadingState.value = true }
            .onCompletion { loadingState.value = false }
            .onEach { info ->
                infoState.value = info
                // trySend never suspends and drops the event if the buffer is full.
                successChannel.trySend(Unit)
            }
            .catch { error -> errorChannel.trySend(error) }
            .launchIn(viewModelScope)
    }

    fun reloadData() {
        // This does not touch the loading flag and sends no error event.
        flow { emit(repository.fetchInfo()) }
            .onEach { info -> infoState.value = info }
            .catch { error ->
                Log.e("LorleVikViewModel", error.localizedMessage, error)
            }
            .launchIn(viewModelScope)

    }

    fun updateProfile(
        channelId: String? = null,
        channelSecret: String? = null,
        accessToken: String? = null,
        webHookUrl: String? = null
    ) {
        flow {
            emit(repository.updateProfile(channelId, channelSecret, accessToken, webHookUrl))
        }
            .onStart { loadingState.value = true }
            .onCompletion { loadingState.value = false }
            .onEach { info ->
                infoState.value = info
                // send suspends when the buffer is full rather than dropping the event, unlike
                // deleteProfile.
                successChannel.send(Unit)
            }
            .catch { error -> errorChannel.send(error) }
            .launchIn(viewModelScope)

    }


}
