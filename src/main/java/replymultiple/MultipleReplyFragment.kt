/*
 * Arguments carry the account id and the chosen conversations. onCreate reads them back,
 * onViewCreated shows how many recipients there are and wires the send button, and send posts the
 * text to each conversation in turn off the main thread. Only after every request has returned
 * does it hide the progress, report the combined result and dismiss itself.
 */
package replymultiple

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import api.ContentApi
import app.chat3.OutgoingMessage
import app.dialog.BaseDialogFragment
import com.dralevia.page365.R
import com.dralevia.page365.service.chat.model.conversation.ConversationGson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Sends one typed message to every conversation chosen in the inbox. The result callback hears
 * whether every chat took the message; it lives only in this instance, like the inbox's other
 * dialogs' callbacks.
 */
class MultipleReplyFragment : BaseDialogFragment() {

    /**
     * Set only by create; a fragment made any other way keeps null here, and send then reports to
     * no one.
     */
    private var onFinished: ((success: Boolean) -> Unit)? = null
    /**
     * Stays empty until onCreate reads it, and also stays empty when the argument is missing.
     */
    private var accountId: String = ""
    private var conversations: List<ConversationGson.Conversation> = emptyList()

    companion object {
        private const val ARG_ACCOUNT_ID = "ARG_ACCOUNT_ID"
        private const val ARG_CONVERSATIONS = "ARG_CONVERSATIONS"

        // The bundle stores the list as a parcelable array list, hence the ArrayList type; the
        // callback goes into the field, not the bundle.
        fun create(
            accountId: String,
            conversations: ArrayList<ConversationGson.Conversation>,
            onFinished: (success: Boolean) -> Unit
        ) = MultipleReplyFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_ACCOUNT_ID, accountId)
                putParcelableArrayList(ARG_CONVERSATIONS, conversations)
            }
            this.onFinished = onFinished
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments give an empty id and an empty list; with no conversations send reports
        // true, since all over an empty list is true.
        accountId = arguments?.getString(ARG_ACCOUNT_ID).orEmpty()
        conversations = arguments?.getParcelableArrayList<ConversationGson.Conversation>(ARG_CONVERSATIONS).orEmpty()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_multiple_reply, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(view.findViewById<Toolbar>(R.id.toolbar_main))
        // The count fills the string's format argument, e.g. three chosen conversations pass 3.
        view.findViewById<TextView>(R.id.textview_multiple_reply_recipients).text =
            getString(R.string.chat_reply_multiple_recipients, conversations.size)
        val input = view.findViewById<EditText>(R.id.edittext_multiple_reply_message)
        view.findViewById<Button>(R.id.button_multiple_reply_send).setOnClickListener {
            val text = input.text?.toString().orEmpty()
            // Text of only whitespace counts as blank: the field shows the required error and
            // nothing is sent.
            if (text.isBlank()) {
                input.error = getString(R.string.This_field_is_required)
            } else {
                send(text)
            }
        }
    }

    private fun send(text: String) {
        val api = apiService.create(ContentApi::class.java)
        showLoading()
        // The coroutine is bound to the view's lifecycle: if the view is destroyed while sending,
        // it is cancelled, and the callback and dismiss after withContext don't run.
        viewLifecycleOwner.lifecycleScope.launch {
            // Requests run one after another with blocking execute calls, and map finishes them
            // all before all reads the results. So with five conversations and the second failing,
            // the other four are still sent and the result is false.
            val allSent = withContext(Dispatchers.IO) {
                conversations.map { conversation ->
                    runCatching {
                        // runCatching turns a thrown error into false, the same as a response
                        // outside 2xx.
                        api.sendMessage(accountId, conversation.id.toString(), OutgoingMessage.createTextMessage(text))
                            .execute().isSuccessful
                    }.getOrDefault(false)
                }.all { it }
            }
            // Back on the main thread here, since withContext returns to the launching dispatcher.
            hideLoading()
            onFinished?.invoke(allSent)
            // Allowing state loss lets the dismissal go through even after the host has saved its
            // state.
            dismissAllowingStateLoss()
        }
    }
}
