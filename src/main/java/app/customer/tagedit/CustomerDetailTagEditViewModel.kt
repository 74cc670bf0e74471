/*
 * Adds or removes one tag on a customer of the store named by storeId through CustomerApi, and
 * publishes each outcome as a Resource holding the customer's tag list. Each call starts a flow in
 * viewModelScope that makes the request on the IO dispatcher, then sets loading, success or error
 * on a LiveData that it returns.
 */
package app.customer.tagedit

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.request.Resource
import com.dralevia.page365.service.generic.Tag
import customer.api.CustomerApi
import java.net.UnknownHostException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

class CustomerDetailTagEditViewModel(private val customerService: CustomerApi) : ViewModel() {

    /**
     * Every deleteTag call returns this same LiveData, so a later call replaces the state an
     * earlier one posted.
     */
    private val deleteResult = MutableLiveData<Resource<List<Tag>>>()
    private val addResult = MutableLiveData<Resource<List<Tag>>>()
    var storeId = ""

    fun addTag(customerId: String, tagId: String): LiveData<Resource<List<Tag>>> {
        // flowOn moves only the request onto IO, while onStart, catch and onEach run in
        // viewModelScope.
        flow {
            emit(customerService.addCustomerTag(storeId, customerId, tagId))
        }.flowOn(Dispatchers.IO)
            .onStart { -> addResult.value = Resource.loading() }
            .onCompletion {  }
            .catch { error -> addResult.value = Resource.error(error.message ?: "Error") }
            .onEach { addResult.value = Resource.success(it.tags) }
            .launchIn(viewModelScope)
        return addResult
    }

    fun deleteTag(customerId: String, tagId: String): LiveData<Resource<List<Tag>>> {
        // catch comes after onEach here, so it also handles failures raised while building the
        // success value.
        flow {
            emit(customerService.deleteCustomerTag(storeId, customerId, tagId))
        }.flowOn(Dispatchers.IO)
            .onStart { -> deleteResult.value = Resource.loading() }
            .onCompletion {  }
            .onEach { deleteResult.value = Resource.success(it.tags?.toList()) }
            .catch { error ->
                // A missing connection is reported separately from other failures
                deleteResult.value =  when(error) {
                    is UnknownHostException -> Resource.networkError()
                    else -> Resource.error(error.message ?: "Error")
                }
            }
            .launchIn(viewModelScope)
        return deleteResult
    }
}
