/*
 * Models one page of conversations as Gson decodes it: a Meta block with a view name and a total
 * count, and a list of Conversation entries, each holding a nested Customer with Tags and a
 * LastMessage. Every level implements Parcelable with matching write and read order, so the whole
 * tree can be flattened into one Parcel and rebuilt through the nested CREATOR fields. The outer
 * object writes Meta with writeParcelable and the list with writeTypedList. Its reading
 * constructor uses readParcelable and createTypedArrayList with Conversation.CREATOR, so the two
 * sides must change together. Conversations compare by id alone.
 */
package com.dralevia.page365.service.chat.model.conversation;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ConversationGson implements Parcelable {

    /**
     * meta has no initializer, so it stays null when the JSON lacks "meta"; writeParcelable and
     * readParcelable both carry a null.
     */
    @SerializedName("meta")
    private Meta meta;
    @SerializedName("conversations")
    private List<Conversation> conversations = new ArrayList<>();

    public ConversationGson() {
    }

    public List<Conversation> getConversations() {
        return conversations;
    }

    protected ConversationGson(Parcel in) {
        meta = in.readParcelable(Meta.class.getClassLoader());
        // createTypedArrayList returns a new list built with the given CREATOR, or null if a null
        // list was written.
        conversations = in.createTypedArrayList(Conversation.CREATOR);
    }

    public static final Creator<ConversationGson> CREATOR = new Creator<ConversationGson>() {
        @Override
        public ConversationGson createFromParcel(Parcel in) {
            return new ConversationGson(in);
        }

        @Override
        public ConversationGson[] newArray(int size) {
            return new ConversationGson[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(meta, flags);
        // writeTypedList writes a count and then each element without its class name, which is why
        // the reader must name Conversation.CREATOR.
        dest.writeTypedList(conversations);
    }

    /**
     * Carries the "view" label and the "conversations_count" total from the response; the count is
     * not checked against the size of the conversations list.
     */
    public static class Meta implements Parcelable {

        @SerializedName("view")
        private String view;
        @SerializedName("conversations_count")
        private int conversationsCount;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(view);
            dest.writeInt(conversationsCount);
        }

        public Meta() {
        }

        protected Meta(Parcel in) {
            view = in.readString();
            conversationsCount = in.readInt();
        }

        public static final Creator<Meta> CREATOR = new Creator<Meta>() {
            @Override
            public Meta createFromParcel(Parcel in) {
                return new Meta(in);
            }

            @Override
            public Meta[] newArray(int size) {
                return new Meta[size];
            }
        };
    }

    /**
     * One conversation row: who it is with, its newest message, its read, archived and reply
     * flags, an unread count and a last-activity string kept exactly as the server sent it.
     */
    public static class Conversation implements Parcelable {
        /**
         * This is the nested Conversation.Customer declared below, not the chat model Customer
         * from the other package.
         */
        @SerializedName("customer")
        private Customer customer;
        @SerializedName("last_message")
        private LastMessage lastMessage;
        @SerializedName("id")
        private int id;
        @SerializedName("type")
        private String type;
        @SerializedName("read")
        private boolean read;
        @SerializedName("archived")
        private boolean archived;
        @SerializedName("unread_count")
        private int unreadCount;
        @SerializedName("last_active_at")
        private String lastActiveAt;
        @SerializedName("can_reply")
        private boolean canReply;

        public Conversation() {
        }

        public Customer getCustomer() {
            return customer;
        }

        public LastMessage getLastMessage() {
            return lastMessage;
        }

        public String getType() {
            return type;
        }

        public boolean isRead() {
            return read;
        }

        public int getUnreadCount() {
            return unreadCount;
        }

        public String getLastActiveAt() {
            return lastActiveAt;
        }

        public int getId() {
            return id;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(customer, flags);
            dest.writeParcelable(lastMessage, flags);
            dest.writeInt(id);
            dest.writeString(type);
            // Each boolean travels as one byte, 1 for true and 0 for false; the reader treats any
            // nonzero byte as true.
            dest.writeByte((byte) (read ? 0x01 : 0x00));
            dest.writeByte((byte) (archived ? 0x01 : 0x00));
            dest.writeInt(unreadCount);
            dest.writeString(lastActiveAt);
            dest.writeByte((byte) (canReply ? 0x01 : 0x00));
        }

        @Override
        public int hashCode() {
            // The id is the hash, so two conversations with id 42 both hash to 42 whatever their
            // other fields hold.
            return id;
        }

        // Conversations are considered equal when their ids match
        @Override
        public boolean equals(Object obj) {
            // Because hashCode is the id, two Conversation objects with id 7 are equal even if
            // their unread counts differ, so indexOf, contains or a HashSet match entries by id
            // alone.
            return obj instanceof Conversation && obj.hashCode() == this.hashCode();
        }

        /**
         * Reads in the exact order writeToParcel writes: customer, lastMessage, id, type, then
         * read and archived, unreadCount, lastActiveAt and finally canReply.
         */
        protected Conversation(Parcel in) {
            customer = in.readParcelable(Customer.class.getClassLoader());
            lastMessage = in.readParcelable(LastMessage.class.getClassLoader());
            id = in.readInt();
            type = in.readString();
            read = in.readByte() != 0x00;
            archived = in.readByte() != 0x00;
            unreadCount = in.readInt();
            lastActiveAt = in.readString();
            canReply = in.readByte() != 0x00;
        }

        public static final Creator<Conversation> CREATOR = new Creator<Conversation>() {
            @Override
            public Conversation createFromParcel(Parcel in) {
                return new Conversation(in);
            }

            @Override
            public Conversation[] newArray(int size) {
                return new Conversation[size];
            }
        };

        /**
         * Customer as it appears inside a conversation listing: an int id, fbid, lid, name, last
         * order text and tags with display colors.
         */
        public static class Customer implements Parcelable {
            @SerializedName("id")
            private int id;
            @SerializedName("fbid")
            private String fbid;
            @SerializedName("lid")
            private String lid;
            @SerializedName("name")
            private String name;
            @SerializedName("last_order")
            private String lastOrder;
            /**
             * The list starts empty for Gson; after a parcel round trip it is the list
             * createTypedArrayList builds.
             */
            @SerializedName("tags")
            private List<Tags> tags = new ArrayList<>();

            public String getFbid() {
                return fbid;
            }

            public String getLastOrder() {
                return lastOrder;
            }

            public String getName() {
                return name;
            }

            public List<Tags> getTags() {
                return tags;
            }

            /**
             * One label on a customer, with its fill and border colors kept as the strings the
             * server sent.
             */
            public static class Tags implements Parcelable {
                @SerializedName("id")
                private int id;
                @SerializedName("name")
                private String name;
                @SerializedName("color")
                private String color;
                @SerializedName("border_color")
                private String borderColor;

                public String getColor() {
                    return color;
                }

                public String getName() {
                    return name;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // Tags are written one after another by writeTypedList, so this field order
                    // must match the Parcel constructor below.
                    dest.writeInt(this.id);
                    dest.writeString(this.name);
                    dest.writeString(this.color);
                    dest.writeString(this.borderColor);
                }

                public Tags() {
                }

                protected Tags(Parcel in) {
                    this.id = in.readInt();
                    this.name = in.readString();
                    this.color = in.readString();
                    this.borderColor = in.readString();
                }

                public static final Creator<Tags> CREATOR = new Creator<Tags>() {
                    @Override
                    public Tags createFromParcel(Parcel source) {
                        return new Tags(source);
                    }

                    @Override
                    public Tags[] newArray(int size) {
                        return new Tags[size];
                    }
                };
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.id);
                dest.writeString(this.fbid);
                dest.writeString(this.lid);
                dest.writeString(this.name);
                dest.writeString(this.lastOrder);
                // Written without class names, which is why the constructor reads the tags back
                // through Tags.CREATOR.
                dest.writeTypedList(this.tags);
            }

            public Customer() {
            }

            protected Customer(Parcel in) {
                this.id = in.readInt();
                this.fbid = in.readString();
                this.lid = in.readString();
                this.name = in.readString();
                this.lastOrder = in.readString();
                this.tags = in.createTypedArrayList(Tags.CREATOR);
            }

            public static final Parcelable.Creator<Customer> CREATOR = new Parcelable.Creator<Customer>() {
                @Override
                public Customer createFromParcel(Parcel source) {
                    return new Customer(source);
                }

                @Override
                public Customer[] newArray(int size) {
                    return new Customer[size];
                }
            };
        }

        /**
         * Preview of the newest message in a conversation: the text, whether it is the page's own
         * message, whether it was sent automatically, and an int "sent" value.
         */
        public static class LastMessage implements Parcelable {

            @SerializedName("own")
            private boolean own;
            @SerializedName("message")
            private String message;
            @SerializedName("auto")
            private boolean auto;
            @SerializedName("sent")
            private int sent;

            public int getSent() {
                return sent;
            }

            public boolean isOwn() {
                return own;
            }

            public String getMessage() {
                return message;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The message string sits between the two flag bytes, so the reader must switch
                // between bytes and the string in the same way.
                dest.writeByte((byte) (this.own ? 0x01 : 0x00));
                dest.writeString(this.message);
                dest.writeByte((byte) (this.auto ? 0x01 : 0x00));
                dest.writeInt(this.sent);
            }

            public LastMessage() {
            }

            protected LastMessage(Parcel in) {
                this.own = in.readByte() != 0x00;
                this.message = in.readString();
                this.auto = in.readByte() != 0x00;
                this.sent = in.readInt();
            }

            public static final Parcelable.Creator<LastMessage> CREATOR = new Parcelable.Creator<LastMessage>() {
                @Override
                public LastMessage createFromParcel(Parcel source) {
                    return new LastMessage(source);
                }

                @Override
                public LastMessage[] newArray(int size) {
                    return new LastMessage[size];
                }
            };
        }
    }
}
