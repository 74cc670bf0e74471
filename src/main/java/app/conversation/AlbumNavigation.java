/*
 * Builds a no-argument navigation directions object for one fixed action id; each call returns a
 * new instance.
 */
package app.conversation;

import com.dralevia.page365.R;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

public class AlbumNavigation {

    public static NavDirections createReplyDirection() {
        return new ActionOnlyNavDirections(R.id.action_conversationFragment_to_broadcastReplyFragment);
    }
}
