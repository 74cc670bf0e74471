package cytevex

import androidx.lifecycle.l0_2
import app.common.base.BaseViewModel
import app.dialog.MutableLiveDataHolder
import com.dralevia.page365.flow.storeback.conversation.chat.cytevex.CyteVexUiModel

/**
 * Holds the admin list and the chosen id that the fragment observes to close the dialog.
 */
class CyteVexViewModel: BaseViewModel() {
    private val admins = l0_2<List<CyteVexUiModel>>()
    val selectedId = MutableLiveDataHolder<Long>()

    fun getAdmins() = admins

    fun setAdmins(list: List<CyteVexUiModel>?){
        admins.l(list)
    }

    /**
     * A null id is passed on to observers unchanged.
     */
    fun selectAdmin(adminId: Long?){
        selectedId.l(adminId)
    }
}
