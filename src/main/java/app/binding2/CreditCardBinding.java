/*
 * Binds the credit card row layout and holds its card image, switch and title text. bind resolves
 * these three children in order and throws a NullPointerException naming the first one absent.
 * Otherwise it casts the root to ConstraintLayout and returns the filled instance.
 */
package app.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dralevia.page365.R;

public final class CreditCardBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView cardImage;

  @NonNull
  public final SwitchCompat cardSwitch;

  @NonNull
  public final TextView titleText;

  private CreditCardBinding(@NonNull ConstraintLayout root, @NonNull ImageView cardImage,
      @NonNull SwitchCompat cardSwitch, @NonNull TextView titleText) {
    this.root = root;
    this.cardImage = cardImage;
    this.cardSwitch = cardSwitch;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Example: with switch1 missing, id is set to that id, the lookup returns null, and the break
   * skips textView1 entirely, so the message names switch1.
   */
  @NonNull
  public static CreditCardBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.imageViewCreditCard;
      ImageView cardImage = ViewBindings.findChildViewById(rootView, R.id.imageViewCreditCard);
      if (cardImage == null) {
        break missingId;
      }

      id = R.id.switch1;
      SwitchCompat cardSwitch = ViewBindings.findChildViewById(rootView, R.id.switch1);
      if (cardSwitch == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView titleText = ViewBindings.findChildViewById(rootView, R.id.textView1);
      if (titleText == null) {
        break missingId;
      }

      // The root cast is the last step, so a root of another type passes all three lookups and
      // then throws ClassCastException.
      return new CreditCardBinding((ConstraintLayout) rootView, cardImage, cardSwitch, titleText);
    }
    // id still holds the lookup that failed; getResourceName expands it into the full resource
    // name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
