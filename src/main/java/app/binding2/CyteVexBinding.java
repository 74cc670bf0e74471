/*
 * Binds a LinearLayout root that holds one recycler view. The one-argument inflate delegates to
 * the three-argument form with no parent, which inflates the layout, optionally attaches it, and
 * calls bind; bind finds the recycler view or throws naming its ID.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dralevia.page365.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CyteVexBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerViewCyteVex;

  private CyteVexBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerViewCyteVex) {
    this.rootView = rootView;
    this.recyclerViewCyteVex = recyclerViewCyteVex;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CyteVexBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the inflated root gets no layout parameters from a
    // container; the caller adds it wherever needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CyteVexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_admin_chooser, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CyteVexBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one is reported below.
    int id;
    missingId: {
      id = R.id.recyclerViewCyteVex;
      RecyclerView recyclerViewCyteVex = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewCyteVex == null) {
        break missingId;
      }

      // The cast fails with a ClassCastException if the layout's top view is not a LinearLayout.
      return new CyteVexBinding((LinearLayout) rootView, recyclerViewCyteVex);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
