/*
 * Flattens a chat Conversation and the signed-in account into ConversationInfo strings, computed
 * once in the constructor and only returned by the getters. Most fields come from the
 * conversation's parent contact, so a null parent leaves every field except the picture URL null.
 * The account supplies the name and avatar for the user's own side.
 */
package app.inbox.model;

import android.text.TextUtils;

import com.dralevia.page365.service.account.model.AccountResponse;

import app.chat3.Conversation;
import app.chat3.ConversationContact;

import app.ui.DateTimeUtils;
import app.ui.UrlHelper;

public class ConversationInfoImpl implements ConversationInfo<ConversationContact> {

    private String senderId;
    private String conversationId;
    private String platform;
    private String displayName;
    private String pictureUrl;
    private String contactInfo;
    private String content;

    private ConversationContact source;

    public ConversationInfoImpl(Conversation conversation, AccountResponse me) {
        // A null conversation leaves every field null rather than throwing.
        if (conversation == null) { return; }

        // PICTURE
        if (conversation.getPhoto() != null && !TextUtils.isEmpty(conversation.getPhoto().getUrl())) {
            this.pictureUrl = UrlHelper.INSTANCE.normalizeUrl(conversation.getPhoto().getUrl());
        }

        ConversationContact contact = conversation.getParent();
        // Display name is the other party's own name when present; for a self contact, or one with
        // no name, it is the account's name, and it stays null when the account is null.
        if (contact != null) {
            // DISPLAY_NAME
            if (contact.getName() != null && !contact.isSelf()) {
                this.displayName = contact.getName();
            }
            else if (me != null) {
                this.displayName = me.getName();
            }

            // CONVERSATION_ID
            this.conversationId = contact.getId();

            // PLATFORM
            this.platform = resolvePlatform(conversation);

            // SENDER_ID
            if (contact.isSelf() && me != null) {
                // The sender field holds a picture URL, not an identifier. For a self contact it
                // is the account's avatar; otherwise it is a Facebook picture URL built from the
                // user id. It stays null when neither source is available.
                this.senderId = me.getAvatarUrl();
            }
            else if (!contact.isSelf() && contact.getUserId() != null) {
                this.senderId = UrlHelper.INSTANCE.facebookPictureUrl(contact.getUserId());
            }

            if (contact.getDate() != null) {
                // Dates become display text here, so contactInfo is null when the contact has no
                // date.
                this.contactInfo = DateTimeUtils.toDisplayDate(contact.getDate());
            }

            this.content = contact.getMessage();

            // REFERENCES
            this.source = conversation.getParent();
        }
    }

    /**
     * A non-empty postVia wins and is upper-cased ("line" gives "LINE"). Otherwise the
     * conversation type maps to a fixed label ("LineAtConversation" gives "Line@"). Anything else
     * gives an empty string, never null.
     */
    private String resolvePlatform(Conversation conversation) {
        if (conversation != null) {
            if (!TextUtils.isEmpty(conversation.getPostVia())) {
                return conversation.getPostVia().toUpperCase();
            }
            if (conversation.getType() != null) {
                String type = conversation.getType();
                if (TextUtils.equals("InstagramConversation", type)) {
                    return "Instagram";
                }
                if (TextUtils.equals("PublicConversation", type)) {
                    return "Facebook";
                }
                if (TextUtils.equals("LineConversation", type)) {
                    return "Line";
                }
                if (TextUtils.equals("LineAtConversation", type)) {
                    return "Line@";
                }
            }
        }
        return "";
    }

    @Override
    public String getSenderId() {
        return senderId;
    }

    @Override
    public String getConversationId() {
        return conversationId;
    }

    @Override
    public String getPlatform() {
        return platform;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public String getPictureUrl() {
        return pictureUrl;
    }

    @Override
    public String getContactInfo() {
        return contactInfo;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public int count() {
        // Fixed at 5, independent of which fields were filled.
        return 5;
    }
}
