/*
 * Loads a list of page infos through the disable use case and exposes them, then, when one is
 * picked, runs the store use case and turns each emission into a NorleVelResult event. Both flows
 * are launched in viewModelScope, so their collection stops when the view model is cleared.
 */
package norlevel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.facebook.FacebookPageInfo
import app.facebook.mapToFacebookPageInfo
import app.dialog.MutableLiveDataHolder as SingleLiveEvent
import app.result.Result
import app.tordara.domain.GetNorleVelDisableUseCase
import app.tordara.domain.ReactiveStoreUseCase
import com.dralevia.page365.feature.tordara.ui.norlevel.data.NorleVelResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.*

class NorleVelViewModel(
    private val getNorleVelDisableUseCase: GetNorleVelDisableUseCase,
    private val reactiveStoreUseCase: ReactiveStoreUseCase
) : ViewModel() {

    private val accountsMutable = MutableLiveData<List<FacebookPageInfo>>()
    // Only getAccount writes this, once per emission of the mapped flow.
    val accounts = accountsMutable as LiveData<List<FacebookPageInfo>>

    private val selectionStateMutable = MutableLiveData<Result>()
    val selectionState: LiveData<Result> = selectionStateMutable

    // Each NorleVelResult is delivered as a one-off event, so it is not replayed to observers
    // that attach later.
    private val resultEvent = SingleLiveEvent<NorleVelResult>()
    val result: LiveData<NorleVelResult> = resultEvent

    private val loadingMutable = MutableLiveData<Boolean>()
    val loading = loadingMutable as LiveData<Boolean>

    fun resetSelection() {
        selectionStateMutable.value = Result.Loading
    }

    fun getAccount() {
        // flowOn moves only the use case's upstream work to IO; the operators after it run on
        // viewModelScope's main dispatcher, which is why they can assign .value directly.
        getNorleVelDisableUseCase(Unit).flowOn(Dispatchers.IO)
            .onStart {
                loadingMutable.value = true
            }
            .onCompletion {
                // onCompletion runs on success, failure or cancellation, so the loading flag is
                // cleared in every case.
                loadingMutable.value = false
            }
            .map { it.mapToFacebookPageInfo() }
            .catch { }
            .onEach { accountsMutable.value = it }
            .launchIn(viewModelScope)
    }

    fun onFacebookPageSelected(data: FacebookPageInfo) {
        reactiveStoreUseCase(ReactiveStoreUseCase.Params(data.username, data.isEnabled))
            .map {
                NorleVelResult(
                    it.id,
                    it.username,
                    it.storeName,
                    it.email,
                    it.logo
                )
            }
            .onStart {
                selectionStateMutable.value = Result.Idle
            }
            .onCompletion {
                // onCompletion sits above catch, so on a failure selectionState is first set to
                // Loading and then replaced by Error.
                selectionStateMutable.value = Result.Loading
            }
            .catch {
                selectionStateMutable.value = Result.Error(it)
            }
            .onEach {
                // Every mapped emission becomes its own event, so a flow that emits twice delivers
                // two results.
                resultEvent.value = it
            }
            .launchIn(viewModelScope)
    }
}
