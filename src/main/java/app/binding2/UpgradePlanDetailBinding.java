/*
 * Binds an already inflated view whose LinearLayout root holds an image, a nested LinearLayout and
 * three text views. bind is the only factory; it checks the five ids in turn and builds the
 * binding only when all exist. Otherwise it throws a NullPointerException naming the first absent
 * id.
 */
package app.binding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dralevia.page365.R;

public final class UpgradePlanDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivImage;

  /**
   * Obtained by an id lookup, not from the root cast, so it is filled separately from the root
   * that getRoot returns.
   */
  @NonNull
  public final LinearLayout layoutUpgradePlanDetail;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvDetail;

  @NonNull
  public final TextView tvTitle;

  private UpgradePlanDetailBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivImage, @NonNull LinearLayout layoutUpgradePlanDetail,
      @NonNull TextView tvDescription, @NonNull TextView tvDetail, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivImage = ivImage;
    this.layoutUpgradePlanDetail = layoutUpgradePlanDetail;
    this.tvDescription = tvDescription;
    this.tvDetail = tvDetail;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpgradePlanDetailBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id still in id.
    int id;
    // With tvDescription and tvTitle both missing, the message names tvDescription, because it is
    // checked first.
    missingId: {
      id = R.id.ivImage;
      // findChildViewById is generic, so an ivImage view that is not an AppCompatImageView throws
      // ClassCastException here.
      AppCompatImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.layoutUpgradePlanDetail;
      LinearLayout layoutUpgradePlanDetail = ViewBindings.findChildViewById(rootView, id);
      if (layoutUpgradePlanDetail == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvDetail;
      TextView tvDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvDetail == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the root view is not a LinearLayout.
      return new UpgradePlanDetailBinding((LinearLayout) rootView, ivImage, layoutUpgradePlanDetail,
          tvDescription, tvDetail, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
