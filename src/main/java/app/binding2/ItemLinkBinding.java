/*
 * Binds an already inflated view whose LinearLayout root holds one AppCompatTextView. There is no
 * inflate here, so the caller creates the view and passes it to bind. bind throws a
 * NullPointerException naming the id if the child is absent.
 */
package app.binding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dralevia.page365.R;

public final class ItemLinkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound from the id btnLink; the field name and the id differ.
   */
  @NonNull
  public final AppCompatTextView linkText;

  private ItemLinkBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView linkText) {
    this.rootView = rootView;
    this.linkText = linkText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLinkBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id still in id.
    int id;
    missingId: {
      id = R.id.btnLink;
      AppCompatTextView linkText = ViewBindings.findChildViewById(rootView, id);
      if (linkText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new ItemLinkBinding((LinearLayout) rootView, linkText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
