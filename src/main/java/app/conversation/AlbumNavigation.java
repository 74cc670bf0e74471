package app.conversation;

import com.dralevia.page365.R;

import m3.a_2;
import m3.u_2;

/**
 * Builds the conversation-to-broadcast-reply navigation action; a new object on each call.
 */
public class AlbumNavigation {

    public static u_2 createReplyDirection() {
        return new a_2(R.id.action_conversationFragment_to_broadcastReplyFragment);
    }
}
