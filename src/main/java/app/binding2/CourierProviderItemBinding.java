/*
 * Binds the item_courier_provider_list layout, a ConstraintLayout root holding one TextView, for
 * use as a list row. inflate creates the row and hands it to bind. bind finds the text view by id
 * and returns the binding, or throws naming the id when the view is absent.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dralevia.page365.R;
import com.dralevia.page365.R;

public final class CourierProviderItemBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final ConstraintLayout rootView;

  @androidx.annotation.NonNull
  public final TextView textView;

  private CourierProviderItemBinding(@androidx.annotation.NonNull final ConstraintLayout rootView,
      @androidx.annotation.NonNull final TextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @androidx.annotation.NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static CourierProviderItemBinding inflate(
      @androidx.annotation.NonNull final LayoutInflater inflater,
      @androidx.annotation.Nullable final ViewGroup parent, final boolean attachToParent) {
    // The parent only lends layout params during inflation. When attaching is asked for, it
    // happens through addView below, which needs a non-null parent.
    final View root = inflater.inflate(R.layout.item_courier_provider_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static CourierProviderItemBinding bind(@androidx.annotation.NonNull final View rootView) {
    // A missing view breaks out to report its id.
    final int id;
    missingId: {
      // id can be final because it is assigned exactly once, before the single lookup.
      id = R.id.textView;
      final TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }
      return new CourierProviderItemBinding((ConstraintLayout) rootView, textView);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
