/*
 * Wraps a nullable message template as a parcelable UI model, deriving path, text and attachment
 * from the template on every read rather than storing them. Parcelling writes a presence flag
 * before the template so that createFromParcel can rebuild either a null or a present template.
 */
package com.dralevia.page365.flow.settings.shortkey.main.contract

import android.os.Parcel
import android.os.Parcelable
import app.ui.TextFormatter
import com.dralevia.page365.service.settings.setting.model.MessageTemplatesGson

class ShortkeySettingsUiModel(override val template: MessageTemplatesGson.Template?) : ShortkeySettingsContract.UiModel {
    /**
     * The key is converted to Long and formatted, then prefixed with a slash; for example, key 5
     * gives "/" plus TextFormatter's text for 5L. A null template or null key gives null.
     */
    override val path: String?
        get() = template?.key?.let { "/" + TextFormatter.formatInteger(it.toLong()) }

    override val text: String?
        get() = template?.message

    override val attachment: String?
        get() = template?.attachment

    override fun getCode(): Int = 2

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The 0/1 flag is read first in createFromParcel, so writes and reads must keep this
        // order.
        if (template == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            template.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ShortkeySettingsUiModel> = object : Parcelable.Creator<ShortkeySettingsUiModel> {
            override fun createFromParcel(parcel: Parcel): ShortkeySettingsUiModel =
                    ShortkeySettingsUiModel( if (parcel.readInt() == 0) null else MessageTemplatesGson.Template.CREATOR.createFromParcel(parcel))

            override fun newArray(size: Int): Array<ShortkeySettingsUiModel?> = arrayOfNulls(size)
        }
    }
}
