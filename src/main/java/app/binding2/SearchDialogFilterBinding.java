/*
 * Wraps a search filter dialog: a LinearLayout root with an app bar, a RecyclerView and a
 * SearchView. bind finds the app bar under R.id.appbarlayout_main, wraps it with
 * MainAppBarBinding.bind and stores the result in the appbar field. It then finds the list and the
 * search view. The first missing ID is reported in a NullPointerException.
 */
package app.binding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dralevia.page365.R;

public final class SearchDialogFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MainAppBarBinding appbar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SearchView searchView;

  private SearchDialogFilterBinding(@NonNull LinearLayout rootView,
      @NonNull MainAppBarBinding appbar, @NonNull RecyclerView recyclerView,
      @NonNull SearchView searchView) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.recyclerView = recyclerView;
    this.searchView = searchView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchDialogFilterBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    missingId: {
      // This ID differs from R.id.appbar, which other layouts here use for the same nested
      // binding. The app bar inside this layout must therefore carry appbarlayout_main.
      id = R.id.appbarlayout_main;
      View appbarlayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarlayout == null) {
        break missingId;
      }
      // Any exception from the nested bind propagates from here, before the list and the search
      // view are checked.
      MainAppBarBinding binding_appbarlayout = MainAppBarBinding.bind(appbarlayout);
      id = R.id.recyclerview_dialog_filter;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      id = R.id.searchview_dialog_filter;
      // The assignment expects the AppCompat SearchView. A platform android.widget.SearchView with
      // this ID would throw ClassCastException.
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }
      return new SearchDialogFilterBinding((LinearLayout) rootView, binding_appbarlayout,
          recyclerView, searchView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
