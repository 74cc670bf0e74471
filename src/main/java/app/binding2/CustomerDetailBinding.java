/*
 * Binds the customer detail screen. bind receives a view inflated elsewhere, resolves eleven
 * required descendants under a CoordinatorLayout root, and returns them as public final fields.
 * Lookups run in a fixed order and stop at the first missing view, so a layout that only partly
 * matches never yields a half-filled binding. The caller gets either all eleven references or a
 * NullPointerException that names the missing id.
 */
package app.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dralevia.page365.R;
import com.dralevia.page365.custom.view.SquareImageView;

public final class CustomerDetailBinding implements ViewBinding {
  /**
   * The outer CoordinatorLayout, the same object that was passed to bind; getRoot returns it with
   * its concrete type, so callers need no cast.
   */
  @NonNull
  private final CoordinatorLayout root;

  /**
   * Declared as TextView although its id names a button; the view found under that id must be a
   * TextView or a subclass, otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TextView editTagsButton;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final FloatingActionButton chatFab;

  /**
   * This uses a custom image view type, so the layout must declare that class or a subclass for
   * the assignment in bind to succeed.
   */
  @NonNull
  public final SquareImageView profileImage;

  @NonNull
  public final RecyclerView tagsRecycler;

  @NonNull
  public final TextView customerSinceText;

  @NonNull
  public final TextView lastSeenText;

  @NonNull
  public final TextView noteText;

  @NonNull
  public final TextView phoneNumberText;

  @NonNull
  public final TextView postalAddressText;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Called only from bind after every lookup has succeeded, so no field is ever null once an
   * instance exists.
   */
  private CustomerDetailBinding(@NonNull CoordinatorLayout root,
      @NonNull TextView editTagsButton, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull FloatingActionButton chatFab, @NonNull SquareImageView profileImage,
      @NonNull RecyclerView tagsRecycler, @NonNull TextView customerSinceText,
      @NonNull TextView lastSeenText, @NonNull TextView noteText,
      @NonNull TextView phoneNumberText, @NonNull TextView postalAddressText,
      @NonNull MaterialToolbar toolbar) {
    this.root = root;
    this.editTagsButton = editTagsButton;
    this.collapsingToolbar = collapsingToolbar;
    this.chatFab = chatFab;
    this.profileImage = profileImage;
    this.tagsRecycler = tagsRecycler;
    this.customerSinceText = customerSinceText;
    this.lastSeenText = lastSeenText;
    this.noteText = noteText;
    this.phoneNumberText = phoneNumberText;
    this.postalAddressText = postalAddressText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  @NonNull
  public static CustomerDetailBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one jumps to the error below.
    int id;
    // Eleven lookups guard one constructor call; the first null breaks out with id still set to
    // that view's id, and the later ids are never tried.
    missingId: {
      id = R.id.button_customer_detail_edit_tags;
      TextView editTagsButton = ViewBindings.findChildViewById(rootView, id);
      if (editTagsButton == null) {
        break missingId;
      }

      id = R.id.collapsingtoolbarlayout_customer_detail;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.fab_customer_detail_chat;
      FloatingActionButton chatFab = ViewBindings.findChildViewById(rootView, id);
      if (chatFab == null) {
        break missingId;
      }

      id = R.id.imageview_customer_detail_profile_image;
      SquareImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.recyclerview_customer_detail_tags;
      RecyclerView tagsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (tagsRecycler == null) {
        break missingId;
      }

      id = R.id.textview_customer_detail_customer_since;
      TextView customerSinceText = ViewBindings.findChildViewById(rootView, id);
      if (customerSinceText == null) {
        break missingId;
      }

      id = R.id.textview_customer_detail_last_seen;
      TextView lastSeenText = ViewBindings.findChildViewById(rootView, id);
      if (lastSeenText == null) {
        break missingId;
      }

      id = R.id.textview_customer_detail_note;
      TextView noteText = ViewBindings.findChildViewById(rootView, id);
      if (noteText == null) {
        break missingId;
      }

      id = R.id.textview_customer_detail_phone_number;
      TextView phoneNumberText = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberText == null) {
        break missingId;
      }

      id = R.id.textview_customer_detail_postal_address;
      TextView postalAddressText = ViewBindings.findChildViewById(rootView, id);
      if (postalAddressText == null) {
        break missingId;
      }

      // This is the last lookup; reaching the return below means all eleven children were found.
      id = R.id.toolbar_customer_detail;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Casting rootView assumes the layout's outermost element is a CoordinatorLayout; otherwise
      // a ClassCastException is thrown even though every lookup passed.
      return new CustomerDetailBinding((CoordinatorLayout) rootView, editTagsButton,
          collapsingToolbar, chatFab, profileImage, tagsRecycler, customerSinceText, lastSeenText,
          noteText, phoneNumberText, postalAddressText, toolbar);
    }
    // For example, if the layout has no toolbar, id equals R.id.toolbar_customer_detail here, and
    // the message is "Missing required view with ID: " followed by the package-qualified name
    // ending in "id/toolbar_customer_detail".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
