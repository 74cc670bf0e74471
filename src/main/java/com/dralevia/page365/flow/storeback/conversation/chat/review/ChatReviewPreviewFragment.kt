/*
 * Renders the chosen messages as a review card and saves that card as an image. onViewCreated sets
 * up the toolbar and attaches the list to an adapter built with false. It then binds the passed
 * chat items, a title naming the customer, a fixed app drawable as the profile picture, and the
 * account name as the store name. Confirming calls ImageSaver.save on the content container and
 * shows loading until one of its two callbacks runs. Success opens a dialog that finishes the host
 * activity, and failure shows a toast.
 */
package com.dralevia.page365.flow.storeback.conversation.chat.review

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.BaseDialogFragment
import butterknife.BindView
import butterknife.ButterKnife
import app.chat.adapter.ChatMessageAdapter
import com.bumptech.glide.Glide
import com.dralevia.page365.R
import image.ImageSaver
import app.chat.args.ChatReviewPreviewFragmentArgs as ChatReviewPreviewViewModel
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class ChatReviewPreviewFragment : BaseDialogFragment() {

    @BindView(R.id.toolbar_main)
    lateinit var toolbar: Toolbar

    @BindView(R.id.constraintlayout_chat_review_preview_content)
    lateinit var layoutContentContainer: ConstraintLayout

    @BindView(R.id.imageview_generic_circle_profile)
    lateinit var imgCustomer: ImageView

    @BindView(R.id.textview_chat_review_preview_store_name)
    lateinit var tvStoreName: TextView

    @BindView(R.id.textview_main_appbar_custom_textview_title)
    lateinit var tvContentTitle: TextView

    @BindView(R.id.recyclerview_chat_review_preview)
    lateinit var recyclerView: RecyclerView

    private val viewModel: ChatReviewPreviewViewModel by navArgs()

    /**
     * Created on first access, which is setupRecyclerView, before bindContent fills it.
     */
    private val adapter by lazy {
        ChatMessageAdapter(false)
    }

    private fun setupToolbar() {
        setToolbarNavigation(toolbar) {
            // Return to the previous screen of the review graph
            findNavController().popBackStack()
        }
        toolbar.setTitle(R.string.Review_preview_example)
        toolbar.inflateMenu(R.menu.menu_confirm)
        toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.menuitem_confirm_confirm -> {
                    saveImage()
                    true
                }
                else -> false
            }
        }
    }

    private fun saveImage() {
        showLoading()
        // Only the content container is passed, so the toolbar is not part of the saved image.
        ImageSaver.save(layoutContentContainer, {
            // Both callbacks hide the loading indicator first, so it clears whether the save
            // succeeds or fails.
            hideLoading()
            showSavedDialog()
        }, {
            hideLoading()
            showToast("Failed to save")
        })
    }

    private fun showSavedDialog() {
        // With no context the dialog is skipped, and the activity is then left open.
        context?.let {
            MaterialAlertDialogBuilder(it)
                .setTitle(getString(R.string.Saved))
                .setMessage(getString(R.string.Your_image_is_successfully_saved))
                .setOnDismissListener {
                    // Runs on any dismissal, including a tap outside the dialog or back, so the
                    // flow ends however the dialog closes.
                    activity?.finish()
                }
                .setPositiveButton(R.string.close) { dialogInterface, _ ->
                    dialogInterface.dismiss()
                    // Dismissing above also fires the dismiss listener, so finish is reached from
                    // both places on this path.
                    activity?.finish()
                }
                .show()
        }
    }

    private fun setupRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_chat_review_preview, container, false)
        ButterKnife.bind(this, view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        setupRecyclerView()
        bindContent()
    }

    private fun bindContent() {
        // A null chatItems argument reaches setItems as null.
        adapter.setItems(viewModel.chatItems?.toList())
        // The customer name from the arguments is formatted into the review title string.
        tvContentTitle.text = getString(R.string.Review_from, viewModel.customerName)
        Glide.with(imgCustomer)
            .load(R.drawable.ic_page365_green_64dp)
            .into(imgCustomer)
        // Falls back to a blank store name when there is no account or its name is null.
        val toolbarTitle = account?.getName() ?: ""
        tvStoreName.text = toolbarTitle
    }
}
