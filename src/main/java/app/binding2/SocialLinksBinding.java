/*
 * Binds an already inflated view with a ConstraintLayout root that holds three included blocks and
 * a SwipeRefreshLayout. bind looks each one up by id. Each include is found as a plain View and
 * wrapped by its own binding class before the next lookup, so the appbar, instagram and lorleVik
 * fields hold bindings, not views. The first missing id ends binding with a NullPointerException
 * naming it.
 */
package app.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dralevia.page365.R;

public final class SocialLinksBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MainAppBarBinding appbar;

  @NonNull
  public final ConnectionStatusBinding instagram;

  @NonNull
  public final RegistrationStatusBinding lorleVik;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private SocialLinksBinding(@NonNull ConstraintLayout rootView, @NonNull MainAppBarBinding appbar,
      @NonNull ConnectionStatusBinding instagram, @NonNull RegistrationStatusBinding lorleVik,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.instagram = instagram;
    this.lorleVik = lorleVik;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SocialLinksBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id still in id.
    int id;
    // Each nested bind runs as soon as its view is found, so a failure there surfaces before later
    // ids are checked; an exception from MainAppBarBinding.bind, for example, comes before
    // instagram is looked up.
    missingId: {
      id = R.id.appbar;
      View appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }
      MainAppBarBinding binding_appbar = MainAppBarBinding.bind(appbar);

      id = R.id.instagram;
      View instagram = ViewBindings.findChildViewById(rootView, id);
      if (instagram == null) {
        break missingId;
      }
      ConnectionStatusBinding binding_instagram = ConnectionStatusBinding.bind(instagram);

      id = R.id.lorleVik;
      View lorleVik = ViewBindings.findChildViewById(rootView, id);
      if (lorleVik == null) {
        break missingId;
      }
      RegistrationStatusBinding binding_lorleVik = RegistrationStatusBinding.bind(lorleVik);

      id = R.id.swipeRefreshLayout;
      // Typed as the plain androidx SwipeRefreshLayout, so a child with this id of an unrelated
      // class throws ClassCastException on assignment.
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // The root cast throws ClassCastException when the root is not a ConstraintLayout.
      return new SocialLinksBinding((ConstraintLayout) rootView, binding_appbar, binding_instagram,
          binding_lorleVik, swipeRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
