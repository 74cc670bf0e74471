/*
 * Binds a FrameLayout tile with a square image, a title, and selected and unselected overlay
 * frames, naming each field after its view ID. bind resolves the four children in a fixed order
 * and aborts with a NullPointerException naming the first missing ID. It then casts the root to
 * FrameLayout. It reads the same IDs as SelectableImageBinding, so a view tree that satisfies one
 * satisfies the other.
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

public final class SelectableImageItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SquareImageView ivImage;

  @NonNull
  public final FrameLayout layoutSelected;

  @NonNull
  public final FrameLayout layoutUnSelected;

  @NonNull
  public final TextView tvTitle;

  private SelectableImageItemBinding(@NonNull FrameLayout rootView,
      @NonNull SquareImageView ivImage, @NonNull FrameLayout layoutSelected,
      @NonNull FrameLayout layoutUnSelected, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivImage = ivImage;
    this.layoutSelected = layoutSelected;
    this.layoutUnSelected = layoutUnSelected;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectableImageItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // ivImage is declared as SquareImageView, and the value is cast at this assignment. A view
      // with this ID of another class throws ClassCastException before the null check.
      id = R.id.ivImage;
      SquareImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.layoutSelected;
      FrameLayout layoutSelected = ViewBindings.findChildViewById(rootView, id);
      if (layoutSelected == null) {
        break missingId;
      }

      id = R.id.layoutUnSelected;
      FrameLayout layoutUnSelected = ViewBindings.findChildViewById(rootView, id);
      if (layoutUnSelected == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after every child was found.
      return new SelectableImageItemBinding((FrameLayout) rootView, ivImage, layoutSelected,
          layoutUnSelected, tvTitle);
    }
    // For example, if layoutUnSelected is missing, that ID is the one left in id, and tvTitle is
    // never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
