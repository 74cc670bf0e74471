/*
 * Binds a LinearLayout containing two AppCompatButtons for changing an image and deleting, a
 * CardView attachment container, an attachment ImageView, and a MaterialEditText for the message.
 * bind requires all five children, checks them in a fixed order and throws on the first missing
 * one, naming it by resource name. The private constructor only stores the references, and since
 * every field is final, an instance stays tied to the one view tree it was bound to.
 */
package app.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dralevia.page365.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public final class GarlaRixBinding implements ViewBinding {
  private final LinearLayout root;

  /**
   * Looked up from the root like attachmentImage, not from each other, so bind does not check how
   * the two are nested.
   */
  @NonNull
  public final CardView attachmentContainer;

  @NonNull
  public final ImageView attachmentImage;

  @NonNull
  public final AppCompatButton changeImageButton;

  @NonNull
  public final AppCompatButton deleteButton;

  /**
   * Type comes from a third-party library. If the view with this ID is a different class, the
   * assignment in bind fails with ClassCastException instead of returning null.
   */
  @NonNull
  public final MaterialEditText messageEdit;

  private GarlaRixBinding(@NonNull final LinearLayout root,
      @NonNull final AppCompatButton changeImageButton, @NonNull final AppCompatButton deleteButton,
      @NonNull final CardView attachmentContainer, @NonNull final MaterialEditText messageEdit,
      @NonNull final ImageView attachmentImage) {
    this.root = root;
    this.changeImageButton = changeImageButton;
    this.deleteButton = deleteButton;
    this.attachmentContainer = attachmentContainer;
    this.messageEdit = messageEdit;
    this.attachmentImage = attachmentImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static GarlaRixBinding bind(@NonNull final View rootView) {
    // id records the lookup in progress. For example, if both buttons and the card are found but
    // edittext_shortkey_edit_message is not, the block is left with id set to that ID and the
    // message names it.
    int id;
    missingId: {
      id = R.id.button_shortkey_edit_change_image;
      final AppCompatButton changeImageButton = ViewBindings.findChildViewById(rootView, R.id.button_shortkey_edit_change_image);
      if (changeImageButton != null) {
        id = R.id.button_shortkey_edit_delete;
        final AppCompatButton deleteButton = ViewBindings.findChildViewById(rootView, R.id.button_shortkey_edit_delete);
        if (deleteButton != null) {
          id = R.id.cardview_shortkey_edit_attachment_container;
          final CardView attachmentContainer = ViewBindings.findChildViewById(rootView, R.id.cardview_shortkey_edit_attachment_container);
          if (attachmentContainer != null) {
            id = R.id.edittext_shortkey_edit_message;
            final MaterialEditText messageEdit = ViewBindings.findChildViewById(rootView, R.id.edittext_shortkey_edit_message);
            if (messageEdit != null) {
              id = R.id.imageview_shortkey_edit_attachment;
              final ImageView attachmentImage = ViewBindings.findChildViewById(rootView, R.id.imageview_shortkey_edit_attachment);
              if (attachmentImage != null) {
                // Reached only when all five views exist; the root must be a LinearLayout for the
                // cast to succeed.
                return new GarlaRixBinding((LinearLayout) rootView, changeImageButton, deleteButton, attachmentContainer, messageEdit, attachmentImage);
              }
            }
          }
        }
      }
      break missingId;
    }
    // Only the first missing ID is reported, even if later views are also absent.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
