/*
 * Wraps a nullable AutoMessage and a screen title as the view model of an auto-reply edit form.
 * The init block reads the label, hint, enabled flag and parameter list from the message once.
 * Only the message and title go into a Parcel, and the Parcel constructor reads them back in that
 * order, so init rebuilds the rest after restore.
 */
package com.dralevia.page365.flow.settings.autoreply.edit.model

import android.os.Parcel
import android.os.Parcelable
import com.dralevia.page365.service.settings.automessage.model.AutoMessageGson
import com.dralevia.page365.service.settings.automessage.model.AutoMessageGson.AutoMessage
import kotlin.jvm.JvmField

class AutoMessageEditVM(private val autoMessage: AutoMessage?, private val title: String?) : AutoReplyEditViewModel<AutoMessage>, Parcelable {
    private var label: String? = null
    private var body: String? = null
    private var enabled = false
    private val parameters = ArrayList<String>()
    override fun getLabel(): String? {
        return label
    }

    override fun getHint(): String? {
        return body
    }

    override fun getValue(): AutoMessage? {
        return autoMessage
    }

    override fun getParameters(): ArrayList<String> {
        return parameters
    }

    override fun isEnabled(): Boolean {
        return enabled
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(autoMessage, 0)
        dest.writeString(title)
    }

    override fun describeContents(): Int {
        return 0
    }
    
    /**
     * Must read the message and then the title, in the order writeToParcel writes them, or the
     * title slot receives the wrong data.
     */
    constructor(input: Parcel): this(input.readParcelable<AutoMessage>(AutoMessageGson.AutoMessage::class.java.classLoader), input.readString())
    
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<AutoMessageEditVM> = object : Parcelable.Creator<AutoMessageEditVM> {
            override fun createFromParcel(source: Parcel): AutoMessageEditVM {
                return AutoMessageEditVM(source)
            }

            override fun newArray(size: Int): Array<AutoMessageEditVM?> {
                return arrayOfNulls(size)
            }
        }
    }

    init {
        if (autoMessage != null) {
            body = autoMessage.message
            // Label becomes an empty string only when a message exists but the title is null; with
            // no message it stays null.
            label = title ?: ""
            enabled = autoMessage!!.isEnabled
            // The message's parameters are added into this object's own list, so edits through
            // getParameters change only this view model's list.
            parameters.clear()
            val messageParameters = autoMessage.parameters
            if (messageParameters != null) parameters.addAll(messageParameters)
        }
    }
}
