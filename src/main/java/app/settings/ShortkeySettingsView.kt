/*
 * Contract for a startable shortkey settings view that renders a model with an enabled flag and
 * handles back and save.
 */
package app.settings

import com.dralevia.page365.flow.settings.shortkey.main.contract.ShortkeySettingsContract
import view.Startable

interface ShortkeySettingsView : Startable {
    fun updateShortkey(model: ShortkeySettingsContract.UiModel, isEnabled: Boolean)
    fun onBack(): Unit
    fun onSave(): Unit
}
