/*
 * Chat header view that inflates its layout into itself, caches its child views from the generated
 * binding, and offers methods to show or hide an order recommendation panel, bind admin details
 * and attach click listeners. bindViews runs in init, so every lateinit field is set before any
 * public method can run. Admin data and its two callbacks come through bind5, while the close and
 * create-order listeners are set separately; each call replaces the listener set before it.
 */
package com.dralevia.page365.flow.storeback.conversation.chat.main.presentation

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding2.ChatHeaderOrderRecommendationBinding
import com.bumptech.glide.Glide
import com.google.android.material.button.MaterialButton
import com.dralevia.page365.R
import de.hdodenhof.circleimageview.CircleImageView
import app.common.hide
import app.common.show

class ChatHeaderView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0,
        defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyle, defStyleRes) {
    private lateinit var btnRecommendationCreateOrder: AppCompatButton
    private lateinit var imgViewRecommendationClose: ImageView
    private lateinit var layoutRecommendation: ConstraintLayout
    private lateinit var btnAction: TextView
    private lateinit var btnChatAdmin: MaterialButton
    private lateinit var imageViewChatAdmin: CircleImageView

    init {
        // With this as the root, inflate attaches the layout to this view and returns it, and the
        // binding then looks up the children inside it.
        bindViews(ChatHeaderOrderRecommendationBinding.bind(inflate(context, R.layout.viewgroup_chat_header, this)))
    }

    private fun bindViews(binding: ChatHeaderOrderRecommendationBinding) {
        binding.apply {
            this@ChatHeaderView.imageViewChatAdmin = imageviewChatHeaderChatAdmin
            this@ChatHeaderView.btnChatAdmin = buttonChatHeaderChatAdmin
            this@ChatHeaderView.layoutRecommendation = constraintlayoutCreateOrderRecommendationRoot
            this@ChatHeaderView.imgViewRecommendationClose = imageviewCreateOrderRecommendationClose
            this@ChatHeaderView.btnRecommendationCreateOrder = buttonCreateOrderRecommendationCreate
            this@ChatHeaderView.btnAction = buttonChatHeaderActionMenu
        }
    }

    private fun handleAdminClick(onAdminClick: () -> Unit, v: View) {
        onAdminClick()
    }

    private fun handleActionClick(onActionClick: () -> Unit, v: View) {
        onActionClick()
    }

    /**
     * A null listener still installs a click handler, which then does nothing on click.
     */
    private fun handleCloseClick(listener: ((v: View) -> Unit)?, v: View) {
        listener?.invoke(v)
    }

    private fun handleCreateOrderClick(listener: ((v: View) -> Unit)?, v: View) {
        listener?.invoke(v)
    }

    fun showRecommendation() {
        layoutRecommendation.show()
    }

    fun bind5(uiModel: ChatAdminPermissionUiModel, onAdminClick: () -> Unit, onActionClick: () -> Unit) {
        // Glide shows the gray person placeholder while the image loads and ties the request to
        // this view.
        Glide.with(this).load(uiModel.imageUrl).placeholder(R.drawable.ic_person_gray_24dp).into(imageViewChatAdmin)
        btnChatAdmin.text = uiModel.name
        btnChatAdmin.setOnClickListener { handleAdminClick(onAdminClick, it) }

        btnAction.text = uiModel.actionText
        btnAction.setOnClickListener { handleActionClick(onActionClick, it) }
    }

    fun hideRecommendation() {
        layoutRecommendation.hide()
    }

    fun setOnClickClose(listener: ((v: View) -> Unit)?) {
        imgViewRecommendationClose.setOnClickListener { v ->
            handleCloseClick(listener, v)
        }
    }

    fun setOnClickCreateOrder(listener: ((v: View) -> Unit)?) {
        btnRecommendationCreateOrder.setOnClickListener { v ->
            handleCreateOrderClick(listener, v)
        }
    }

    /**
     * Data for bind5: name becomes the admin button text and actionText the action menu text,
     * while imageUrl may be null.
     */
    data class ChatAdminPermissionUiModel(
            val imageUrl: String?,
            val name: String,
            val actionText: String
    )
}
