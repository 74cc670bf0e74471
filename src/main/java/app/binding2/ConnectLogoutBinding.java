/*
 * Gives typed access to a card holding connect and logout buttons, an image, a connection status
 * text and a title. bind looks up the five children one by one, and the first one missing aborts
 * the whole bind with a NullPointerException naming its resource. The root must be a CardView.
 * Callers then work with the fields directly, and getRoot returns the card so it can be attached
 * to a parent.
 */
package app.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dralevia.page365.R;

public final class ConnectLogoutBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatButton connectButton;

  @NonNull
  public final AppCompatButton logoutButton;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView connected;

  @NonNull
  public final TextView title;

  private ConnectLogoutBinding(@NonNull CardView rootView,
      @NonNull AppCompatButton connectButton, @NonNull AppCompatButton logoutButton,
      @NonNull ImageView image, @NonNull TextView connected, @NonNull TextView title) {
    this.rootView = rootView;
    this.connectButton = connectButton;
    this.logoutButton = logoutButton;
    this.image = image;
    this.connected = connected;
    this.title = title;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ConnectLogoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookups run in this order, so when several views are missing only the first one is
      // reported. If the connect button is among them, it is always the one named.
      id = R.id.buttonConnect;
      AppCompatButton connectButton = ViewBindings.findChildViewById(rootView, id);
      if (connectButton == null) {
        break missingId;
      }

      id = R.id.buttonLogout;
      AppCompatButton logoutButton = ViewBindings.findChildViewById(rootView, id);
      if (logoutButton == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.textViewConnected;
      TextView connected = ViewBindings.findChildViewById(rootView, id);
      if (connected == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Only reached after all five lookups succeed, so no field of the new instance is null.
      return new ConnectLogoutBinding((CardView) rootView, connectButton, logoutButton, image,
          connected, title);
    }
    // getResourceName turns the numeric ID left in id into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
