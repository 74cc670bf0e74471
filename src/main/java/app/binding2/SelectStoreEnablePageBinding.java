/*
 * Wraps a store page card with a floating text button for adding a page. bind finds the button by
 * ID, then exposes the CardView root both through getRoot() and through the card field. A missing
 * button ends in a NullPointerException naming its ID.
 */
package app.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dralevia.page365.R;
import com.dralevia.page365.custom.view.FloatingTextButton;

public final class SelectStoreEnablePageBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final FloatingTextButton addPageButton;

  @NonNull
  public final CardView card;

  private SelectStoreEnablePageBinding(@NonNull CardView rootView,
      @NonNull FloatingTextButton addPageButton, @NonNull CardView card) {
    this.rootView = rootView;
    this.addPageButton = addPageButton;
    this.card = card;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectStoreEnablePageBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.button_select_store_enable_page_add;
      FloatingTextButton addPageButton = ViewBindings.findChildViewById(rootView, id);
      if (addPageButton == null) {
        break missingId;
      }
      // The card is the root itself rather than a child, so it is taken by cast instead of lookup.
      // The cast runs only after the button is found, and a root that is not a CardView then
      // throws ClassCastException.
      CardView card = (CardView) rootView;

      return new SelectStoreEnablePageBinding((CardView) rootView, addPageButton, card);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
