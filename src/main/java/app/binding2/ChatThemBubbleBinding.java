/*
 * Holds typed references to the views of a chat message bubble row: an add-to-bill button, a
 * message card, a checkbox, a profile image and name, message and time text, a single-image view
 * and an attachments list. bind resolves each child by ID in declaration order and stops at the
 * first one missing, reporting it by resource name. On success the root and all twelve references
 * go to the private constructor, so every field is non-null once an instance exists. The root view
 * must be a ConstraintLayout, or the casts throw ClassCastException.
 */
package app.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.dralevia.page365.R;
import com.dralevia.page365.custom.view.SafeCheckBox;

public final class ChatThemBubbleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton addToBill;

  @NonNull
  public final CardView messageContainer;

  @NonNull
  public final SafeCheckBox checkbox;

  /**
   * Refers to the same object as rootView, not to a separate child view, because bind fills it by
   * casting the root.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView imageOnly;

  @NonNull
  public final ImageView profileImage;

  @NonNull
  public final LinearLayout bubbleLayout;

  @NonNull
  public final LinearLayout profileLayout;

  @NonNull
  public final RecyclerView attachments;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView profileName;

  private ChatThemBubbleBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton addToBill, @NonNull CardView messageContainer,
      @NonNull SafeCheckBox checkbox, @NonNull ConstraintLayout container,
      @NonNull ImageView imageOnly, @NonNull ImageView profileImage,
      @NonNull LinearLayout bubbleLayout, @NonNull LinearLayout profileLayout,
      @NonNull RecyclerView attachments, @NonNull TextView message, @NonNull TextView time,
      @NonNull TextView profileName) {
    this.rootView = rootView;
    this.addToBill = addToBill;
    this.messageContainer = messageContainer;
    this.checkbox = checkbox;
    this.container = container;
    this.imageOnly = imageOnly;
    this.profileImage = profileImage;
    this.bubbleLayout = bubbleLayout;
    this.profileLayout = profileLayout;
    this.attachments = attachments;
    this.message = message;
    this.time = time;
    this.profileName = profileName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatThemBubbleBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup. When a lookup fails, it then carries the ID of exactly
    // that view to the error path after the block.
    int id;
    missingId: {
      id = R.id.button_conversation_them_bubble_add_to_bill;
      // The typed result relies on the view with this ID being a MaterialButton. A view of another
      // class fails with ClassCastException at this assignment rather than reaching the null
      // check.
      MaterialButton addToBill = ViewBindings.findChildViewById(rootView, id);
      if (addToBill == null) {
        break missingId;
      }

      id = R.id.cardview_chat_conversation_them_message_container;
      CardView messageContainer = ViewBindings.findChildViewById(rootView, id);
      if (messageContainer == null) {
        break missingId;
      }

      id = R.id.checkbox_chat_conversation_them_bubble;
      SafeCheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      // No lookup happens here because the container is the root itself. This step can never break
      // out of the block, and id is left at the checkbox ID until the next lookup.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.imageview_chat_conversation_them_message_image_only;
      ImageView imageOnly = ViewBindings.findChildViewById(rootView, id);
      if (imageOnly == null) {
        break missingId;
      }

      id = R.id.imageview_chat_conversation_them_profile_image;
      ImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.linearlayout_chat_conversation_them_bubble;
      LinearLayout bubbleLayout = ViewBindings.findChildViewById(rootView, id);
      if (bubbleLayout == null) {
        break missingId;
      }

      id = R.id.linearlayout_chat_conversation_them_profile;
      LinearLayout profileLayout = ViewBindings.findChildViewById(rootView, id);
      if (profileLayout == null) {
        break missingId;
      }

      id = R.id.recyclerview_chat_conversation_them_message_attachments;
      RecyclerView attachments = ViewBindings.findChildViewById(rootView, id);
      if (attachments == null) {
        break missingId;
      }

      id = R.id.textview_chat_conversation_them_bubble_message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.textview_chat_conversation_them_bubble_time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.textview_chat_conversation_them_profile_name;
      TextView profileName = ViewBindings.findChildViewById(rootView, id);
      if (profileName == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned non-null. The root is cast again to fill the
      // private root field alongside container.
      return new ChatThemBubbleBinding((ConstraintLayout) rootView, addToBill, messageContainer,
          checkbox, container, imageOnly, profileImage, bubbleLayout, profileLayout, attachments,
          message, time, profileName);
    }
    // Reports the last-assigned ID by resource name, and the remaining lookups are never
    // attempted. For example, if the time text view is absent, the message names the time ID and
    // the profile name lookup is skipped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
