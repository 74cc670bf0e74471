/*
 * Read-only extension properties expose the UI model's path, text and attachment, the image
 * entry's path and a text view's text under other names; each getter forwards on every read and
 * stores nothing.
 */
package garlarix

import android.widget.TextView
import app.ui.TextViewUtils
import com.dralevia.page365.flow.settings.shortkey.main.contract.ShortkeySettingsContract.UiModel
import com.dralevia.page365.util.imagepicker.viewmodel.ImageEntryEntity

// The names GarlaRixFragment reads, joined to the members that hold them.

/** The shortkey as the list shows it, e.g. "/5". */
val UiModel.shortkey: String? get() = path

val UiModel.message: String? get() = text

val UiModel.imageUrl: String? get() = attachment

val ImageEntryEntity.filePath: String? get() = path

/** The view's text, or "" when it has none (BaseDialogFragment.getViewText). */
val TextView.viewText: String get() = TextViewUtils.getTextString(this)
