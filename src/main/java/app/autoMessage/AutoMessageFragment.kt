/*
 * Shows a dialog, not full screen, that previews one question and answer as a pair of chat bubbles
 * and reports confirmation through a callback. newInstance puts both strings in the arguments and
 * sets the callback. onCreate reads the strings back, onViewCreated binds the view and sets up the
 * fixed bubble parts and the toolbar, and onStart fills in the text. These steps share the
 * binding, which exists only between onViewCreated and onDestroyView. Tapping the done item
 * invokes the callback and closes the dialog.
 */
package app.autoMessage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import app.binding2.ChatBubblesBinding
import app.dialog.BaseDialogFragment
import com.dralevia.page365.R
import callback.ResultCallback

class AutoMessageFragment : BaseDialogFragment(), Toolbar.OnMenuItemClickListener {
    companion object {
        private const val KEY_QUESTION = "QUESTION"
        private const val KEY_ANSWER = "ANSWER"

        /**
         * The callback goes into a field rather than the arguments Bundle, so only the instance
         * built here carries it, while the two strings are read back in onCreate.
         */
        fun newInstance(question: String, answer: String, onConfirm: ResultCallback<Any> ): AutoMessageFragment{
            val args = Bundle()
            args.putString(KEY_QUESTION, question)
            args.putString(KEY_ANSWER, answer)
            val fragment = AutoMessageFragment()
            fragment.arguments = args
            fragment.setOnConfirm(onConfirm)
            return fragment
        }
    }

    private var binding: ChatBubblesBinding? = null
    /**
     * Resolved on first use, which is in bindTitleCard during onViewCreated, and then reused for
     * the toolbar title.
     */
    private val title by lazy { getStringRes(R.string.pimploen_demo_name) }
    private var question = ""
    private var answer = ""
    private var onConfirm: ResultCallback<Any>? = null

    /**
     * Throws if called outside the view's lifetime, since binding is set in onViewCreated and
     * cleared in onDestroyView.
     */
    private fun getBinding(): ChatBubblesBinding {
        return binding!!
    }

    override fun isFullScreenDialog(): Boolean {
        return false
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Missing keys give empty strings, which bindContent treats as having no question.
            question = it.getString(KEY_QUESTION, "")
            answer = it.getString(KEY_ANSWER, "")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val fragmentView = inflater.inflate(R.layout.fragment_auto_message_example, container, false)
        return fragmentView
    }

    override fun onDestroyView() {
        // Clearing the binding here keeps it from outliving the view, so any later getBinding call
        // fails.
        binding = null
        super.onDestroyView()
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        // A null item falls to the else branch and is reported as not handled.
        return when (item?.itemId) {
            R.id.menuitem_done -> {
                // The result carries no data; a new Any only signals that the user confirmed.
                onConfirm?.onResult(Any())
                dismiss()
                true
            }

            else -> {
                false
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Content is bound here, after onViewCreated has set the binding, and it is reapplied each
        // time the dialog starts again.
        bindContent()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = ChatBubblesBinding.bind(view)
        bindTitleCard()
        setupToolbar()
    }

    private fun setupToolbar(){
        val toolbar = getBinding().root.findViewById<Toolbar>(R.id.toolbar_main)
        setupToolbar(toolbar)
        toolbar.title = title
        toolbar.inflateMenu(R.menu.menu_done)
        toolbar.setOnMenuItemClickListener(this)
    }

    private fun bindTitleCard() {
        // Their bubble shows only the profile row, with the title as its name, and hides the
        // image-only, attachment and time views.
        getBinding().themBubble.run {
            profileLayout.visibility = View.VISIBLE
            imageOnly.visibility = View.GONE
            attachments.visibility = View.GONE
            time.visibility = View.GONE
            profileImage.setImageResource(2131231341)
            profileName.text = title
        }
        // Your bubble is reduced to plain text by hiding the image, attachment list, error and
        // add-to-bill views.
        getBinding().myBubble.run {
            messageImage.visibility = View.GONE
            attachmentsList.visibility = View.GONE
            errorText.visibility = View.GONE
            addToBillButton.visibility = View.GONE
        }
    }

    private fun setOnConfirm(func: ResultCallback<Any>) {
        onConfirm = func
    }

    private fun bindContent(){
        // An empty question hides the whole left bubble, so only the answer shows.
        if(question.isNotEmpty()){
            getBinding().themBubble.message.setText(question)
            getBinding().themBubble.container.visibility = View.VISIBLE
        } else {
            getBinding().themBubble.container.visibility = View.GONE
        }
        // The answer is set even when it is empty.
        getBinding().myBubble.messageText.text = answer
    }
}
