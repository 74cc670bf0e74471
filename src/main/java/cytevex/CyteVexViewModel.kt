/*
 * Holds the admin list the dialog shows and the id tapped in it, both observed by the fragment;
 * setting value on the list must happen on the main thread.
 */
package cytevex

import androidx.lifecycle.MutableLiveData
import app.common.base.BaseViewModel
import app.dialog.MutableLiveDataHolder
import com.dralevia.page365.flow.storeback.conversation.chat.cytevex.CyteVexUiModel

class CyteVexViewModel: BaseViewModel() {
    private val admins = MutableLiveData<List<CyteVexUiModel>>()
    val selectedId = MutableLiveDataHolder<Long>()

    fun getAdmins() = admins

    fun setAdmins(list: List<CyteVexUiModel>?){
        admins.value = list
    }

    fun selectAdmin(adminId: Long?){
        selectedId.value = adminId
    }
}
