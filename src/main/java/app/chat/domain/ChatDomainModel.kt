/*
 * Pairs a fetched conversation with the current account's admin permissions.
 */
package app.chat.domain

import app.chat3.Conversation
import com.dralevia.page365.service.authen.model.AdminPermissionResponse

data class ChatDomainModel(
    val chatResponse: Conversation,
    val adminPermission: List<AdminPermissionResponse>
)
