/*
 * Wraps a nullable QuestionerGson as the view model of an auto-reply edit form. In init, the
 * question becomes the label and the answer becomes the hint, and the enabled flag and parameters
 * are read from the questioner. Only the questioner is parceled, so createFromParcel runs init
 * again to rebuild these fields.
 */
package com.dralevia.page365.flow.settings.autoreply.edit.model

import android.os.Parcel
import android.os.Parcelable
import com.dralevia.page365.service.settings.automessage.model.QuestionerGson
import kotlin.jvm.JvmField

class QuestionerEditVM(private val questioner: QuestionerGson?) : AutoReplyEditViewModel<QuestionerGson>, Parcelable {
    private var title: String? = null
    private var body: String? = null
    private var parameters: ArrayList<String> = ArrayList()
    private var enabled = false
    override fun getLabel(): String? {
        return title
    }

    override fun getHint(): String? {
        return body
    }

    override fun getValue(): QuestionerGson? {
        return questioner
    }

    override fun getParameters(): ArrayList<String> {
        return parameters
    }

    override fun isEnabled(): Boolean {
        return enabled
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(questioner, 0)
    }

    override fun describeContents(): Int {
        return 0
    }
    
    constructor(input: Parcel): this(input.readParcelable<QuestionerGson>(QuestionerGson::class.java.classLoader))
    
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<QuestionerEditVM> = object : Parcelable.Creator<QuestionerEditVM> {
            override fun createFromParcel(source: Parcel): QuestionerEditVM {
                return QuestionerEditVM(source)
            }

            override fun newArray(size: Int): Array<QuestionerEditVM?> {
                return arrayOfNulls(size)
            }
        }
    }

    init {
        if (questioner != null) {
            title = questioner.question
            body = questioner.answer
            // A null enabled value leaves the flag at its default of false.
            if (questioner.enabled != null) {
                enabled = questioner.enabled!!
            }
            val questionerParameters = questioner.parameters
            if (questionerParameters != null) {
                // Unlike AutoMessageEditVM, this assigns the list taken from questioner.parameters
                // directly rather than adding its items to a new list; with null it keeps an empty
                // list.
                parameters = questionerParameters
            }
        }
    }
}
