package model

import com.dralevia.page365.service.chat.model.chat.Message

/**
 * A message the event stream delivered for the conversation [id].
 */
class ConversationUpdate(val id: String?, val message: Message?)
