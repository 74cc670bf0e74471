/*
 * Hosts the chat review flow. A caller builds an intent with createIntent that carries the
 * selected chat items, the customer name and the customer image URL. onCreate unpacks those extras
 * and passes them to the navigation graph as its start arguments. readIntentExtras must run before
 * launchNavGraph, because the graph arguments are built from the fields it fills.
 */
package com.dralevia.page365.flow.storeback.conversation.chat.review

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.navigation.findNavController
import app.dialog.BaseActivity
import com.dralevia.page365.R
import com.dralevia.page365.flow.storeback.conversation.chat.main.presentation.chatitem.ChatItemUiModelImpl
import app.chat.args.ChatReviewChooserFragmentArgs

class ChatReviewActivity : BaseActivity() {

    private var chatItemUiModels: ArrayList<ChatItemUiModelImpl>? = null
    private var customerName: String? = null
    private var customerImageUrl: String? = null

    companion object Launcher {

        /**
         * Returns null instead of an intent when no context is given, so callers must handle a
         * null result before starting the activity.
         */
        fun createIntent(
            context: Context?,
            datas: ArrayList<ChatItemUiModelImpl>?,
            customerName: String?,
            customerImageUrl: String?
        ): Intent? {
            return context?.let {
                Intent(context, ChatReviewActivity::class.java).apply {
                    // These keys must match the ones read back in readIntentExtras, or the fields
                    // stay null.
                    putParcelableArrayListExtra("ARG_CHAT_ITEM_UI_MODELS", datas)
                    putExtra("ARG_CUSTOMER_NAME", customerName)
                    putExtra("ARG_CUSTOMER_IMAGE_URL", customerImageUrl)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat_review)
        readIntentExtras()
        launchNavGraph()
    }

    private fun readIntentExtras() {
        // Either early return leaves all three fields null, and launchNavGraph then passes nulls
        // through as the graph arguments.
        val intent = intent ?: return
        val bundle = intent.extras ?: return
        chatItemUiModels =
            bundle.getParcelableArrayList<ChatItemUiModelImpl>("ARG_CHAT_ITEM_UI_MODELS")
        customerName = bundle.getString("ARG_CUSTOMER_NAME")
        customerImageUrl = bundle.getString("ARG_CUSTOMER_IMAGE_URL")
    }

    private fun launchNavGraph() {
        // The list is turned into an array because the builder takes an array; a null list gives a
        // null array.
        val args = ChatReviewChooserFragmentArgs.ChatReviewChooserFragmentArgsBuilder()
            .setChatItems(chatItemUiModels?.toTypedArray())
            .setCustomerName(customerName)
            .setCustomerImageUrl(customerImageUrl)
            .build()
            .toBundle()
        // Setting the graph with these arguments hands them to the start destination, which reads
        // them through navArgs.
        findNavController(R.id.nav_host_fragment)
            .setGraph(R.navigation.nav_graph_chat_review, args)
    }
}
