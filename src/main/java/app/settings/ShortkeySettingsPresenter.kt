/*
 * Presenter for the shortkey message-template screen: it loads a user's templates from the API
 * into a local list, shows them in the view and saves edits by creating or updating a template.
 * Each request runs as a flow on the IO dispatcher, launched in the given scope, with the view's
 * refreshing flag switched on at start and off on completion. A successful save reloads the whole
 * list. onSave cancels the scope's context, so later launches in it do not run.
 */
package app.settings

import app.di7.NetworkModule
import app.injection2.DependencyLocator
import app.messagetemplates.api.MessageTemplatesApi
import app.page.ResourceProvider
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.dralevia.page365.flow.settings.shortkey.main.contract.ShortkeySettingsContract
import com.dralevia.page365.service.settings.setting.model.MessageTemplatesGson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

internal class ShortkeySettingsPresenter(
    val mService: MessageTemplatesApi,
    private val mUserId: String,
    private val mView: MessageTemplatesView,
    private val coroutineScope: CoroutineScope,
    private val resources: ResourceProvider,
) : ShortkeySettingsView {

    /**
     * Cache of the last loaded templates, refilled in place by refreshData and used by start to
     * skip reloading.
     */
    private val data = ArrayList<MessageTemplatesGson.Template>()

    init {
        mView.setPresenter(this)
    }

    override fun updateShortkey(uiModel: ShortkeySettingsContract.UiModel, addAttachment: Boolean) {
        // A null template returns without any request; this local shadows the cached list.
        val data = uiModel.template ?: return
        val id = data.id
        val map = HashMap<String, Any?>()
        map["id"] = data.id
        map["key"] = data.key
        map["message"] = data.message
        if (addAttachment) {
            // A null or empty attachment is sent as null; when addAttachment is false the key is
            // left out entirely.
            map["attachment"] = if (data.attachment.isNullOrEmpty().not()) data.attachment else null
        }

        val gson by DependencyLocator.injectLazy<Gson>(Gson::class.java, NetworkModule.gsonNullQualifier)
        // Round-trips through a JSON string to get a JsonObject shaped like
        // {"template":{"id":…,"key":…,"message":…}}.
        val templateBody = gson.toJson(hashMapOf("template" to map))
            .let { gson.fromJson(it, JsonObject::class.java) }

        // A template with a non-negative id already exists and is updated; otherwise a new one is created
        flow {
            (if (id == null || id < 0)
                mService.saveTemplates(mUserId, templateBody)
            else
                mService.updateTemplate(mUserId, id, templateBody))
                .let { emit(it) }
        }.flowOn(Dispatchers.IO)
            .onStart {
                mView.setRefreshing(true)
            }.onCompletion {
                mView.setRefreshing(false)
            }.onEach {
                mView.refresh()
                // This starts a second request, so refreshing turns on again after this save
                // completes.
                refreshData()
            }.catch { ex ->
                mView.showError(resources.getErrorMessage(ex))
            }.launchIn(coroutineScope)
    }

    override fun onBack() = refreshData()

    private fun refreshData() {
        flow {
            emit(mService.getTemplates(mUserId))
        }.flowOn(Dispatchers.IO)
            .onStart {
                mView.setRefreshing(true)
            }.onCompletion {
                mView.setRefreshing(false)
            }.catch { ex ->
                mView.showError(resources.getErrorMessage(ex))
            }.onEach { gson ->
                data.clear()
                // A null templates field leaves the list empty.
                data.addAll(gson.templates ?: listOf())
                // The view gets the same list instance that later reloads clear and refill.
                mView.showTemplates(data)
            }.launchIn(coroutineScope)
    }

    override fun onSave() {
        coroutineScope.coroutineContext.cancel()
    }

    override fun start() {
        // If the server returned no templates, every start requests them again.
        if (data.isEmpty())
            refreshData()
    }

}
