/*
 * Holds the gallery editor's photo list and its add button, found under a LinearLayout root. There
 * is no inflate, so the caller inflates the layout itself and passes its root to bind, which
 * throws if either view is absent.
 */
package app.binding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dralevia.page365.R;
import com.google.android.material.button.MaterialButton;

/**
 * Binds the gallery page of the product editor: the photo grid and the upload button.
 */
public final class FragmentMerchandiseDetailGalleryEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final MaterialButton addButton;

  private FragmentMerchandiseDetailGalleryEditBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull MaterialButton addButton) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.addButton = addButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMerchandiseDetailGalleryEditBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The field names are shorter than the ids they come from: recyclerView comes from
      // recyclerview_merchandise_detail_gallery_edit, and addButton from
      // button_merchandise_detail_gallery_edit_add.
      id = R.id.recyclerview_merchandise_detail_gallery_edit;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      id = R.id.button_merchandise_detail_gallery_edit_add;
      MaterialButton addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }
      // The root must be a LinearLayout; any other root type fails at this cast.
      return new FragmentMerchandiseDetailGalleryEditBinding((LinearLayout) rootView, recyclerView, addButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
