/*
 * Binds the fragment_merchandise_variant_detail layout, whose only required child is a
 * RecyclerView under a LinearLayout root. inflate builds the tree and hands it to bind. bind
 * throws a NullPointerException naming the id when that child is absent.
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

public final class FragmentMerchandiseVariantDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerviewMerchandiseVariantDetail;

  private FragmentMerchandiseVariantDetailBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerviewMerchandiseVariantDetail) {
    this.rootView = rootView;
    this.recyclerviewMerchandiseVariantDetail = recyclerviewMerchandiseVariantDetail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMerchandiseVariantDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attaching is left to addView, which needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_merchandise_variant_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMerchandiseVariantDetailBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id still in id.
    int id;
    missingId: {
      id = R.id.recyclerview_merchandise_variant_detail;
      RecyclerView recyclerviewMerchandiseVariantDetail = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewMerchandiseVariantDetail == null) {
        break missingId;
      }

      // Reached only when the list was found; the root cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new FragmentMerchandiseVariantDetailBinding((LinearLayout) rootView,
          recyclerviewMerchandiseVariantDetail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
