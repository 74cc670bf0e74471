/*
 * Binds a LinearLayout whose one required child is a RecyclerView for detail entries. It also adds
 * an inflate helper that creates that layout and binds it in one call. With a single lookup, bind
 * checks for null directly instead of tracking which ID failed.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dralevia.page365.R;

public final class MerchandiseDetailBinding implements ViewBinding {
  private final LinearLayout root;

  @NonNull
  public final RecyclerView detailList;

  private MerchandiseDetailBinding(@NonNull final LinearLayout root,
      @NonNull final RecyclerView detailList) {
    this.root = root;
    this.detailList = detailList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static MerchandiseDetailBinding bind(@NonNull final View rootView) {
    // This is the only required child, so the error path below can name its ID directly.
    final RecyclerView detailList = ViewBindings.findChildViewById(rootView, R.id.recyclerview_merchandise_detail);
    if (detailList == null) {
      final String missingId = rootView.getResources().getResourceName(R.id.recyclerview_merchandise_detail);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Cast happens after the child check, so a missing RecyclerView is reported before a wrong
    // root type would be.
    return new MerchandiseDetailBinding((LinearLayout) rootView, detailList);
  }

  @NonNull
  public static MerchandiseDetailBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Inflated with attachToRoot false, so parent only supplies layout parameters. The view is
    // added to parent explicitly when attachToParent is true, and bind runs in either case.
    final View root = inflater.inflate(R.layout.fragment_merchandise_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the inflated root itself, so a layout whose root is not a LinearLayout fails
    // with ClassCastException here.
    return bind(root);
  }
}
