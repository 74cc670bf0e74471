/*
 * Binds an item ConstraintLayout with an image, a remove control that is an ImageView, an upload
 * ProgressBar and a cover label TextView, plus an inflate helper for creating the item. inflate
 * builds the layout against a parent, optionally adds it, and passes the root to bind. bind
 * requires all four children and reports the first missing one by resource name.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dralevia.page365.R;

public final class ProductImageItemBinding implements ViewBinding {
  private final ConstraintLayout root;

  @NonNull
  public final TextView coverLabel;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ProgressBar progress;

  /**
   * Declared as an ImageView, not a Button, so click handling has to be attached to it as a plain
   * view.
   */
  @NonNull
  public final ImageView removeButton;

  private ProductImageItemBinding(@NonNull final ConstraintLayout root,
      @NonNull final ImageView removeButton, @NonNull final ImageView image,
      @NonNull final ProgressBar progress, @NonNull final TextView coverLabel) {
    this.root = root;
    this.removeButton = removeButton;
    this.image = image;
    this.progress = progress;
    this.coverLabel = coverLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ProductImageItemBinding bind(@NonNull final View rootView) {
    int id;
    missingId: {
      // Order is remove button, image, progress, cover label. If buttonRemove exists but imageView
      // does not, id is R.id.imageView when the block is left, and that ID is reported.
      id = R.id.buttonRemove;
      final ImageView removeButton = ViewBindings.findChildViewById(rootView, R.id.buttonRemove);
      if (removeButton != null) {
        id = R.id.imageView;
        final ImageView image = ViewBindings.findChildViewById(rootView, R.id.imageView);
        if (image != null) {
          id = R.id.progressIsUploading;
          // Required like the others, so a layout without this ProgressBar cannot be bound at all.
          final ProgressBar progress = ViewBindings.findChildViewById(rootView, R.id.progressIsUploading);
          if (progress != null) {
            id = R.id.textViewCoverImage;
            final TextView coverLabel = ViewBindings.findChildViewById(rootView, R.id.textViewCoverImage);
            if (coverLabel != null) {
              // Cast to ConstraintLayout happens only after all four children are found.
              return new ProductImageItemBinding((ConstraintLayout) rootView, removeButton, image, progress, coverLabel);
            }
          }
        }
      }
      break missingId;
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ProductImageItemBinding inflate(@NonNull final LayoutInflater inflater,
      @NonNull final ViewGroup parent, final boolean attachToParent) {
    // parent only supplies layout parameters because attachToRoot is false; the view is added by
    // addView below only when attachToParent is true.
    final View root = inflater.inflate(R.layout.item_product_image_grid_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs on the inflated root whether or not it was attached.
    return bind(root);
  }
}
