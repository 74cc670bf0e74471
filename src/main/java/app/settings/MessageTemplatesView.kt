/*
 * Contract for a view that shows message templates and can refresh, with ShortkeySettingsView as
 * its type parameter.
 */
package app.settings

import com.dralevia.page365.service.settings.setting.model.MessageTemplatesGson
import view.MvpView

interface MessageTemplatesView : MvpView<ShortkeySettingsView> {
    fun showTemplates(templates: List<MessageTemplatesGson.Template>)
    fun refresh(): Unit
}
