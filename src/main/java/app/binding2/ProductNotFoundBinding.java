/*
 * Gives typed access to the single button of the product picker's empty state. bind checks that
 * one child and wraps it with the LinearLayout root. There is no inflate, so the caller supplies
 * an already inflated view.
 */
package app.binding2;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dralevia.page365.R;

/**
 * Binds the empty state of the product picker: a LinearLayout root with one button.
 */
public final class ProductNotFoundBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button;

  private ProductNotFoundBinding(@NonNull LinearLayout rootView, @NonNull Button button) {
    this.rootView = rootView;
    this.button = button;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductNotFoundBinding bind(@NonNull View rootView) {
    // With only one required view there is no labelled block: the missing-view error is thrown
    // right here, before the root is cast.
    int id = R.id.button;
    Button button = ViewBindings.findChildViewById(rootView, id);
    if (button == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new ProductNotFoundBinding((LinearLayout) rootView, button);
  }
}
