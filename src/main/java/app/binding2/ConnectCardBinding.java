/*
 * Holds typed references into a CardView that contains a connect button, a connected-status text
 * and a title text. Only bind is offered, so the card must already be inflated. bind finds
 * buttonConnect, textViewConnected and textViewTitle in that order and returns a binding only when
 * all three are present, otherwise it throws with the name of the first absent ID.
 */
package app.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dralevia.page365.R;

public final class ConnectCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatButton buttonConnect;

  @NonNull
  public final TextView textViewConnected;

  @NonNull
  public final TextView textViewTitle;

  private ConnectCardBinding(@NonNull CardView rootView, @NonNull AppCompatButton buttonConnect,
      @NonNull TextView textViewConnected, @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.buttonConnect = buttonConnect;
    this.textViewConnected = textViewConnected;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ConnectCardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // findChildViewById returns null when no view under rootView has the ID; if a view is found
      // but is not an AppCompatButton, the assignment throws ClassCastException instead of
      // reaching the null check.
      id = R.id.buttonConnect;
      AppCompatButton buttonConnect = ViewBindings.findChildViewById(rootView, id);
      if (buttonConnect == null) {
        break missingId;
      }

      id = R.id.textViewConnected;
      TextView textViewConnected = ViewBindings.findChildViewById(rootView, id);
      if (textViewConnected == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      // The cast requires the root to be a CardView.
      return new ConnectCardBinding((CardView) rootView, buttonConnect, textViewConnected,
          textViewTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
