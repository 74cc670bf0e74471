/*
 * Binds the shipping section of an order detail screen. inflate builds the layout and passes its
 * root to bind, and bind can also be called directly on a view inflated elsewhere. bind resolves
 * twenty required descendants under a NestedScrollView root and returns them as public final
 * fields. The constructor runs only after every lookup has returned a non-null view. The fields
 * cover a banner, three button-like views, nine edit text fields, two more image views, a two-part
 * notification area and three text views, and the binding keeps no other state.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dralevia.page365.R;
import com.dralevia.page365.widget.page365.Page365BannerView;
import com.rengwuxian.materialedittext.MaterialEditText;

public final class OrderDetailShippingBinding implements ViewBinding {
  /**
   * The top-level scroll container of the layout; every other view below is found inside it.
   */
  @NonNull
  private final NestedScrollView root;

  @NonNull
  public final Page365BannerView bannerView;

  /**
   * Typed as ImageView although its id names a button; the lookup only needs a view with that id,
   * and the assignment then checks that it is an ImageView.
   */
  @NonNull
  public final ImageView scanBarcodeButton;

  /**
   * This view must be an AppCompatButton or a subclass in the layout, otherwise the assignment in
   * bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatButton trackingLinkButton;

  @NonNull
  public final Button renewTrackingButton;

  /**
   * Nine MaterialEditText fields follow, and bind resolves each one separately in this same order.
   */
  @NonNull
  public final MaterialEditText shippingAddressField;

  @NonNull
  public final MaterialEditText customerNameField;

  @NonNull
  public final MaterialEditText noteField;

  @NonNull
  public final MaterialEditText phoneNumberField;

  @NonNull
  public final MaterialEditText pickupDateField;

  @NonNull
  public final MaterialEditText shippingOptionsField;

  @NonNull
  public final MaterialEditText statusField;

  @NonNull
  public final MaterialEditText totalWeightField;

  @NonNull
  public final MaterialEditText trackingNumberField;

  @NonNull
  public final ImageView copyShippingInfoIcon;

  @NonNull
  public final ImageView alphaOverlay;

  /**
   * Two LinearLayouts form the notification area; bind looks up the container before the section,
   * so if both are missing, the container's id is the one reported.
   */
  @NonNull
  public final LinearLayout notificationContainer;

  @NonNull
  public final LinearLayout notificationSection;

  /**
   * Resolved from R.id.textView1, so renaming that id in the layout also means changing the lookup
   * in bind.
   */
  @NonNull
  public final TextView label;

  @NonNull
  public final TextView notificationMessage;

  @NonNull
  public final TextView notificationRemark;

  /**
   * The twenty-one parameters follow the field order; because the nine MaterialEditText parameters
   * share one type, swapping two of them at the call in bind would still compile and would bind
   * the wrong views.
   */
  private OrderDetailShippingBinding(@NonNull NestedScrollView root,
      @NonNull Page365BannerView bannerView, @NonNull ImageView scanBarcodeButton,
      @NonNull AppCompatButton trackingLinkButton, @NonNull Button renewTrackingButton,
      @NonNull MaterialEditText shippingAddressField,
      @NonNull MaterialEditText customerNameField, @NonNull MaterialEditText noteField,
      @NonNull MaterialEditText phoneNumberField, @NonNull MaterialEditText pickupDateField,
      @NonNull MaterialEditText shippingOptionsField, @NonNull MaterialEditText statusField,
      @NonNull MaterialEditText totalWeightField,
      @NonNull MaterialEditText trackingNumberField, @NonNull ImageView copyShippingInfoIcon,
      @NonNull ImageView alphaOverlay, @NonNull LinearLayout notificationContainer,
      @NonNull LinearLayout notificationSection, @NonNull TextView label,
      @NonNull TextView notificationMessage, @NonNull TextView notificationRemark) {
    this.root = root;
    this.bannerView = bannerView;
    this.scanBarcodeButton = scanBarcodeButton;
    this.trackingLinkButton = trackingLinkButton;
    this.renewTrackingButton = renewTrackingButton;
    this.shippingAddressField = shippingAddressField;
    this.customerNameField = customerNameField;
    this.noteField = noteField;
    this.phoneNumberField = phoneNumberField;
    this.pickupDateField = pickupDateField;
    this.shippingOptionsField = shippingOptionsField;
    this.statusField = statusField;
    this.totalWeightField = totalWeightField;
    this.trackingNumberField = trackingNumberField;
    this.copyShippingInfoIcon = copyShippingInfoIcon;
    this.alphaOverlay = alphaOverlay;
    this.notificationContainer = notificationContainer;
    this.notificationSection = notificationSection;
    this.label = label;
    this.notificationMessage = notificationMessage;
    this.notificationRemark = notificationRemark;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return root;
  }

  /**
   * Inflates R.layout.fragment_order_detail_shipping with attach set to false so parent can supply
   * the root's layout params, then adds the root by hand when attachToParent is true; a true flag
   * with a null parent throws NullPointerException at addView.
   */
  @NonNull
  public static OrderDetailShippingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_order_detail_shipping, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderDetailShippingBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one jumps to the error below.
    int id;
    // Twenty lookups guard a single constructor call; id is overwritten before each one, so on a
    // break it still holds the id of the view that was not found.
    missingId: {
      id = R.id.bannerView;
      Page365BannerView bannerView = ViewBindings.findChildViewById(rootView, id);
      if (bannerView == null) {
        break missingId;
      }

      id = R.id.btnScanBarcode;
      ImageView scanBarcodeButton = ViewBindings.findChildViewById(rootView, id);
      if (scanBarcodeButton == null) {
        break missingId;
      }

      id = R.id.btnTrackingLink;
      AppCompatButton trackingLinkButton = ViewBindings.findChildViewById(rootView, id);
      if (trackingLinkButton == null) {
        break missingId;
      }

      id = R.id.buttonRenewTrackingCode;
      Button renewTrackingButton = ViewBindings.findChildViewById(rootView, id);
      if (renewTrackingButton == null) {
        break missingId;
      }

      // The nine edit text lookups start here; they share one type, so only the id decides which
      // field each result goes into.
      id = R.id.edittext_order_detail_shipping_address;
      MaterialEditText shippingAddressField = ViewBindings.findChildViewById(rootView, id);
      if (shippingAddressField == null) {
        break missingId;
      }

      id = R.id.edittext_order_detail_shipping_customer_name;
      MaterialEditText customerNameField = ViewBindings.findChildViewById(rootView, id);
      if (customerNameField == null) {
        break missingId;
      }

      id = R.id.edittext_order_detail_shipping_note;
      MaterialEditText noteField = ViewBindings.findChildViewById(rootView, id);
      if (noteField == null) {
        break missingId;
      }

      id = R.id.edittext_order_detail_shipping_phone_number;
      MaterialEditText phoneNumberField = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberField == null) {
        break missingId;
      }

      id = R.id.edittext_order_detail_shipping_pickup_date;
      MaterialEditText pickupDateField = ViewBindings.findChildViewById(rootView, id);
      if (pickupDateField == null) {
        break missingId;
      }

      id = R.id.edittext_order_detail_shipping_shipping_options;
      MaterialEditText shippingOptionsField = ViewBindings.findChildViewById(rootView, id);
      if (shippingOptionsField == null) {
        break missingId;
      }

      id = R.id.edittext_order_detail_shipping_status;
      MaterialEditText statusField = ViewBindings.findChildViewById(rootView, id);
      if (statusField == null) {
        break missingId;
      }

      id = R.id.edittext_order_detail_shipping_total_weight;
      MaterialEditText totalWeightField = ViewBindings.findChildViewById(rootView, id);
      if (totalWeightField == null) {
        break missingId;
      }

      id = R.id.edittext_order_detail_shipping_tracking_number;
      MaterialEditText trackingNumberField = ViewBindings.findChildViewById(rootView, id);
      if (trackingNumberField == null) {
        break missingId;
      }

      id = R.id.imageViewCopyShippingInfo;
      ImageView copyShippingInfoIcon = ViewBindings.findChildViewById(rootView, id);
      if (copyShippingInfoIcon == null) {
        break missingId;
      }

      id = R.id.imageview_order_detail_shipping_alpha_overlay;
      ImageView alphaOverlay = ViewBindings.findChildViewById(rootView, id);
      if (alphaOverlay == null) {
        break missingId;
      }

      id = R.id.orderShippingNotificationContainer;
      LinearLayout notificationContainer = ViewBindings.findChildViewById(rootView, id);
      if (notificationContainer == null) {
        break missingId;
      }

      id = R.id.orderShippingNotificationSection;
      LinearLayout notificationSection = ViewBindings.findChildViewById(rootView, id);
      if (notificationSection == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.textViewShippingNotificationMessage;
      TextView notificationMessage = ViewBindings.findChildViewById(rootView, id);
      if (notificationMessage == null) {
        break missingId;
      }

      id = R.id.textViewShippingNotificationRemark;
      TextView notificationRemark = ViewBindings.findChildViewById(rootView, id);
      if (notificationRemark == null) {
        break missingId;
      }

      // All twenty views are present; rootView is cast to NestedScrollView, which throws
      // ClassCastException if the layout's root element has another type.
      return new OrderDetailShippingBinding((NestedScrollView) rootView, bannerView,
          scanBarcodeButton, trackingLinkButton, renewTrackingButton, shippingAddressField,
          customerNameField, noteField, phoneNumberField, pickupDateField, shippingOptionsField,
          statusField, totalWeightField, trackingNumberField, copyShippingInfoIcon, alphaOverlay,
          notificationContainer, notificationSection, label, notificationMessage,
          notificationRemark);
    }
    // For example, a layout without the copy icon leaves id at R.id.imageViewCopyShippingInfo, so
    // the exception message ends with "id/imageViewCopyShippingInfo" after the package prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
