/*
 * Binds a ConstraintLayout row made of an ImageView and a title TextView. bind looks up imageView
 * first and textViewTitle second, and throws a NullPointerException naming the first one that is
 * missing. Otherwise it casts the root and stores both views.
 */
package app.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dralevia.page365.R;

public final class ImageTitleItemBinding implements ViewBinding {
  private final ConstraintLayout root;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView titleText;

  private ImageTitleItemBinding(@NonNull final ConstraintLayout root,
      @NonNull final ImageView image, @NonNull final TextView titleText) {
    this.root = root;
    this.image = image;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ImageTitleItemBinding bind(@NonNull final View rootView) {
    int id;
    missingId: {
      // If both views are absent, only imageView is reported, because the search stops at the
      // first miss.
      id = R.id.imageView;
      final ImageView image = ViewBindings.findChildViewById(rootView, R.id.imageView);
      if (image != null) {
        id = R.id.textViewTitle;
        final TextView titleText = ViewBindings.findChildViewById(rootView, R.id.textViewTitle);
        if (titleText != null) {
          // Throws ClassCastException here if the root is not a ConstraintLayout.
          return new ImageTitleItemBinding((ConstraintLayout) rootView, image, titleText);
        }
      }
      break missingId;
    }
    // Turns the failing numeric ID into a resource name so the exception text identifies the view.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
