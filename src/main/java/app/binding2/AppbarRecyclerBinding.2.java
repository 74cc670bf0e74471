/*
 * Wraps a screen with an app bar and a RecyclerView under a ConstraintLayout root. bind finds the
 * app bar view by ID and hands it to MainAppBarBinding.bind, so the app bar's inner views are
 * reached through the nested appbar binding. It then finds the RecyclerView. A missing view ends
 * in a NullPointerException naming its ID.
 */
package app.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dralevia.page365.R;

public final class AppbarRecyclerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MainAppBarBinding appbar;

  @NonNull
  public final RecyclerView recyclerView;

  private AppbarRecyclerBinding(@NonNull ConstraintLayout rootView,
      @NonNull MainAppBarBinding appbar, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppbarRecyclerBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.appbar;
      View appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }
      // The nested bind runs before the RecyclerView lookup. Any exception raised inside it
      // propagates directly and skips this method's missing-ID message.
      MainAppBarBinding binding_appbar = MainAppBarBinding.bind(appbar);
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new AppbarRecyclerBinding((ConstraintLayout) rootView, binding_appbar, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
