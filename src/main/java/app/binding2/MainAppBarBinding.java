/*
 * Binds an app bar layout that other bindings include; BroadcastBinding calls bind on the included
 * view. It keeps the AppBarLayout root, its toolbar and two ViewStubs. bind casts the root first,
 * then checks the toolbar and both stubs in order, throwing a NullPointerException that names the
 * first absent id.
 */
package app.binding2;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.dralevia.page365.R;

public final class MainAppBarBinding implements ViewBinding {

  @NonNull
  private final AppBarLayout root;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * Refers to the stub itself; once the stub is inflated it removes itself from the hierarchy, and
   * this field still points at the detached stub, not the view that replaced it.
   */
  @NonNull
  public final ViewStub customProfileStub;

  @NonNull
  public final ViewStub tablayoutStub;

  @NonNull
  public final MaterialToolbar toolbar;

  private MainAppBarBinding(@NonNull AppBarLayout root, @NonNull AppBarLayout appBar,
      @NonNull MaterialToolbar toolbar, @NonNull ViewStub customProfileStub,
      @NonNull ViewStub tablayoutStub) {
    this.root = root;
    this.appBar = appBar;
    this.toolbar = toolbar;
    this.customProfileStub = customProfileStub;
    this.tablayoutStub = tablayoutStub;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return root;
  }

  /**
   * Must run before either stub is inflated: an inflated ViewStub leaves the hierarchy, so its
   * lookup would then return null and bind would throw.
   */
  @NonNull
  public static MainAppBarBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Cast before any lookup, so a root that is not an AppBarLayout throws ClassCastException
      // and never the missing-view error.
      AppBarLayout appBar = (AppBarLayout) rootView;

      id = R.id.toolbar_main;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar_main);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.viewstub_main_appbar_custom_profileview;
      ViewStub customProfileStub = ViewBindings.findChildViewById(rootView, R.id.viewstub_main_appbar_custom_profileview);
      if (customProfileStub == null) {
        break missingId;
      }

      id = R.id.viewstub_main_appbar_tablayout;
      ViewStub tablayoutStub = ViewBindings.findChildViewById(rootView, R.id.viewstub_main_appbar_tablayout);
      if (tablayoutStub == null) {
        break missingId;
      }

      return new MainAppBarBinding((AppBarLayout) rootView, appBar, toolbar, customProfileStub,
          tablayoutStub);
    }
    // id names the toolbar or whichever stub was the first to fail.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
