/*
 * Builds the ordered list of conversation filter entries: a header row first, then folder entries,
 * each pairing a drawable, a label and an InboxFolder value. Icons and labels come from the
 * injected ResourceProvider, except the LINE OA label, which is a literal and so is not localised.
 * Each call to buildFilters creates a new ArrayList, so callers can modify the result without
 * affecting later calls.
 */
package alneren

import app.filter.TagListItem as FilterItemFactory
import app.inbox.filter.InboxFolder
import app.page.ResourceProvider
import com.dralevia.page365.R

class DalmeVexProvider(
    private val resources: ResourceProvider
) {

    /**
     * The order of the add calls is the order the entries appear in the list. The header must stay
     * first, ahead of the folder entries that follow it.
     */
    fun buildFilters(): ArrayList<FilterItem<*>> {
        val typeItems = ArrayList<FilterItem<*>>()
        typeItems.add(
            FilterItemFactory.forHeader(
                resources.getString(R.string.mobile_conversation_list_type)
            )
        )
        typeItems.add(
            FilterItemFactory.forFolder(
                resources.getDrawable(R.drawable.filter_inbox_gray),
                resources.getString(R.string.mobile_conversation_list_filters_all),
                InboxFolder.INBOX
            )
        )
        // Each folder entry links its label to exactly one InboxFolder. Changing the folder here
        // changes which conversations the entry selects, not just what it shows.
        typeItems.add(
            FilterItemFactory.forFolder(
                resources.getDrawable(R.drawable.filter_imported_gray),
                resources.getString(R.string.mobile_conversation_list_filters_read),
                InboxFolder.UNREAD
            )
        )
        typeItems.add(
            FilterItemFactory.forFolder(
                resources.getDrawable(R.drawable.ic_filter_automated_invoice),
                resources.getString(R.string.mobile_conversation_list_filters_automated_invoice),
                InboxFolder.AUTOMATED_INVOICE
            )
        )
        // The public Facebook and public Instagram entries use the same label string. Only their
        // icons and folders tell them apart.
        typeItems.add(
            FilterItemFactory.forFolder(
                resources.getDrawable(R.drawable.ic_filter_facebook),
                resources.getString(R.string.mobile_conversation_list_filters_public),
                InboxFolder.PUBLIC_FACEBOOK
            )
        )
        typeItems.add(
            FilterItemFactory.forFolder(
                resources.getDrawable(R.drawable.ic_filter_insta),
                resources.getString(R.string.mobile_conversation_list_filters_public),
                InboxFolder.PUBLIC_INSTAGRAM
            )
        )
        // The private Instagram entry and the following PRIVATE entry also share one label string,
        // so again only the icon differs on screen.
        typeItems.add(
            FilterItemFactory.forFolder(
                resources.getDrawable(R.drawable.ic_instagram_conversation),
                resources.getString(R.string.mobile_conversation_list_filters_private),
                InboxFolder.PRIVATE_INSTAGRAM
            )
        )
        typeItems.add(
            FilterItemFactory.forFolder(
                resources.getDrawable(R.drawable.ic_filter_messanger),
                resources.getString(R.string.mobile_conversation_list_filters_private),
                InboxFolder.PRIVATE
            )
        )
        // LINE OA filter uses a fixed label
        typeItems.add(
            FilterItemFactory.forFolder(
                resources.getDrawable(R.drawable.ic_lineat_gray_icon_48dp),
                "LINE OA",
                InboxFolder.LINE_AT
            )
        )
        typeItems.add(
            FilterItemFactory.forFolder(
                resources.getDrawable(R.drawable.filter_order_gray),
                resources.getString(R.string.mobile_conversation_list_filters_invoice),
                InboxFolder.INVOICE
            )
        )

        // The archive entry is added last, so it always appears at the bottom of the list.
        typeItems.add(
            FilterItemFactory.forFolder(
                resources.getDrawable(R.drawable.filter_archive_gray),
                resources.getString(R.string.mobile_conversation_list_filters_archive),
                InboxFolder.ARCHIVED
            )
        )

        return typeItems
    }
}
