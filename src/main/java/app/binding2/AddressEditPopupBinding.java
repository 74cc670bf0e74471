/*
 * Holds typed references to the views of the dialog_address_edit_popup layout: a ConstraintLayout
 * root, an AppCompatEditText and a nested SuggestContainerBinding. Both inflate methods end in
 * bind, and a caller that already holds the root view can call bind directly. bind looks up each
 * required child by id. It returns a fully filled binding, or throws an exception naming the first
 * id it could not find.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dralevia.page365.R;
import com.dralevia.page365.R;

public final class AddressEditPopupBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final ConstraintLayout rootView;

  @androidx.annotation.NonNull
  public final AppCompatEditText editText;

  @androidx.annotation.NonNull
  public final SuggestContainerBinding suggestContainer;

  private AddressEditPopupBinding(@androidx.annotation.NonNull final ConstraintLayout rootView,
      @androidx.annotation.NonNull final AppCompatEditText editText,
      @androidx.annotation.NonNull final SuggestContainerBinding suggestContainer) {
    this.rootView = rootView;
    this.editText = editText;
    this.suggestContainer = suggestContainer;
  }

  @Override
  @androidx.annotation.NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static AddressEditPopupBinding inflate(
      @androidx.annotation.NonNull final LayoutInflater inflater) {
    // Inflates with no parent, so the layout's root gets no layout params from a container and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static AddressEditPopupBinding inflate(
      @androidx.annotation.NonNull final LayoutInflater inflater,
      @androidx.annotation.Nullable final ViewGroup parent, final boolean attachToParent) {
    // The inflater is always told not to attach, so a non-null parent only supplies layout params
    // here. Attaching is done by the explicit addView below, so attachToParent true needs a
    // non-null parent.
    final View root = inflater.inflate(R.layout.dialog_address_edit_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static AddressEditPopupBinding bind(@androidx.annotation.NonNull final View rootView) {
    // A missing view breaks out to report its id.
    int id;
    missingId: {
      id = R.id.editText;
      final AppCompatEditText editText = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.suggestContainer;
      final View suggestContainer = ViewBindings.findChildViewById(rootView, id);
      if (suggestContainer == null) {
        break missingId;
      }
      final SuggestContainerBinding binding_suggestContainer = SuggestContainerBinding.bind(suggestContainer);

      // The root must itself be a ConstraintLayout; any other type fails this cast with a
      // ClassCastException.
      return new AddressEditPopupBinding((ConstraintLayout) rootView, editText, binding_suggestContainer);
    }
    // id still holds the value assigned just before the break, so the message names the view that
    // was absent. For example, if editText is found but suggestContainer is not, the
    // suggestContainer id is reported.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
