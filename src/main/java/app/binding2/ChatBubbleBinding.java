/*
 * Holds typed references to one chat message row whose root is a LinearLayout. The row has an
 * add-to-bill button, a card container, a checkbox, a message image, a profile image, an
 * attachments list, an error label, the message text and the time. bind checks nine child IDs one
 * after another, and any miss stops the chain and throws with that ID. The root LinearLayout is
 * also exposed publicly as bubbleLayout, so both fields refer to one object.
 */
package app.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.dralevia.page365.R;
import com.dralevia.page365.custom.view.SafeCheckBox;

public final class ChatBubbleBinding implements ViewBinding
{
    public final MaterialButton addToBillButton;
    public final CardView messageContainer;
    /**
     * This is the same object as root, since bind passes the cast root view for both constructor
     * arguments.
     */
    public final LinearLayout bubbleLayout;
    public final RecyclerView attachmentsList;
    public final AppCompatTextView errorText;
    public final ImageView messageImage, profileImage;
    public final TextView messageText, timeText;
    private final LinearLayout root;
    public final SafeCheckBox checkBox;

    private ChatBubbleBinding( LinearLayout root, MaterialButton addToBillButton, CardView messageContainer, SafeCheckBox checkBox, ImageView messageImage, ImageView profileImage, LinearLayout bubbleLayout, RecyclerView attachmentsList, AppCompatTextView errorText, TextView messageText, TextView timeText ) {
        this.root = root;
        this.addToBillButton = addToBillButton;
        this.messageContainer = messageContainer;
        this.checkBox = checkBox;
        this.messageImage = messageImage;
        this.profileImage = profileImage;
        this.bubbleLayout = bubbleLayout;
        this.attachmentsList = attachmentsList;
        this.errorText = errorText;
        this.messageText = messageText;
        this.timeText = timeText;
    }

    /**
     * The lookups run in a fixed order, and i is overwritten before each one. When a lookup
     * returns null, the exception names the first child that is missing, not the last one in the
     * list. ViewBindings.findChildViewById searches the views below rootView, not rootView itself.
     */
    public static ChatBubbleBinding bind( View rootView ) {
        int i = R.id.button_conversation_my_bubble_add_to_bill;
        MaterialButton materialButton = (MaterialButton) ViewBindings.findChildViewById( rootView,  i );
        if ( materialButton != null ) {
            i = R.id.cardview_chat_conversation_my_message_container;
            CardView cardView = (CardView) ViewBindings.findChildViewById( rootView,  i );
            if ( cardView != null ) {
                i = R.id.checkbox_chat_conversation_my_bubble;
                SafeCheckBox safeCheckBox = (SafeCheckBox) ViewBindings.findChildViewById( rootView,  i );
                if ( safeCheckBox != null ) {
                    i = R.id.imageview_chat_conversation_my_message_image_only;
                    ImageView imageView = (ImageView) ViewBindings.findChildViewById( rootView,  i );
                    if ( imageView != null ) {
                        i = R.id.imageview_chat_conversation_my_profile_image;
                        ImageView imageView2 = (ImageView) ViewBindings.findChildViewById( rootView,  i );
                        if ( imageView2 != null ) {
                            // The root has no ID lookup of its own. It is cast here once and
                            // reused below as both root and bubbleLayout, so a root that is not a
                            // LinearLayout fails with ClassCastException before the attachments
                            // list is checked.
                            LinearLayout linearLayout = (LinearLayout) rootView;
                            i = R.id.recyclerview_chat_conversation_my_message_attachments;
                            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById( rootView,  i );
                            if ( recyclerView != null ) {
                                i = R.id.textview_chat_conversation_my_bubble_error;
                                AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById( rootView,  i );
                                if ( appCompatTextView != null ) {
                                    i = R.id.textview_chat_conversation_my_bubble_message;
                                    TextView textView = (TextView) ViewBindings.findChildViewById( rootView,  i );
                                    if ( textView != null ) {
                                        i = R.id.textview_chat_conversation_my_bubble_time;
                                        TextView textView2 = (TextView) ViewBindings.findChildViewById( rootView,  i );
                                        if ( textView2 != null ) {
                                            return new ChatBubbleBinding( linearLayout, materialButton, cardView, safeCheckBox, imageView, imageView2, linearLayout, recyclerView, appCompatTextView, textView, textView2 );
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. getResourceName turns the stored ID into
        // its full resource name for the message.
        throw new NullPointerException( "Missing required view with ID: ".concat( rootView.getResources().getResourceName( i ) ) );
    }

    @Override
    public LinearLayout getRoot() {
        return this.root;
    }
}
