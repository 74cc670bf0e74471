/*
 * Wraps a ConstraintLayout root that holds an app bar, exposed through its own MainAppBarBinding,
 * and a RecyclerView. Only bind is offered, so the caller must already hold the root view. bind
 * looks up the app bar first, wraps it, then looks up the list, and either returns both or throws
 * for the first id not found.
 */
package app.binding2;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dralevia.page365.R;

public final class AppBarRecyclerBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final ConstraintLayout rootView;

  @androidx.annotation.NonNull
  public final MainAppBarBinding appBar;

  @androidx.annotation.NonNull
  public final RecyclerView recyclerView;

  private AppBarRecyclerBinding(@androidx.annotation.NonNull final ConstraintLayout rootView,
      @androidx.annotation.NonNull final MainAppBarBinding appBar,
      @androidx.annotation.NonNull final RecyclerView recyclerView) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.recyclerView = recyclerView;
  }

  @Override
  @androidx.annotation.NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static AppBarRecyclerBinding bind(@androidx.annotation.NonNull final View rootView) {
    // A missing view breaks out to report its id.
    int id;
    missingId: {
      id = R.id.appbar;
      final View appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }
      // The app bar child goes to the nested binding's bind before the list is looked up, so an
      // exception from there surfaces before a missing RecyclerView is reported.
      final MainAppBarBinding binding_appbar = MainAppBarBinding.bind(appbar);

      id = R.id.recyclerView;
      final RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new AppBarRecyclerBinding((ConstraintLayout) rootView, binding_appbar, recyclerView);
    }
    // Reached only through a break; id then names the lookup that returned null.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
