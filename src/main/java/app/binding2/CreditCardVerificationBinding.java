/*
 * Binds the card-verification screen's scrolling form and exposes its ten controls as typed final
 * fields. inflate creates the tree from fragment_credit_card_verification and always ends in bind.
 * bind finds each control below the ScrollView in a fixed order and either builds the binding or
 * throws, naming the first control it could not find. Nothing here reads or checks what the user
 * typed; the binding only holds references.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dralevia.page365.R;

/**
 * Binds fragment_credit_card_verification (CreditCardVerificationFragment): the card form, its
 * description and the close and submit buttons.
 */
public final class CreditCardVerificationBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the root to ScrollView, so a root of any other type fails with
   * ClassCastException rather than the missing-view error.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * There are two close controls, this image and buttonClose, and bind treats both as required; a
   * layout lacking either one cannot be bound.
   */
  @NonNull
  public final ImageView imageViewClose;

  @NonNull
  public final ImageView logoPaymayaCard;

  @NonNull
  public final TextView textViewVerifyCardDescription;

  @NonNull
  public final EditText editCardVerificationName;

  @NonNull
  public final EditText editCardVerificationNumber;

  /**
   * Month and year are Spinners; nothing in this class gives them their choices.
   */
  @NonNull
  public final Spinner spinnerMonth;

  @NonNull
  public final Spinner spinnerYear;

  @NonNull
  public final EditText editCardVerificationLastDigits;

  @NonNull
  public final Button buttonClose;

  @NonNull
  public final Button buttonSubmit;

  /**
   * All eleven references are set once here and never reassigned.
   */
  private CreditCardVerificationBinding(@NonNull ScrollView rootView, @NonNull ImageView imageViewClose, @NonNull ImageView logoPaymayaCard, @NonNull TextView textViewVerifyCardDescription, @NonNull EditText editCardVerificationName, @NonNull EditText editCardVerificationNumber, @NonNull Spinner spinnerMonth, @NonNull Spinner spinnerYear, @NonNull EditText editCardVerificationLastDigits, @NonNull Button buttonClose, @NonNull Button buttonSubmit) {
    this.rootView = rootView;
    this.imageViewClose = imageViewClose;
    this.logoPaymayaCard = logoPaymayaCard;
    this.textViewVerifyCardDescription = textViewVerifyCardDescription;
    this.editCardVerificationName = editCardVerificationName;
    this.editCardVerificationNumber = editCardVerificationNumber;
    this.spinnerMonth = spinnerMonth;
    this.spinnerYear = spinnerYear;
    this.editCardVerificationLastDigits = editCardVerificationLastDigits;
    this.buttonClose = buttonClose;
    this.buttonSubmit = buttonSubmit;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * attachToRoot is false so inflate hands back the ScrollView itself for bind. A non-null parent
   * still supplies the layout params. When attachToParent is true the view is added afterwards,
   * which requires parent to be non-null.
   */
  @NonNull
  public static CreditCardVerificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_credit_card_verification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreditCardVerificationBinding bind(@NonNull View rootView) {
    // Each step stores the id before its lookup, so breaking out of the labelled block leaves id
    // holding the id of the view that came back null.
    int id;
    missingId: {
      id = R.id.imageViewClose;
      ImageView imageViewClose = ViewBindings.findChildViewById(rootView, id);
      if (imageViewClose == null) {
        break missingId;
      }

      id = R.id.logoPaymayaCard;
      ImageView logoPaymayaCard = ViewBindings.findChildViewById(rootView, id);
      if (logoPaymayaCard == null) {
        break missingId;
      }

      id = R.id.textViewVerifyCardDescription;
      TextView textViewVerifyCardDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewVerifyCardDescription == null) {
        break missingId;
      }

      id = R.id.editCardVerificationName;
      EditText editCardVerificationName = ViewBindings.findChildViewById(rootView, id);
      if (editCardVerificationName == null) {
        break missingId;
      }

      id = R.id.editCardVerificationNumber;
      EditText editCardVerificationNumber = ViewBindings.findChildViewById(rootView, id);
      if (editCardVerificationNumber == null) {
        break missingId;
      }

      id = R.id.spinnerMonth;
      Spinner spinnerMonth = ViewBindings.findChildViewById(rootView, id);
      if (spinnerMonth == null) {
        break missingId;
      }

      id = R.id.spinnerYear;
      Spinner spinnerYear = ViewBindings.findChildViewById(rootView, id);
      if (spinnerYear == null) {
        break missingId;
      }

      id = R.id.editCardVerificationLastDigits;
      EditText editCardVerificationLastDigits = ViewBindings.findChildViewById(rootView, id);
      if (editCardVerificationLastDigits == null) {
        break missingId;
      }

      id = R.id.buttonClose;
      Button buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.buttonSubmit;
      Button buttonSubmit = ViewBindings.findChildViewById(rootView, id);
      if (buttonSubmit == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; this is where the root's type is checked.
      return new CreditCardVerificationBinding((ScrollView) rootView, imageViewClose, logoPaymayaCard, textViewVerifyCardDescription, editCardVerificationName, editCardVerificationNumber, spinnerMonth, spinnerYear, editCardVerificationLastDigits, buttonClose, buttonSubmit);
    }
    // For example, a layout without spinnerYear produces a message ending in id/spinnerYear. The
    // error is raised at bind time, before any field could be used.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
