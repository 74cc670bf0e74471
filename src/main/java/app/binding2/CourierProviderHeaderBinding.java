/*
 * Wraps a header row whose whole layout is one TextView: inflate builds it from the layout
 * resource, and bind only casts the root, with no child lookups.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dralevia.page365.R;

public final class CourierProviderHeaderBinding implements ViewBinding {
  @NonNull
  private final TextView root;

  private CourierProviderHeaderBinding(@NonNull TextView root) {
    this.root = root;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return root;
  }

  @NonNull
  public static CourierProviderHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets parent supply layout params without adding the view;
    // it is added below only when attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.item_courier_provider_header_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CourierProviderHeaderBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new CourierProviderHeaderBinding((TextView) rootView);
  }
}
