/*
 * Binds the home screen drawer: the DrawerLayout root and its NavigationView child. bind casts the
 * root first, so a root of another type throws ClassCastException before the navigation view is
 * checked. A missing navigation view throws a NullPointerException naming its id.
 */
package app.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;
import com.dralevia.page365.R;

public final class HomeDrawerBinding implements ViewBinding {

  @NonNull
  private final DrawerLayout root;

  /**
   * The same object as root; bind fills both from one cast.
   */
  @NonNull
  public final DrawerLayout drawer;

  @NonNull
  public final NavigationView navigationView;

  private HomeDrawerBinding(@NonNull DrawerLayout root, @NonNull DrawerLayout drawer,
      @NonNull NavigationView navigationView) {
    this.root = root;
    this.drawer = drawer;
    this.navigationView = navigationView;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return root;
  }

  @NonNull
  public static HomeDrawerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      DrawerLayout drawer = (DrawerLayout) rootView;

      id = R.id.navigationview_home;
      // The search runs below the drawer, so the navigation view must be a descendant of the root
      // passed in.
      NavigationView navigationView = ViewBindings.findChildViewById(rootView, R.id.navigationview_home);
      if (navigationView == null) {
        break missingId;
      }

      return new HomeDrawerBinding((DrawerLayout) rootView, drawer, navigationView);
    }
    // Reachable only from the single break above, so the message always names navigationview_home.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
