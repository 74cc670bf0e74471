/*
 * Holds typed references to the views of a chat footer whose root is a CardView, so callers use
 * fields instead of repeated id lookups. The static bind method is the only way to get an
 * instance. It looks up eleven child views by id in a fixed order, and at the first one that is
 * absent it stops and throws a NullPointerException naming that id. Every field points into the
 * caller's view tree. Nothing here inflates or attaches views, so the caller owns the tree and its
 * lifetime.
 */
package app.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.textfield.TextInputEditText;
import com.dralevia.page365.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FooterChatBinding implements ViewBinding {

    /**
     * Kept private and returned only through getRoot, which narrows the ViewBinding return type to
     * CardView.
     */
    @NonNull
    private final CardView root;

    @NonNull
    public final AppCompatImageButton sendButton;

    /**
     * Set from the same object as root, because bind casts rootView itself instead of looking up a
     * child, so card and getRoot() are two handles to one CardView.
     */
    @NonNull
    public final CardView card;

    @NonNull
    public final TextInputEditText messageInput;

    @NonNull
    public final AppCompatImageView chooseImageButton;

    @NonNull
    public final ImageView imagePreview;

    @NonNull
    public final ImageView imagePreviewCancel;

    @NonNull
    public final AppCompatImageView inboxButton;

    @NonNull
    public final AppCompatImageButton inputBackButton;

    @NonNull
    public final AppCompatImageView productButton;

    @NonNull
    public final AppCompatImageView shortkeyButton;

    @NonNull
    public final LinearLayout container;

    /**
     * Looked up by its own id, apart from imagePreview and imagePreviewCancel, so all three must
     * exist in the layout for bind to succeed.
     */
    @NonNull
    public final NestedScrollView imagePreviewLayout;

    private FooterChatBinding(@NonNull CardView rootView, @NonNull AppCompatImageButton sendButton,
                              @NonNull CardView card, @NonNull TextInputEditText messageInput,
                              @NonNull AppCompatImageView chooseImageButton,
                              @NonNull ImageView imagePreview, @NonNull ImageView imagePreviewCancel,
                              @NonNull AppCompatImageView inboxButton,
                              @NonNull AppCompatImageButton inputBackButton,
                              @NonNull AppCompatImageView productButton,
                              @NonNull AppCompatImageView shortkeyButton,
                              @NonNull LinearLayout container,
                              @NonNull NestedScrollView imagePreviewLayout) {
        this.root = rootView;
        this.sendButton = sendButton;
        this.card = card;
        this.messageInput = messageInput;
        this.chooseImageButton = chooseImageButton;
        this.imagePreview = imagePreview;
        this.imagePreviewCancel = imagePreviewCancel;
        this.inboxButton = inboxButton;
        this.inputBackButton = inputBackButton;
        this.productButton = productButton;
        this.shortkeyButton = shortkeyButton;
        this.container = container;
        this.imagePreviewLayout = imagePreviewLayout;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return root;
    }

    /**
     * Requires rootView to be a CardView whose descendants carry all eleven ids; the cast for card
     * runs after the send button lookup, so a root of another type that holds the send button
     * fails with ClassCastException rather than the missing-view error.
     */
    @NonNull
    public static FooterChatBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        // Labeled block: each failed lookup breaks out with id still set to the view being sought,
        // and only a pass through all lookups reaches the return.
        missingId: {
            id = R.id.button_footer_chat_send;
            // findChildViewById skips rootView itself and searches its descendants, so an id
            // placed on the root would not be found here.
            AppCompatImageButton sendButton = ViewBindings.findChildViewById(rootView, id);
            if (sendButton == null) {
                break missingId;
            }

            CardView card = (CardView) rootView;

            id = R.id.edittext_footer_chat_message;
            TextInputEditText messageInput = ViewBindings.findChildViewById(rootView, id);
            if (messageInput == null) {
                break missingId;
            }

            id = R.id.imageview_footer_chat_choose_image;
            AppCompatImageView chooseImageButton = ViewBindings.findChildViewById(rootView, id);
            if (chooseImageButton == null) {
                break missingId;
            }

            id = R.id.imageview_footer_chat_image_preview;
            ImageView imagePreview = ViewBindings.findChildViewById(rootView, id);
            if (imagePreview == null) {
                break missingId;
            }

            id = R.id.imageview_footer_chat_image_preview_cancel;
            ImageView imagePreviewCancel = ViewBindings.findChildViewById(rootView, id);
            if (imagePreviewCancel == null) {
                break missingId;
            }

            id = R.id.imageview_footer_chat_inbox;
            AppCompatImageView inboxButton = ViewBindings.findChildViewById(rootView, id);
            if (inboxButton == null) {
                break missingId;
            }

            id = R.id.imageview_footer_chat_input_back;
            AppCompatImageButton inputBackButton = ViewBindings.findChildViewById(rootView, id);
            if (inputBackButton == null) {
                break missingId;
            }

            id = R.id.imageview_footer_chat_product;
            AppCompatImageView productButton = ViewBindings.findChildViewById(rootView, id);
            if (productButton == null) {
                break missingId;
            }

            id = R.id.imageview_footer_chat_shortkey;
            AppCompatImageView shortkeyButton = ViewBindings.findChildViewById(rootView, id);
            if (shortkeyButton == null) {
                break missingId;
            }

            id = R.id.linear_footer_chat_container;
            LinearLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.scrollview_footer_chat_image_preview_layout;
            NestedScrollView imagePreviewLayout = ViewBindings.findChildViewById(rootView, id);
            if (imagePreviewLayout == null) {
                break missingId;
            }

            // Passes rootView twice, once as the root and once through card, so both fields
            // reference the same view.
            return new FooterChatBinding((CardView) rootView, sendButton, card, messageInput,
                    chooseImageButton, imagePreview, imagePreviewCancel, inboxButton, inputBackButton,
                    productButton, shortkeyButton, container, imagePreviewLayout);
        }
        // Reached only by a break; for example, if the message input is absent, id still equals
        // R.id.edittext_footer_chat_message and getResourceName turns it into the
        // package:id/edittext_footer_chat_message form used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
