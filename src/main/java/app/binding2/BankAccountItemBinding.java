/*
 * Holds direct references to the views of the bank account item layout, so callers can read and
 * change them without repeated lookups. Callers get an instance from inflate, which creates the
 * layout and passes its root to bind, or from bind on a root that is already inflated. bind
 * resolves each required child by id and stops at the first one that is absent, throwing a
 * NullPointerException that names it. Otherwise every reference is fixed in a final field for the
 * life of the instance.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dralevia.page365.R;

/**
 * View binding class for {@link com.dralevia.page365.R.layout#item_bank_account}.
 */
public final class BankAccountItemBinding implements ViewBinding {

  @NonNull
  private final CardView root;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final TextView bankNameText;

  @NonNull
  public final TextView accountNameText;

  @NonNull
  public final TextView accountNumberText;

  @NonNull
  public final TextView codeText;

  @NonNull
  public final SwitchCompat bankSwitch;

  @NonNull
  public final AppCompatImageView deleteAccountButton;

  @NonNull
  public final ImageView logoImage;

  /**
   * Private, so instances come only from bind, which has already checked that no argument is null.
   */
  private BankAccountItemBinding(@NonNull CardView root, @NonNull CardView cardView,
      @NonNull Barrier barrier, @NonNull TextView bankNameText, @NonNull TextView accountNameText,
      @NonNull TextView accountNumberText, @NonNull TextView codeText,
      @NonNull SwitchCompat bankSwitch, @NonNull AppCompatImageView deleteAccountButton,
      @NonNull ImageView logoImage) {
    this.root = root;
    this.cardView = cardView;
    this.barrier = barrier;
    this.bankNameText = bankNameText;
    this.accountNameText = accountNameText;
    this.accountNumberText = accountNumberText;
    this.codeText = codeText;
    this.bankSwitch = bankSwitch;
    this.deleteAccountButton = deleteAccountButton;
    this.logoImage = logoImage;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return root;
  }

  /**
   * Looks up views in a fixed order: barrier, delete button, logo, switch, code, account name,
   * account number, bank name. The first lookup that returns null decides the error, so if both
   * ivLogo and tvBankName are absent, the message names only ivLogo.
   */
  @NonNull
  public static BankAccountItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, R.id.barrier);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.btnDeleteAccount;
      AppCompatImageView deleteAccountButton = ViewBindings.findChildViewById(rootView, R.id.btnDeleteAccount);
      if (deleteAccountButton == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, R.id.ivLogo);
      if (logoImage == null) {
        break missingId;
      }

      // A cast, not a lookup: a root that is not a CardView throws ClassCastException here, but
      // only after the first three lookups have passed.
      CardView cardView = (CardView) rootView;

      id = R.id.switch_bank_account;
      SwitchCompat bankSwitch = ViewBindings.findChildViewById(rootView, R.id.switch_bank_account);
      if (bankSwitch == null) {
        break missingId;
      }

      id = R.id.textViewCod;
      TextView codeText = ViewBindings.findChildViewById(rootView, R.id.textViewCod);
      if (codeText == null) {
        break missingId;
      }

      id = R.id.tvAccountName;
      TextView accountNameText = ViewBindings.findChildViewById(rootView, R.id.tvAccountName);
      if (accountNameText == null) {
        break missingId;
      }

      id = R.id.tvBankAccountNumber;
      TextView accountNumberText = ViewBindings.findChildViewById(rootView, R.id.tvBankAccountNumber);
      if (accountNumberText == null) {
        break missingId;
      }

      id = R.id.tvBankName;
      TextView bankNameText = ViewBindings.findChildViewById(rootView, R.id.tvBankName);
      if (bankNameText == null) {
        break missingId;
      }

      return new BankAccountItemBinding((CardView) rootView, cardView, barrier, bankNameText,
          accountNameText, accountNumberText, codeText, bankSwitch, deleteAccountButton,
          logoImage);
    }
    // Reached only through a break, while id still holds the lookup that failed; getResourceName
    // turns it into the package:type/name form, so a missing barrier gives a message ending in
    // id/barrier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static BankAccountItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the call returns the item's own root rather than the
    // parent, while parent still supplies the layout params; the view is then added by hand if
    // asked.
    View root = inflater.inflate(R.layout.item_bank_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so a missing child throws after the view has already been attached
    // to parent.
    return bind(root);
  }
}
