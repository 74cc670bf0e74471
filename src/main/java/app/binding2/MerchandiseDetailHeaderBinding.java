/*
 * Wraps an already inflated merchandise detail header whose root is a ConstraintLayout, resolving
 * a thumbnail image, an info section, a RecyclerView and a description text by id. bind is the
 * only way to build an instance. It looks the four views up in a fixed order and throws on the
 * first one that is absent, so a returned binding always has all of them.
 */
package app.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dralevia.page365.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MerchandiseDetailHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView thumbnailImage;

  @NonNull
  public final LinearLayout infoSection;

  /**
   * Only the RecyclerView reference is held; this class sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView infoRecycler;

  @NonNull
  public final TextView descriptionText;

  private MerchandiseDetailHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView thumbnailImage, @NonNull LinearLayout infoSection,
      @NonNull RecyclerView infoRecycler, @NonNull TextView descriptionText) {
    this.rootView = rootView;
    this.thumbnailImage = thumbnailImage;
    this.infoSection = infoSection;
    this.infoRecycler = infoRecycler;
    this.descriptionText = descriptionText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MerchandiseDetailHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run thumbnail, info section, recycler, description, and that order decides which
      // id the exception names when several are missing.
      id = R.id.imageview_merchandise_detail_header_thumbnail;
      ImageView thumbnailImage = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailImage == null) {
        break missingId;
      }

      id = R.id.linearlayout_merchandise_detail_header_info_section;
      LinearLayout infoSection = ViewBindings.findChildViewById(rootView, id);
      if (infoSection == null) {
        break missingId;
      }

      id = R.id.recyclerview_merchandise_detail_header_info;
      RecyclerView infoRecycler = ViewBindings.findChildViewById(rootView, id);
      if (infoRecycler == null) {
        break missingId;
      }

      id = R.id.textview_merchandise_detail_header_description;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      // The root cast happens last, so a wrong root type surfaces as ClassCastException only after
      // every child was found.
      return new MerchandiseDetailHeaderBinding((ConstraintLayout) rootView, thumbnailImage,
          infoSection, infoRecycler, descriptionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
