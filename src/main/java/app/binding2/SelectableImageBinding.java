/*
 * Binds a FrameLayout image tile made of a square image view, a title text, and two overlay frames
 * for the selected and unselected looks. bind looks up the four children in order, fails on the
 * first missing ID with its resource name, and wraps them with the root. Both overlay frames are
 * separate fields, so the caller switches between the two looks through these references.
 */
package app.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dralevia.page365.R;
import com.dralevia.page365.custom.view.SquareImageView;

public final class SelectableImageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SquareImageView imageView;

  /**
   * Both overlay frames are required. A layout lacking either one cannot be bound with this class.
   */
  @NonNull
  public final FrameLayout selectedLayout;

  @NonNull
  public final FrameLayout unselectedLayout;

  @NonNull
  public final TextView title;

  private SelectableImageBinding(@NonNull FrameLayout rootView, @NonNull SquareImageView imageView,
      @NonNull FrameLayout selectedLayout, @NonNull FrameLayout unselectedLayout,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.selectedLayout = selectedLayout;
    this.unselectedLayout = unselectedLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectableImageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivImage;
      // Looks up the same four IDs as SelectableImageItemBinding, so either holder can wrap a view
      // tree with those children. The two differ only in their field names.
      SquareImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.layoutSelected;
      FrameLayout selectedLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectedLayout == null) {
        break missingId;
      }

      id = R.id.layoutUnSelected;
      FrameLayout unselectedLayout = ViewBindings.findChildViewById(rootView, id);
      if (unselectedLayout == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new SelectableImageBinding((FrameLayout) rootView, imageView, selectedLayout,
          unselectedLayout, title);
    }
    // For example, if layoutSelected is missing, the message names that ID, and the unselected
    // frame and title are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
