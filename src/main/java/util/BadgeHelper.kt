/*
 * Stores the count in AccountStore.BadgePrefs. updateUnreadBadge reads the stored value,
 * subtracts, and goes through setUnreadBadge, so both paths clamp negatives to zero.
 */
package util

import android.content.Context
import app.prefs3.AccountStore

/**
 * The unread-chat count the app keeps for its badge (AccountStore.BadgePrefs).
 */
object BadgeHelper {

    /** The inbox's unread count, as the last loaded page reports it. */
    @JvmStatic
    fun setUnreadBadge(context: Context?, unreadCount: Int) {
        context ?: return
        AccountStore.BadgePrefs.setBadgeCount(context, unreadCount.coerceAtLeast(0))
    }

    /** A chat with [readCount] unread messages was opened: those no longer count. */
    @JvmStatic
    fun updateUnreadBadge(context: Context?, readCount: Int) {
        context ?: return
        // E.g. a stored 5 and readCount 7 give -2, which is saved as 0.
        setUnreadBadge(context, AccountStore.BadgePrefs.getBadgeCount(context) - readCount)
    }
}
