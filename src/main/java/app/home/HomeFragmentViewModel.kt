package app.home

import androidx.lifecycle.LiveData
import app.common.base.BaseViewModel
import app.dialog.MutableLiveDataHolder
import app.navigation.Screen

/**
 * Relays one-off UI events from child screens to the home fragment through observable streams.
 */
class HomeFragmentViewModel : BaseViewModel() {
    /**
     * Unit events carry no payload; observers react only to the call itself.
     */
    private val reloadTrigger = MutableLiveDataHolder<Unit?>()
    val reloadEvents: LiveData<Unit?> = reloadTrigger

    private val refreshTrigger = MutableLiveDataHolder<Unit?>()
    val refreshEvents: LiveData<Unit?> = refreshTrigger

    private val selectedKeyTrigger = MutableLiveDataHolder<Screen>()
    val selectedKeys: LiveData<Screen> = selectedKeyTrigger

    private val deleteKeyTrigger = MutableLiveDataHolder<Screen>()
    val deleteKeys: LiveData<Screen> = deleteKeyTrigger

    private val clearTrigger = MutableLiveDataHolder<Unit?>()
    val clearEvents: LiveData<Unit?> = clearTrigger

    private val dismissKeyTrigger = MutableLiveDataHolder<Screen>()
    val dismissKeys: LiveData<Screen> = dismissKeyTrigger

    private val messageTrigger = MutableLiveDataHolder<String>()
    val messages: LiveData<String> = messageTrigger

    fun clear() {
        clearTrigger.call()
    }

    fun reload() {
        reloadTrigger.call()
    }

    fun refresh() {
        refreshTrigger.call()
    }

    fun selectKey(key: Screen) {
        selectedKeyTrigger.setValue(key)
    }

    /**
     * A null message is forwarded as is, so observers of messages must tolerate null.
     */
    fun showMessage(message: String?) {
        messageTrigger.setValue(message)
    }

    /**
     * Delete, dismiss and select each use a separate stream so observers can tell the intents
     * apart for the same Screen.
     */
    fun deleteKey(key: Screen) {
        deleteKeyTrigger.setValue(key)
    }

    fun dismissKey(key: Screen) {
        dismissKeyTrigger.setValue(key)
    }
}
