/*
 * Binds an order status card: a CardView root with disconnect and edit buttons, a ConstraintLayout
 * Flow helper, an image and two text views for a basic ID and a status. Only bind exists, so the
 * card must be inflated elsewhere first. bind resolves the six views in a fixed order and throws
 * naming the first absent ID, so a returned instance has every field set.
 */
package app.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dralevia.page365.R;

public final class OrderStatusCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Found by R.id.buttonDisConnect, whose spelling differs in case from this field name.
   */
  @NonNull
  public final AppCompatButton buttonDisconnect;

  @NonNull
  public final AppCompatButton buttonEdit;

  @NonNull
  public final Flow flow;

  /**
   * Found by R.id.imageView1; basicIdView and statusView come from R.id.textViewBasicId and
   * R.id.textViewStatus.
   */
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView basicIdView;

  @NonNull
  public final TextView statusView;

  private OrderStatusCardBinding(@NonNull CardView rootView,
      @NonNull AppCompatButton buttonDisconnect, @NonNull AppCompatButton buttonEdit,
      @NonNull Flow flow, @NonNull ImageView imageView, @NonNull TextView basicIdView,
      @NonNull TextView statusView) {
    this.rootView = rootView;
    this.buttonDisconnect = buttonDisconnect;
    this.buttonEdit = buttonEdit;
    this.flow = flow;
    this.imageView = imageView;
    this.basicIdView = basicIdView;
    this.statusView = statusView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderStatusCardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Lookup order is buttonDisConnect, buttonEdit, flow, imageView1, textViewBasicId,
      // textViewStatus; the first null decides which ID is reported.
      id = R.id.buttonDisConnect;
      AppCompatButton buttonDisconnect = ViewBindings.findChildViewById(rootView, id);
      if (buttonDisconnect == null) {
        break missingId;
      }

      id = R.id.buttonEdit;
      AppCompatButton buttonEdit = ViewBindings.findChildViewById(rootView, id);
      if (buttonEdit == null) {
        break missingId;
      }

      id = R.id.flow;
      // Flow is a View subclass, so it is found like the other children; a view with this ID of
      // another type throws ClassCastException here.
      Flow flow = ViewBindings.findChildViewById(rootView, id);
      if (flow == null) {
        break missingId;
      }

      id = R.id.imageView1;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.textViewBasicId;
      TextView basicIdView = ViewBindings.findChildViewById(rootView, id);
      if (basicIdView == null) {
        break missingId;
      }

      id = R.id.textViewStatus;
      TextView statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      // The cast requires a CardView root.
      return new OrderStatusCardBinding((CardView) rootView, buttonDisconnect, buttonEdit, flow,
          imageView, basicIdView, statusView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
