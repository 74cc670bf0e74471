/*
 * Declares the contract for shortkey settings UI models: each exposes a nullable template plus
 * derived path, text and attachment strings, and is parcelable.
 */
package com.dralevia.page365.flow.settings.shortkey.main.contract

import android.os.Parcelable
import app.dialog.IntProvider
import com.dralevia.page365.service.settings.setting.model.MessageTemplatesGson

interface ShortkeySettingsContract {
    interface UiModel: IntProvider, Parcelable {
        val template: MessageTemplatesGson.Template?
        val path: String?
        val text: String?
        val attachment: String?
    }
}
