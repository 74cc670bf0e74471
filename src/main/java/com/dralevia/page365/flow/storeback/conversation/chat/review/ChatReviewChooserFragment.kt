/*
 * Shows the conversation's chat items in a list so the user can pick messages for a review, then
 * passes the checked ones forward. Items arrive as navigation arguments, are loaded into an
 * adapter built with true, and the list scrolls to the newest entry. Confirming from the toolbar
 * menu navigates on with the checked items plus the customer name and image URL. ButterKnife
 * binding in onCreateView has to happen before onViewCreated touches the toolbar or list.
 */
package com.dralevia.page365.flow.storeback.conversation.chat.review

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.BaseDialogFragment
import butterknife.BindView
import butterknife.ButterKnife
import app.chat.adapter.ChatMessageAdapter
import com.google.android.material.appbar.MaterialToolbar
import com.dralevia.page365.R
import com.dralevia.page365.flow.storeback.conversation.chat.main.presentation.chatitem.ChatItemUiModelImpl
import app.chat.args.ChatReviewChooserFragmentArgs

class ChatReviewChooserFragment : BaseDialogFragment() {

    @BindView(R.id.toolbar_main)
    lateinit var toolbar: MaterialToolbar

    @BindView(R.id.recyclerview_chat_review_chooser)
    lateinit var recyclerView: RecyclerView

    private val viewModel: ChatReviewChooserFragmentArgs by navArgs()

    private val adapter = ChatMessageAdapter(true)

    private fun setupToolbar() {
        // Going back here finishes the whole host activity and leaves the review flow, rather than
        // popping within the graph.
        setToolbarNavigation(toolbar) {
            activity?.finish()
        }
        toolbar.setTitle(getString(R.string.Choose_message_for_review))
        toolbar.inflateMenu(R.menu.menu_confirm)
        toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.menuitem_confirm_confirm -> {
                    onConfirm()
                    true
                }
                else -> false
            }
        }
    }

    private fun onConfirm() {
        // filterIsInstance drops any adapter entries of other types, so only these can be checked
        // and sent.
        val chatItems = adapter.datas.filterIsInstance<ChatItemUiModelImpl>()
        findNavController().navigate(
            R.id.action_nav_id_chat_main_to_chatReviewPreviewFragment,
            ChatReviewChooserFragmentArgs.ChatReviewChooserFragmentArgsBuilder()
                .setChatItems(chatItems.filter { it.isChecked }.toTypedArray())
                .setCustomerName(viewModel.customerName)
                .setCustomerImageUrl(viewModel.customerImageUrl)
                .build()
                .toBundle()
        )
    }

    private fun setupRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        // A null chatItems argument reaches setItems as null.
        adapter.setItems(viewModel.chatItems?.toList())
        scrollToBottom()
    }

    private fun scrollToBottom() {
        // An empty list gives -1, which the check below skips so no scroll is requested.
        val position = adapter.itemCount - 1
        if (position >= 0) {
            // Move the list to its last message
            recyclerView.scrollToPosition(position)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_chat_review_chooser, container, false)
        // Fills the @BindView fields from this view; any use of toolbar or recyclerView before
        // this throws, since they are lateinit.
        ButterKnife.bind(this, view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        setupRecyclerView()
    }
}
