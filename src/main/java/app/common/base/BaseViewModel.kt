/*
 * Gives view models shared channels for navigation, loading and refreshing flags, messages and
 * errors, exposed as LiveData while subclasses write through the show, hide and post helpers.
 * Every setter uses postValue, so it can be called from background threads. The debounce
 * extensions return a job that shows an indicator after a delay and hides it once the job is
 * cancelled.
 */
package app.common.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.dialog.MutableLiveDataHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import livedata.asLiveData
import logging.Logger
import androidx.navigation.NavDirections as UiState

open class BaseViewModel : ViewModel() {

    protected val uiStateEvents = MutableLiveDataHolder<UiState>()
    val uiStateLiveData: LiveData<UiState> = uiStateEvents.asLiveData()

    open val loadingState: MutableLiveData<Boolean> by lazy {
        MutableLiveData()
    }
    open val refreshingState: MutableLiveData<Boolean> by lazy {
        MutableLiveData()
    }

    open val messageEvents: MutableLiveDataHolder<String> by lazy { MutableLiveDataHolder() }

    private val throwableEvents by lazy { MutableLiveDataHolder<Throwable>() }
    /**
     * Reading the lazy holder here creates it during construction, so error and throwableEvents
     * are the same instance.
     */
    open val error: LiveData<Throwable> = throwableEvents

    private val errorMessageEvents by lazy { MutableLiveDataHolder<String>() }
    open val errorMessage: LiveData<String> = errorMessageEvents


    fun hideLoading() {
        loadingState.postValue(false)
    }
    fun hideRefreshing() {
        refreshingState.postValue(false)
    }

    fun postErrorMessage(error: String) {
        errorMessageEvents.postValue(error)
    }
    fun postError(exception: Throwable) {
        Logger.d(exception)
        throwableEvents.postValue(exception)
    }


    fun showLoading() {
        loadingState.postValue(true)
    }
    fun showRefreshing() {
        refreshingState.postValue(true)
    }


    fun postMessage(message: String) {
        messageEvents.postValue(message)
    }


    protected fun CoroutineScope.showLoadingDebounceJob(
        delay: Long = 400)
        : Job
    {
        return launch {
            // If the job is cancelled during this delay, delay throws before the try, so the
            // indicator is never shown or hidden; with the default 400 ms, work cancelled at 250
            // ms shows nothing.
            delay(delay)
            try {
                showLoading()
                // Keeps the indicator visible until this job is cancelled
                coroutineContext[Job]!!.join()
            } finally {
                hideLoading()
            }
        }
    }

    /**
     * Same pattern as the loading job, but drives refreshingState.
     */
    protected fun CoroutineScope.showRefreshingDebounceJob(
        delay: Long = 400)
            : Job
    {
        return launch {
            delay(delay)
            try {
                showRefreshing()
                // Keeps the indicator visible until this job is cancelled
                coroutineContext[Job]!!.join()
            } finally {
                hideRefreshing()
            }
        }
    }


}
