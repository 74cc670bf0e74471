/*
 * Binds a screen rooted in a NestedScrollView that holds a RadioGroup, five AppCompatRadioButton
 * options and two description TextViews. bind requires all eight children and tries them in a
 * fixed order: the group, then the none, 2_3_days, 24hrs, 30_days and 5_7_days options, then
 * descriptions 1 and 2. The first missing one is named in a NullPointerException. Each option is
 * found by searching from the root, not from inside the group, so bind does not check that the
 * buttons sit in the group.
 */
package app.binding2;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dralevia.page365.R;

public final class ShipmentTimeBinding implements ViewBinding {
  /**
   * The root is the scroll container, so getRoot returns the NestedScrollView, not the RadioGroup.
   */
  private final NestedScrollView root;

  @NonNull
  public final TextView descriptionOne;

  @NonNull
  public final TextView descriptionTwo;

  @NonNull
  public final AppCompatRadioButton noneOption;

  @NonNull
  public final RadioGroup shipmentGroup;

  @NonNull
  public final AppCompatRadioButton twoToThreeDaysOption;

  @NonNull
  public final AppCompatRadioButton within24HrsOption;

  @NonNull
  public final AppCompatRadioButton within30DaysOption;

  @NonNull
  public final AppCompatRadioButton within5To7DaysOption;

  /**
   * Five parameters share the AppCompatRadioButton type, so a swapped argument would compile and
   * bind options to the wrong fields; this order matches the lookups in bind.
   */
  private ShipmentTimeBinding(@NonNull final NestedScrollView root,
      @NonNull final RadioGroup shipmentGroup, @NonNull final AppCompatRadioButton noneOption,
      @NonNull final AppCompatRadioButton twoToThreeDaysOption,
      @NonNull final AppCompatRadioButton within24HrsOption,
      @NonNull final AppCompatRadioButton within30DaysOption,
      @NonNull final AppCompatRadioButton within5To7DaysOption,
      @NonNull final TextView descriptionOne, @NonNull final TextView descriptionTwo) {
    this.root = root;
    this.shipmentGroup = shipmentGroup;
    this.noneOption = noneOption;
    this.twoToThreeDaysOption = twoToThreeDaysOption;
    this.within24HrsOption = within24HrsOption;
    this.within30DaysOption = within30DaysOption;
    this.within5To7DaysOption = within5To7DaysOption;
    this.descriptionOne = descriptionOne;
    this.descriptionTwo = descriptionTwo;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return root;
  }

  @NonNull
  public static ShipmentTimeBinding bind(@NonNull final View rootView) {
    int id;
    missingId: {
      // The group is looked up first; if it is missing, no option is checked and radioGroup is the
      // ID reported.
      id = R.id.radioGroup;
      final RadioGroup shipmentGroup = ViewBindings.findChildViewById(rootView, R.id.radioGroup);
      if (shipmentGroup != null) {
        id = R.id.radio_shipment_time_none;
        final AppCompatRadioButton noneOption = ViewBindings.findChildViewById(rootView, R.id.radio_shipment_time_none);
        if (noneOption != null) {
          // Options are tried in ID order none, 2_3_days, 24hrs, 30_days, 5_7_days. For example,
          // if both within_24hrs and within_30_days are absent, id stops at within_24hrs and only
          // that one is named.
          id = R.id.radio_shipment_time_within_2_3_days;
          final AppCompatRadioButton twoToThreeDaysOption = ViewBindings.findChildViewById(rootView, R.id.radio_shipment_time_within_2_3_days);
          if (twoToThreeDaysOption != null) {
            id = R.id.radio_shipment_time_within_24hrs;
            final AppCompatRadioButton within24HrsOption = ViewBindings.findChildViewById(rootView, R.id.radio_shipment_time_within_24hrs);
            if (within24HrsOption != null) {
              id = R.id.radio_shipment_time_within_30_days;
              final AppCompatRadioButton within30DaysOption = ViewBindings.findChildViewById(rootView, R.id.radio_shipment_time_within_30_days);
              if (within30DaysOption != null) {
                id = R.id.radio_shipment_time_within_5_7_days;
                final AppCompatRadioButton within5To7DaysOption = ViewBindings.findChildViewById(rootView, R.id.radio_shipment_time_within_5_7_days);
                if (within5To7DaysOption != null) {
                  // The descriptions come last. A layout missing only description 2 passes the
                  // seven earlier checks before failing with that ID.
                  id = R.id.textview_shipment_time_description_1;
                  final TextView descriptionOne = ViewBindings.findChildViewById(rootView, R.id.textview_shipment_time_description_1);
                  if (descriptionOne != null) {
                    id = R.id.textview_shipment_time_description_2;
                    final TextView descriptionTwo = ViewBindings.findChildViewById(rootView, R.id.textview_shipment_time_description_2);
                    if (descriptionTwo != null) {
                      // Reached only when all eight views exist; the cast throws if the root is
                      // not a NestedScrollView.
                      return new ShipmentTimeBinding((NestedScrollView) rootView, shipmentGroup, noneOption, twoToThreeDaysOption, within24HrsOption, within30DaysOption, within5To7DaysOption, descriptionOne, descriptionTwo);
                    }
                  }
                }
              }
            }
          }
        }
      }
      break missingId;
    }
    // Builds the message from the resource name of the first missing ID.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
