/*
 * Gives typed access to a book-bank list item whose root is a ConstraintLayout. inflate builds the
 * view from the item layout and passes it to bind. bind can also take an existing view; it
 * resolves the five child views by id and returns a binding only when every one is found,
 * otherwise it throws naming the first missing id.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.dralevia.page365.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BookBankItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView accountName;

  @NonNull
  public final TextView accountNo;

  @NonNull
  public final TextView bankName;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final ImageView slugImage;

  private BookBankItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView accountName,
      @NonNull TextView accountNo, @NonNull TextView bankName, @NonNull Guideline guidelineEnd,
      @NonNull ImageView slugImage) {
    this.rootView = rootView;
    this.accountName = accountName;
    this.accountNo = accountNo;
    this.bankName = bankName;
    this.guidelineEnd = guidelineEnd;
    this.slugImage = slugImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookBankItemBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added by hand below, so parent must be non-null whenever
    // attachToParent is true, since addView is called on it.
    View root = inflater.inflate(R.layout.item_book_bank_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookBankItemBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so a break leaves it holding the failing id. If accountName
    // and accountNo resolve but bankName is null, the message ends in id/bankName and the last two
    // lookups never run. A rootView that is not a ViewGroup makes findChildViewById return null at
    // once, so the first id is the one reported.
    int id;
    missingId: {
      id = R.id.accountName;
      TextView accountName = ViewBindings.findChildViewById(rootView, id);
      if (accountName == null) {
        break missingId;
      }

      id = R.id.accountNo;
      TextView accountNo = ViewBindings.findChildViewById(rootView, id);
      if (accountNo == null) {
        break missingId;
      }

      id = R.id.bankName;
      TextView bankName = ViewBindings.findChildViewById(rootView, id);
      if (bankName == null) {
        break missingId;
      }

      id = R.id.guidelineEnd;
      Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.imageViewSlug;
      ImageView slugImage = ViewBindings.findChildViewById(rootView, id);
      if (slugImage == null) {
        break missingId;
      }

      return new BookBankItemBinding((ConstraintLayout) rootView, accountName, accountNo, bankName,
          guidelineEnd, slugImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
