/*
 * Holds the text being edited in the sample message dialog as LiveData of TextFieldValue, changed
 * both by direct edits and by inserting parameters at the cursor. It also turns a template into an
 * example by filling in the current account's name through the SampleMessageBuilder.
 */
package ui.alredex.messagesample

import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.autoMessage.SampleMessageBuilder
import app.common.base.BaseViewModel
import account.data.AccountPrefsStore
import com.dralevia.page365.service.settings.setting.model.KeywordMessageStageNetwork

class AlreDexMessageSampleViewModel(
    private val dataSource: AccountPrefsStore,
    private val generator: SampleMessageBuilder
) : BaseViewModel() {
    private val _network: MutableLiveData<KeywordMessageStageNetwork> = MutableLiveData()
    private val network: LiveData<KeywordMessageStageNetwork> = _network

    private val _generatedNetwork = MutableLiveData<KeywordMessageStageNetwork>()
    private val generatedNetwork: LiveData<KeywordMessageStageNetwork> = _generatedNetwork

    private val _savedNetwork = MutableLiveData<KeywordMessageStageNetwork>()
    private val savedNetwork: LiveData<KeywordMessageStageNetwork> = _savedNetwork

    private val _message = MutableLiveData<TextFieldValue>()
    val message: LiveData<TextFieldValue> = _message

    fun onMessageChanged(value: TextFieldValue) {
        _message.value = value
    }

    // Inserts the parameter at the current cursor position
    fun onParametersClicked(parameter: String) {
        // Nothing is inserted until the dialog or the first edit has set a value.
        val messageTextValue = _message.value ?: return
        // Worked example: for text "Hi there" with the cursor at 3 and parameter "X", the head is
        // "Hi " and the tail is "there", giving "Hi Xthere". A selected range is not replaced; its
        // text ends up after the parameter.
        val cursorPosition = messageTextValue.selection.start
        val textBeforeCursor = messageTextValue.text.subSequence(0, cursorPosition)
        // A cursor at or past the end leaves an empty tail, so the parameter is appended.
        val textAfterCursor = if (cursorPosition >= messageTextValue.text.length) "" else {
            messageTextValue.text.substring(cursorPosition, messageTextValue.text.length)
        }
        val newText = textBeforeCursor.toString() + parameter +
                textAfterCursor
        // copy keeps the old selection, so the cursor stays at its old offset, in front of the
        // inserted parameter.
        _message.value = messageTextValue.copy(text = newText)
    }

    fun bindExampleMessage(message: String): String {
        // When there is no account or no name, the template is filled with an empty string.
        return generator.fillMessageTemplate(
            dataSource.getAccount()?.getName() ?: "", message
        )
    }

}
