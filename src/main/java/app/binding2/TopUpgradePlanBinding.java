/*
 * Wraps a LinearLayout root with one FrameLayout child found by id. bind either returns the
 * binding or throws an exception naming that id.
 */
package app.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.dralevia.page365.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TopUpgradePlanBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as FrameLayout, so the view carrying btnTopUpgradePlan must be a FrameLayout or bind
   * throws ClassCastException.
   */
  @NonNull
  public final FrameLayout upgradePlanButton;

  private TopUpgradePlanBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout upgradePlanButton) {
    this.rootView = rootView;
    this.upgradePlanButton = upgradePlanButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopUpgradePlanBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnTopUpgradePlan;
      FrameLayout upgradePlanButton = ViewBindings.findChildViewById(rootView, id);
      if (upgradePlanButton == null) {
        break missingId;
      }

      // The root cast requires the bound view itself to be a LinearLayout.
      return new TopUpgradePlanBinding((LinearLayout) rootView, upgradePlanButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
