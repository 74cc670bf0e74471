/*
 * Read-only view of one conversation row as text fields, combined with the counting contract
 * inherited from CountProvider.
 */
package app.inbox.model;

import app.counting.CountProvider;

public interface ConversationInfo<T> extends CountProvider {

    String getSenderId();

    String getConversationId();

    String getPlatform();

    String getDisplayName();

    String getPictureUrl();

    String getContactInfo();

    String getContent();
}
