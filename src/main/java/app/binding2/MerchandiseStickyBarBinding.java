/*
 * Binds a LinearLayout root holding a MaterialButton and a MaterialTextView title. bind finds the
 * button, then the title, and either returns the binding or throws naming the first id not found.
 * There is no inflate method, so the caller has to supply the root view.
 */
package app.binding2;

import android.view.View;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.dralevia.page365.R;

public final class MerchandiseStickyBarBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final LinearLayout rootView;

  @androidx.annotation.NonNull
  public final MaterialButton button;

  @androidx.annotation.NonNull
  public final MaterialTextView title;

  private MerchandiseStickyBarBinding(@androidx.annotation.NonNull final LinearLayout rootView,
      @androidx.annotation.NonNull final MaterialButton button,
      @androidx.annotation.NonNull final MaterialTextView title) {
    this.rootView = rootView;
    this.button = button;
    this.title = title;
  }

  @Override
  @androidx.annotation.NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static MerchandiseStickyBarBinding bind(@androidx.annotation.NonNull final View rootView) {
    // A missing view breaks out to report its id.
    int id;
    missingId: {
      id = R.id.button_merchandise_detail_sticky_bar_action;
      // The cast requires the view under this id to be a MaterialButton; a plain Button with the
      // same id would fail with a ClassCastException.
      final MaterialButton button = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.textview_merchandise_detail_sticky_bar_title;
      final MaterialTextView title = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new MerchandiseStickyBarBinding((LinearLayout) rootView, button, title);
    }
    // id is the one assigned just before the failing lookup. With the button present and the title
    // absent, the title id is named.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
