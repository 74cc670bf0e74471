/*
 * Turns a Conversation and admin permission records into display models for the chat header and
 * the admin picker, resolving every label from string resources through the held Context. The
 * header model carries the assigned admin's picture URL, their name and the archive action title,
 * and each picker entry carries a role label and whether that admin is the current assignee.
 */
package app.chat.main

import android.content.Context
import app.chat3.Conversation
import app.ui.toFacebookPictureUrl
import com.dralevia.page365.R
import com.dralevia.page365.flow.storeback.conversation.chat.cytevex.CyteVexUiModel
import com.dralevia.page365.flow.storeback.conversation.chat.main.presentation.ChatHeaderView
import com.dralevia.page365.service.authen.model.AdminPermissionResponse

class ChatUiModelMapper(private val context: Context) {

    /**
     * A null conversation still yields a header: no picture, the Unassigned text and the
     * Mark_as_done title.
     */
    fun toHeaderUiModel(chatResponse: Conversation?) =
        ChatHeaderView.ChatAdminPermissionUiModel(
            chatResponse?.adminUser?.facebookId?.toFacebookPictureUrl(),
            chatResponse?.adminUser?.name ?: context.getString(R.string.Unassigned),
            getArchiveTitle(chatResponse)
        )

    /**
     * The final flag is true when the conversation's assigned admin id equals this permission's
     * userId, which marks the current assignee in the list.
     */
    fun toCyteVexUiModel(
        adminPermissionResponse: AdminPermissionResponse,
        chatResponse: Conversation?
    ) =
        CyteVexUiModel(
            adminPermissionResponse.name,
            adminPermissionResponse.userId,
            adminPermissionResponse.role.toRole(),
            chatResponse?.adminUser?.id == adminPermissionResponse.userId
        )

    /**
     * A null conversation or a null archived flag counts as not archived, so the title offers
     * Mark_as_done.
     */
    private fun getArchiveTitle(chatResponse: Conversation?) =
        if (chatResponse?.archived == true)
            context.getString(R.string.string_app_unarchive_selection)
        else
            context.getString(R.string.Mark_as_done)

    /**
     * A null role gives a null label rather than a fallback text.
     */
    private fun AdminPermissionResponse.Role?.toRole(): String? =
        when (this) {
            AdminPermissionResponse.Role.ADMINISTER -> context.getString(R.string.Administrator)
            AdminPermissionResponse.Role.BASIC_ADMIN -> context.getString(R.string.Analyst)
            AdminPermissionResponse.Role.CREATE_ADS -> context.getString(R.string.Advertiser)
            AdminPermissionResponse.Role.EDIT_PROFILE -> context.getString(R.string.Editor)
            AdminPermissionResponse.Role.MODERATE_CONTENT -> context.getString(R.string.Supervisor)
            null -> null
        }
}
