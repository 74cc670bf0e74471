/*
 * reset fires the private holder through call, and getState exposes that same holder read-only as
 * LiveData<Unit>.
 */
package app.upgradeplan

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel as a1_2

import app.dialog.MutableLiveDataHolder

class PlanViewModel : a1_2() {

    private val state = MutableLiveDataHolder<Unit>()
    val getState: LiveData<Unit> = state

    fun reset() {
        state.call()
    }

}
