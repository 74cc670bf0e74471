/*
 * Holds screen state for listing inactive accounts and reactivating a store. getDeactivatePageList
 * maps the accounts use case's output into pageList and toggles loading around the collection.
 * reactivateStore drives storeState and emits one-shot success or failure events. Both launch in
 * viewModelScope, so each call starts a separate collection that ends when the ViewModel is
 * cleared.
 */
package app.inactive.store

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.result.Result
import app.tordara.domain.GetInActiveAccountsUseCase
import app.tordara.domain.ReactiveStoreUseCase
import app.tordara.domain.ReactiveStoreUseCase.Params as ReactiveStoreParams
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

class StoreInActivesViewModel(
    private val getInActiveAccountsUseCase: GetInActiveAccountsUseCase,
    private val reactiveStoreUseCase: ReactiveStoreUseCase,
) : ViewModel() {
    private val mutableLoading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = mutableLoading.asStateFlow()
    private val mutablePageList = MutableStateFlow(emptyList<StoreInActiveInfo>())
    val pageList: StateFlow<List<StoreInActiveInfo>> = mutablePageList.asStateFlow()


    // for storing any event state
    private val mutableStoreState: MutableStateFlow<Result> = MutableStateFlow(Result.Loading)
    /**
     * Starts as Loading, and reactivateStore and resetStoreState return it to Loading, so Loading
     * is the resting value between reactivations.
     */
    val storeState: StateFlow<Result> = mutableStoreState.asStateFlow()

    // when error occurred this event will be emitted
    private val mutableErrorEvents: MutableSharedFlow<Throwable> = MutableSharedFlow()
    /**
     * This flow has no replay or buffer, so an error emitted while nobody collects is dropped, and
     * emit suspends until current collectors receive it.
     */
    val errorEvents: SharedFlow<Throwable> = mutableErrorEvents.asSharedFlow()

    // when store is reactivated this event will be emitted
    private val mutableReactivatedEvents: MutableSharedFlow<Unit> = MutableSharedFlow()
    val reactivatedEvents: SharedFlow<Unit> = mutableReactivatedEvents.asSharedFlow()

    /**
     * On failure, onCompletion runs before catch, so loading drops to false and then pageList is
     * cleared to an empty list.
     */
    fun getDeactivatePageList() {
        getInActiveAccountsUseCase(Unit)
            .map { accounts -> accounts.mapAsInfo() }
            .onStart { mutableLoading.value = true }
            .onCompletion { mutableLoading.value = false }
            .onEach { pageList -> mutablePageList.value = pageList }
            .catch { _ -> mutablePageList.value = emptyList() }
            .launchIn(viewModelScope)
    }

    fun reactivateStore(username: String) {
        reactiveStoreUseCase(ReactiveStoreParams(username, false))
            .onStart { mutableStoreState.value = Result.Idle }
            .onCompletion { mutableStoreState.value = Result.Loading }
            .onEach { mutableReactivatedEvents.emit(Unit) }
            .catch { cause ->
                mutableStoreState.value = Result.Error(cause)
                mutableErrorEvents.emit(cause)
            }
            .launchIn(viewModelScope)
    }

    fun resetStoreState() {
        mutableStoreState.value = Result.Loading
    }
}
