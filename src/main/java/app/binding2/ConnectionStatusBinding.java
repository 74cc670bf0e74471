/*
 * Binds a status panel made of an info image, a title, a subtitle and two included layouts, each
 * wrapped in its own binding. bind looks the children up in order, turns the two included roots
 * into CardTextBinding and ConnectLogoutBinding objects as soon as each is found, and builds the
 * panel binding only after all five lookups succeed.
 */
package app.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dralevia.page365.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ConnectionStatusBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding for the included layout found at the cannotConnect ID, not the raw view.
   */
  @NonNull
  public final CardTextBinding cannotConnect;

  @NonNull
  public final ConnectLogoutBinding connected;

  @NonNull
  public final ImageView imageViewInfo;

  @NonNull
  public final TextView textViewSubtitle;

  @NonNull
  public final TextView textViewTitle;

  private ConnectionStatusBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardTextBinding cannotConnect, @NonNull ConnectLogoutBinding connected,
      @NonNull ImageView imageViewInfo, @NonNull TextView textViewSubtitle,
      @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.cannotConnect = cannotConnect;
    this.connected = connected;
    this.imageViewInfo = imageViewInfo;
    this.textViewSubtitle = textViewSubtitle;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConnectionStatusBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one is reported below.
    int id;
    missingId: {
      id = R.id.cannotConnect;
      View cannotConnect = ViewBindings.findChildViewById(rootView, id);
      if (cannotConnect == null) {
        break missingId;
      }
      // The nested bind runs immediately, so any exception it raises propagates from here before
      // connected, the image and the texts are searched.
      CardTextBinding binding_cannotConnect = CardTextBinding.bind(cannotConnect);

      id = R.id.connected;
      View connected = ViewBindings.findChildViewById(rootView, id);
      if (connected == null) {
        break missingId;
      }
      ConnectLogoutBinding binding_connected = ConnectLogoutBinding.bind(connected);

      id = R.id.imageViewInfo;
      ImageView imageViewInfo = ViewBindings.findChildViewById(rootView, id);
      if (imageViewInfo == null) {
        break missingId;
      }

      id = R.id.textViewSubtitle;
      TextView textViewSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewSubtitle == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with a ClassCastException, only after all
      // children were found.
      return new ConnectionStatusBinding((ConstraintLayout) rootView, binding_cannotConnect,
          binding_connected, imageViewInfo, textViewSubtitle, textViewTitle);
    }
    // Exceptions thrown inside the two nested bind calls do not pass through here; they leave this
    // method directly.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
