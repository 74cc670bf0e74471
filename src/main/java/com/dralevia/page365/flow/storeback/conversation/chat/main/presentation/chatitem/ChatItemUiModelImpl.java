/*
 * Turns one chat Message into a list row, working out once in the constructor who sent it, which
 * avatar to show, its view type, whether it is a sticker or carries attachments, and when it was
 * sent. The ListItem accessors then return these precomputed values under general-purpose names,
 * so callers read the time through getTitle, the sender through getSubtitle and the avatar through
 * getFooter. The row can also pass through a Parcel, where the stored fields are written and read
 * back directly rather than recomputed from the message.
 */
package com.dralevia.page365.flow.storeback.conversation.chat.main.presentation.chatitem;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.dralevia.page365.service.chat.model.chat.Message;

import item.ListItem;

import java.util.Calendar;

import app.ui.CollectionHelper;
import app.ui.DateTimeUtils;
import app.ui.UrlHelper;

public class ChatItemUiModelImpl implements ListItem<Message>, Parcelable {
    private Message message;
    private String senderName;
    private String avatarUrl;
    private Calendar date;
    private String timeText;
    private boolean sticker;
    private boolean hasAttachments;
    private boolean mine;
    private boolean checked;
    private int viewType;

    public ChatItemUiModelImpl(Message message) {
        this.message = message;
        // A null message leaves every derived field at its default: view type 0, null texts and
        // date, and all flags false.
        if (message == null) return;
        // Anything other than Boolean.TRUE, null included, is treated as a customer message.
        this.mine = Boolean.TRUE.equals(message.isOwn());
        // view type 1 is an own message, 2 a customer message
        if (this.mine) {
            viewType = 1;
            // For an own message without an admin, the avatar URL and sender name stay null.
            if (message.getAdmin() != null) {
                this.avatarUrl = UrlHelper.INSTANCE.facebookPictureUrl(message.getAdmin()
                        .getFbid()
                );
                this.senderName = message.getAdmin().getName();
            }
        } else {
            viewType = 2;
            this.senderName = message.getCustomerName();
            this.avatarUrl = UrlHelper.INSTANCE.normalizeUrl(message.getCustomerProfile());
        }

        // The two URL checks read the message field, so it must already be assigned here. Any one
        // of the three checks is enough to mark a sticker.
        this.sticker = this.hasFbcdnUrl() || this.isLineStickerUrl() || this.isStickerMessage(message);
        // A sticker never counts as having attachments, even when it was found by the check that
        // requires attachments.
        if (!this.sticker) {
            this.hasAttachments = message.getAttachments().size() > 0;
        } else {
            this.hasAttachments = false;
        }


        // The date and the display time both come from the same creation timestamp.
        this.date = DateTimeUtils.parseIsoCalendar(message.getCreatedAt());
        this.timeText = DateTimeUtils.toDisplayTime(message.getCreatedAt());
    }

    /**
     * True when the text is a valid URL with "fbcdn" anywhere in it, not only in the host.
     */
    private boolean hasFbcdnUrl() {
        return !TextUtils.isEmpty(message.getMessage()) && URLUtil.isValidUrl(message.getMessage()) && message.getMessage()
                .contains("fbcdn");
    }

    private boolean isLineStickerUrl() {
        return !TextUtils.isEmpty(message.getMessage()) && URLUtil.isValidUrl(message.getMessage()) && message.getMessage()
                .contains("dl.stickershop.line.naver.jp");
    }

    /**
     * Needs the exact text "<Sticker>" plus at least one attachment, so an empty attachment list
     * fails the check.
     */
    private boolean isStickerMessage(Message message) {
        return (message != null)
               && TextUtils.equals("<Sticker>", message.getMessage())
               && !CollectionHelper.Companion.isEmpty(message.getAttachments());
    }

    @Override
    public boolean isCheckable() {
        return true;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Returns the view type: 1, 2, or 0 for a row built from a null message.
     */
    @Override
    public int count() {
        return viewType;
    }

    @Override
    public String getTitle() {
        return this.timeText;
    }

    @Override
    public String getSubtitle() {
        return this.senderName;
    }

    @Override
    public Message getMessage() {
        return message;
    }

    /**
     * Reports the sticker flag.
     */
    @Override
    public boolean isHighlighted() {
        return sticker;
    }

    @Override
    public Calendar getDate() {
        return date;
    }

    /**
     * Reports the attachment flag, which is false for every sticker.
     */
    @Override
    public boolean isExpanded() {
        return hasAttachments;
    }

    @Override
    public String getFooter() {
        return this.avatarUrl;
    }

    @Override
    public Message getValue() {
        return message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the Parcel constructor exactly, since one value read out of
     * place shifts every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.hasAttachments ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.message, flags);
        dest.writeString(this.senderName);
        dest.writeString(this.avatarUrl);
        dest.writeInt(this.viewType);
        dest.writeByte(this.sticker ? (byte) 1 : (byte) 0);
        dest.writeSerializable(this.date);
        dest.writeString(this.timeText);
        dest.writeByte(this.mine ? (byte) 1 : (byte) 0);
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
    }

    /**
     * Restores each field in the order it was written, and nothing is recomputed from the restored
     * message.
     */
    protected ChatItemUiModelImpl(Parcel in) {
        this.hasAttachments = in.readByte() != 0;
        this.message = in.readParcelable(Message.class.getClassLoader());
        this.senderName = in.readString();
        this.avatarUrl = in.readString();
        this.viewType = in.readInt();
        this.sticker = in.readByte() != 0;
        this.date = (Calendar) in.readSerializable();
        this.timeText = in.readString();
        this.mine = in.readByte() != 0;
        this.checked = in.readByte() != 0;
    }

    public static final Parcelable.Creator<ChatItemUiModelImpl> CREATOR = new Parcelable.Creator<ChatItemUiModelImpl>() {
        @Override
        public ChatItemUiModelImpl createFromParcel(Parcel source) {
            return new ChatItemUiModelImpl(source);
        }

        @Override
        public ChatItemUiModelImpl[] newArray(int size) {
            return new ChatItemUiModelImpl[size];
        }
    };
}
