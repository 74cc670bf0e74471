/*
 * Loads the current account's users and turns the result into three settings rows, for language,
 * email and name, exposed through the users LiveData. refreshData drives the flow: the fetch and
 * the mapping run on the io dispatcher, then the rows are posted. A refreshing indicator is shown
 * when collection starts and hidden when it ends. Failures become a message event instead of
 * crashing the scope.
 */
package userSettings

import account.network.AccountInfoDataSource
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import app.common.base.BaseViewModel
import app.dialog.MutableLiveDataHolder
import app.page.ResourceProvider
import app.prefs2.PreferenceItem
import app.prefs2.UsersItem
import app.session.DispatcherProvider
import app.ui.AppLocaleManager
import com.dralevia.page365.R
import com.dralevia.page365.service.account.model.accountgson.UsersGson
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import user.UserApi

class UserSettingViewModel(
    private val userService: UserApi,
    private val accountPrefs : AccountInfoDataSource,
    private val resources : ResourceProvider,
    private val dispatcher: DispatcherProvider
) : BaseViewModel(){

    private val mutableUsers = MutableLiveDataHolder<List<PreferenceItem>>()
    val users: LiveData<List<PreferenceItem>> = mutableUsers

    /**
     * Rows always come in the same order: language, email, name. Missing fields become empty
     * strings; for example, a null email gives the row the value "".
     */
    private fun buildItems(user: UsersGson):List<PreferenceItem>{
        val items = mutableListOf<PreferenceItem>()
        val labelTextColor = resources.getColor(R.color.black)

        val languageIcon = resources.getDrawable(R.drawable.ic_language_gray_24dp)
        val languageText = resources.getString(R.string.settings_user_language_label)
        // A null language code, or one that fromCode does not map, leaves the header as "".
        val languageHeader = user.getLang()?.let { AppLocaleManager.AppLanguage.fromCode(it) }?.header?:""
        items.add(
            UsersItem(
                languageText,
                languageHeader,user,
                languageIcon,
                labelTextColor
            )
        )
        items.add(
            UsersItem(
                resources.getString(R.string.settings_user_email_label),
                user.getEmail() ?: "",
                user,
                drawable = null,
                labelTextColor
            )
        )
        items.add(
            UsersItem(
                resources.getString(R.string.settings_user_name_label),
                user.name ?: "",
                user,
                null,
                labelTextColor
            )
        )
        return items
    }

    fun refreshData(){
        // With no stored address, nothing is fetched and the indicator is never shown.
        val accountId = accountPrefs.getAddress() ?: return
        flow { emit(userService.getPageUsers(accountId))}
            .map { buildItems(it) }
            .flowOn(dispatcher.io)
            .onStart { showRefreshing() }
            .onCompletion { hideRefreshing() }
            .onEach { mutableUsers.postValue(it) }
            .catch { messageEvents.postValue(resources.getErrorMessage(it))}
            .launchIn(viewModelScope)
    }
}
