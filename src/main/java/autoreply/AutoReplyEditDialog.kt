/*
 * Dialog that edits one auto-reply message. It reads an AutoReplyEditViewModel and a page id from
 * its arguments, and fills a message field, an enable switch and a chip list of parameters from
 * the model. It reports the edited text back through OnSaveListener. Tapping a chip inserts that
 * parameter in brackets at the cursor, and the example button opens a preview fragment with the
 * template filled in for the page. The done item first fetches the account in the view lifecycle
 * scope. It sends free plans to an upgrade dialog and otherwise checks the 640-character limit
 * before saving.
 */
package autoreply

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.autoMessage.AutoMessageFragment
import app.autoMessage.ChipListAdapter
import app.autoMessage.SampleMessageBuilder
import app.dialog.BaseDialogFragment
import app.plan.PlanTier
import app.ui3.viewLifecycleScope
import app.ui3.launchUpgradePlanDialog
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.material.chip.Chip
import com.dralevia.page365.R
import com.dralevia.page365.flow.settings.autoreply.edit.model.AutoReplyEditViewModel
import com.dralevia.page365.flow.settings.autoreply.edit.model.QuestionerEditVM
import com.dralevia.page365.ui.decoration.SpacingDecoration
import app.binding2.AutoReplySettingsBinding
import kotlinx.coroutines.launch
import account.network.AccountInfoDataSource
import app.ui.DimensionUtils
import org.koin.android.ext.android.inject

class AutoReplyEditDialog<T> : BaseDialogFragment(), Toolbar.OnMenuItemClickListener {

    private val questionPlaceholder: String by lazy { getStringRes(R.string.settings_autoreply_questioners_answer_placeholder) }
    private val accountService: AccountInfoDataSource by inject()
    private val parameterProvider: SampleMessageBuilder by inject()
    private lateinit var mAdapter: ChipListAdapter<String>
    /**
     * Gap between chips in pixels, computed from 4 dp on first read; it needs an attached context
     * at that point.
     */
    private val chipSpacing: Int by lazy {
        DimensionUtils.dpToPx(context, 4f)
    }
    /**
     * Binds each chip to one parameter: it shows the name and, on click, inserts it wrapped in
     * brackets, so data "x" inserts "[x]".
     */
    private val chipListener = object : ChipListAdapter.OnChipClickListener<String> {
        override fun onChipClick(chip: Chip, data: String) {
            chip.text = data
            chip.setOnClickListener {
                insertPlaceholder("[$data]")
                mAdapter.notifyDataSetChanged()
            }
        }
    }
    /**
     * These getters build a new decoration on each read; setupRecyclerView reads each one once per
     * created view.
     */
    private val startDecoration get() = SpacingDecoration().apply { start = chipSpacing }
    private val endDecoration get() = SpacingDecoration().apply { end = chipSpacing }
    /**
     * Only valid between onViewCreated and onDestroyView; reading it outside that window throws,
     * because _binding is null then.
     */
    private val binding: AutoReplySettingsBinding get() = _binding!!
    private var model: AutoReplyEditViewModel<T>? = null
    private var pageId: String? = null
    /**
     * True for the questioner variant of the model; save then passes the model label to the
     * preview as its question.
     */
    private val isQuestioner get() = model is QuestionerEditVM
    private var listener: OnSaveListener<T>? = null
    private val toolbar get() = binding.root.findViewById<Toolbar>(R.id.toolbar_main)
    private var _binding: AutoReplySettingsBinding? = null


    override fun isFullScreenDialog(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Replaces the model set by newInstance with the one read from the arguments; pageId comes
        // only from the arguments.
        arguments?.let { args ->
            model = args.getParcelable(DATA)
            pageId = args.getString("PAGE_ID")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_auto_reply_edit, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = AutoReplySettingsBinding.bind(view)
        setupToolbar()
        setupRecyclerView()
        // Bound once per view, so the text typed so far and the switch stay when the dialog comes
        // back to the foreground, and a restored view state still wins over the model.
        bindModel()
    }

    override fun onDestroyView() {
        // Cleared so the fragment stops referencing the destroyed view; any binding access after
        // this throws.
        _binding = null
        super.onDestroyView()
    }

    private fun setupRecyclerView() {
        mAdapter = ChipListAdapter(chipListener)
        val layoutManager: RecyclerView.LayoutManager = FlexboxLayoutManager(context).apply { recycleChildrenOnDetach = true }
        binding.parametersList.layoutManager = layoutManager
        binding.parametersList.addItemDecoration(startDecoration)
        binding.parametersList.addItemDecoration(endDecoration)
        binding.parametersList.adapter = mAdapter
    }

    private fun setupToolbar() {
        setupToolbar(toolbar)
        toolbar.inflateMenu(R.menu.menu_done)
        toolbar.setOnMenuItemClickListener(this)
    }

    /**
     * Returns true for the done item before the account check finishes, because that check runs in
     * a coroutine. A null account or plan ends it without saving.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        if (item?.itemId == R.id.menuitem_done) {
            viewLifecycleScope.launch {
                val planNetwork = accountService.getAccount()?.plan ?: return@launch
                if (planNetwork.isFree) {
                    launchUpgradePlanDialog(PlanTier.SOLO, "EditAutoReplyDialog")
                } else if (isInputValid()) {
                    dismiss()
                }
            }
            return true
        }
        return false
    }

    /**
     * The limit is checked on length, with null text counting as 0, so 640 characters pass and 641
     * show the error and return false. On success it clears the error, hands the text, switch
     * state and model to the listener, then dismisses. With no model set it returns false without
     * saving.
     */
    private fun isInputValid() : Boolean {
        val messageText = binding.autoReplyMessage.text
        if ((messageText?.length ?: 0) > 640) {
            binding.messageLayout.isErrorEnabled = true
            binding.messageLayout.error = getString(R.string.auto_reply_message_error_should_not_be_more_then_640)
        } else {
            binding.messageLayout.isErrorEnabled = false
            binding.messageLayout.error = null
            val model = model ?: return false
            listener?.onSave(getViewText(binding.autoReplyMessage), binding.enabledSwitch.isChecked, model)
            dismiss()
            return true
        }
        return false
    }

    private fun insertPlaceholder(placeholder: String) {
        // Inserts at the selection start, so any selected text is kept and the placeholder lands
        // before it.
        binding.autoReplyMessage.text?.insert(binding.autoReplyMessage.selectionStart, placeholder)
    }

    /**
     * Does nothing when no model is set. The model's hint is written as the field's actual text,
     * so it is what gets saved unless the user edits it.
     */
    private fun bindModel() {
        model?.let {
            toolbar.title = it.label

            binding.autoReplyMessage.setText(it.hint)
            binding.enabledSwitch.isChecked = it.isEnabled

            // With no parameters, both the chip list and its header are hidden.
            if (it.parameters.isEmpty()) {
                binding.parametersList.visibility = View.GONE
                binding.parametersHeader.visibility = View.GONE
            } else {
                binding.parametersList.visibility = View.VISIBLE
                binding.parametersHeader.visibility = View.VISIBLE
            }

            mAdapter.setItems(it.parameters)

            // This button opens the preview through save; it never calls the listener.
            binding.seeExampleButton.setOnClickListener(this::onSaveClick)
        }
    }

    private fun onSaveClick(view : View) {
        save()
    }

    /**
     * The question is the model label only for questioner models, and empty otherwise. The message
     * is the current text with its template filled for this page, and a missing page id reaches
     * the builder as the text "null".
     */
    private fun save() {
        this.model?.let { model ->
            val question = if (isQuestioner) model.label ?: "" else ""
            pushFragment(
                AutoMessageFragment.newInstance(
                    question,
                    parameterProvider.fillMessageTemplate(
                        pageId.toString(),
                        getViewText(binding.autoReplyMessage)
                    )
                ) {
                    // do nothing
                }
            )
        }
    }

    private fun setModel(model: AutoReplyEditViewModel<T>) {
        this.model = model
    }

    private fun setListener(listener: OnSaveListener<T>) {
        this.listener = listener
    }

    interface OnSaveListener<T> {
        /**
         * The first argument carries the message text, and isChecked is the enable switch state.
         */
        fun onSave(enabled: String, isChecked: Boolean, data: AutoReplyEditViewModel<T>)
    }

    companion object {
        private val DATA = "DATA"

        /**
         * Puts the page id and model in the arguments for onCreate to read back, and also sets the
         * model directly. The listener is kept only in a field, not in the arguments.
         */
        fun <T> newInstance(pageId : String, data: AutoReplyEditViewModel<T>, listener: OnSaveListener<T>): AutoReplyEditDialog<T> {
            return AutoReplyEditDialog<T>().also {
                it.arguments = Bundle().apply {
                    putString("PAGE_ID", pageId)
                    putParcelable(DATA, data)
                }
                it.setListener(listener)
                it.setModel(data)
            }
        }
    }
}
