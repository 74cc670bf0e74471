/*
 * Binds a row layout built from a container, an icon, a switch and two text views. bind takes an
 * inflated view with a ConstraintLayout root, finds those five children by id and stores them in
 * public final fields. The object is built once per view and holds no logic beyond the lookups, so
 * code that updates the row reads these fields directly.
 */
package app.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.dralevia.page365.R;

public final class MerchandiseDetailActionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * A FrameLayout slot inside the row; bind only requires that it exists and does not inspect what
   * it contains.
   */
  @NonNull
  public final FrameLayout menuActionContainer;

  @NonNull
  public final AppCompatImageView actionIcon;

  @NonNull
  public final SwitchMaterial actionSwitch;

  @NonNull
  public final TextView menuDescription;

  @NonNull
  public final TextView menuTitle;

  /**
   * Private; bind is its only caller and passes references that have all been checked against
   * null.
   */
  private MerchandiseDetailActionBinding(@NonNull ConstraintLayout root,
      @NonNull FrameLayout menuActionContainer, @NonNull AppCompatImageView actionIcon,
      @NonNull SwitchMaterial actionSwitch, @NonNull TextView menuDescription,
      @NonNull TextView menuTitle) {
    this.root = root;
    this.menuActionContainer = menuActionContainer;
    this.actionIcon = actionIcon;
    this.actionSwitch = actionSwitch;
    this.menuDescription = menuDescription;
    this.menuTitle = menuTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static MerchandiseDetailActionBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one jumps to the error below.
    int id;
    // Five lookups run in declaration order; when an earlier one fails, the later children are
    // never searched, so only the first missing id is reported.
    missingId: {
      id = R.id.framelayout_merchandise_detail_menu_action_container;
      FrameLayout menuActionContainer = ViewBindings.findChildViewById(rootView, id);
      if (menuActionContainer == null) {
        break missingId;
      }

      id = R.id.imageview_merchandise_detail_action_icon;
      AppCompatImageView actionIcon = ViewBindings.findChildViewById(rootView, id);
      if (actionIcon == null) {
        break missingId;
      }

      id = R.id.switch_merchandise_detail_action;
      SwitchMaterial actionSwitch = ViewBindings.findChildViewById(rootView, id);
      if (actionSwitch == null) {
        break missingId;
      }

      id = R.id.textview_merchandise_detail_menu_description;
      TextView menuDescription = ViewBindings.findChildViewById(rootView, id);
      if (menuDescription == null) {
        break missingId;
      }

      id = R.id.textview_merchandise_detail_menu_title;
      TextView menuTitle = ViewBindings.findChildViewById(rootView, id);
      if (menuTitle == null) {
        break missingId;
      }

      // The root is cast, not looked up; if the top element of the inflated layout is not a
      // ConstraintLayout, this throws ClassCastException.
      return new MerchandiseDetailActionBinding((ConstraintLayout) rootView, menuActionContainer,
          actionIcon, actionSwitch, menuDescription, menuTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
