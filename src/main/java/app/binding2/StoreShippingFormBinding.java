/*
 * Binds a shipping form laid out in a LinearLayout: six text-input layouts for title, provider,
 * shipping type, payment type, price and step price, a store-enabled switch, a courier chip and a
 * save button. bind resolves the nine controls in a fixed order and passes them with the root to
 * the private constructor, so callers get every form control as a non-null field or an exception
 * naming the first absent one.
 */
package app.binding2;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.chip.Chip;
import com.google.android.material.textfield.TextInputLayout;
import com.dralevia.page365.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class StoreShippingFormBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonSave;

  @NonNull
  public final Chip chipCreateCourierShipping;

  /**
   * SwitchCompat rather than the platform Switch, so the layout must declare this class or a
   * subclass at this ID.
   */
  @NonNull
  public final SwitchCompat switchStoreEnabled;

  /**
   * These TextInputLayout fields hold the wrapper containers, not the edit fields; entered text is
   * reached through each layout's inner EditText.
   */
  @NonNull
  public final TextInputLayout tilPaymentType;

  @NonNull
  public final TextInputLayout tilPrice;

  @NonNull
  public final TextInputLayout tilProviderName;

  @NonNull
  public final TextInputLayout tilShippingType;

  @NonNull
  public final TextInputLayout tilStepPrice;

  @NonNull
  public final TextInputLayout tilTitle;

  private StoreShippingFormBinding(@NonNull LinearLayout rootView, @NonNull Button buttonSave,
      @NonNull Chip chipCreateCourierShipping, @NonNull SwitchCompat switchStoreEnabled,
      @NonNull TextInputLayout tilPaymentType, @NonNull TextInputLayout tilPrice,
      @NonNull TextInputLayout tilProviderName, @NonNull TextInputLayout tilShippingType,
      @NonNull TextInputLayout tilStepPrice, @NonNull TextInputLayout tilTitle) {
    this.rootView = rootView;
    this.buttonSave = buttonSave;
    this.chipCreateCourierShipping = chipCreateCourierShipping;
    this.switchStoreEnabled = switchStoreEnabled;
    this.tilPaymentType = tilPaymentType;
    this.tilPrice = tilPrice;
    this.tilProviderName = tilProviderName;
    this.tilShippingType = tilShippingType;
    this.tilStepPrice = tilStepPrice;
    this.tilTitle = tilTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreShippingFormBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one is reported below.
    int id;
    // Lookups follow the constructor's parameter order; for example, with tilPrice missing, the
    // first four lookups succeed, the fifth sets id to tilPrice and breaks, and the message names
    // tilPrice even if later fields are also absent.
    missingId: {
      id = R.id.buttonSave;
      Button buttonSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.chipCreateCourierShipping;
      // The view at this ID must be a Chip or a subclass; otherwise the assignment throws a
      // ClassCastException instead of reaching the missing-view report.
      Chip chipCreateCourierShipping = ViewBindings.findChildViewById(rootView, id);
      if (chipCreateCourierShipping == null) {
        break missingId;
      }

      id = R.id.switchStoreEnabled;
      SwitchCompat switchStoreEnabled = ViewBindings.findChildViewById(rootView, id);
      if (switchStoreEnabled == null) {
        break missingId;
      }

      id = R.id.tilPaymentType;
      TextInputLayout tilPaymentType = ViewBindings.findChildViewById(rootView, id);
      if (tilPaymentType == null) {
        break missingId;
      }

      id = R.id.tilPrice;
      TextInputLayout tilPrice = ViewBindings.findChildViewById(rootView, id);
      if (tilPrice == null) {
        break missingId;
      }

      id = R.id.tilProviderName;
      TextInputLayout tilProviderName = ViewBindings.findChildViewById(rootView, id);
      if (tilProviderName == null) {
        break missingId;
      }

      id = R.id.tilShippingType;
      TextInputLayout tilShippingType = ViewBindings.findChildViewById(rootView, id);
      if (tilShippingType == null) {
        break missingId;
      }

      id = R.id.tilStepPrice;
      TextInputLayout tilStepPrice = ViewBindings.findChildViewById(rootView, id);
      if (tilStepPrice == null) {
        break missingId;
      }

      id = R.id.tilTitle;
      TextInputLayout tilTitle = ViewBindings.findChildViewById(rootView, id);
      if (tilTitle == null) {
        break missingId;
      }

      // The root is cast last, so a root that is not a LinearLayout fails only after all nine
      // controls were found.
      return new StoreShippingFormBinding((LinearLayout) rootView, buttonSave,
          chipCreateCourierShipping, switchStoreEnabled, tilPaymentType, tilPrice, tilProviderName,
          tilShippingType, tilStepPrice, tilTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
