/*
 * Binds a LinearLayout root holding a tag RecyclerView and a choice TextView. bind looks up the
 * list first and the text second, returns the binding only if both exist, and otherwise throws
 * with the first absent id. Only bind is offered, so the caller must supply an existing root view.
 */
package app.binding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dralevia.page365.R;

public final class CustomerTagEditBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final LinearLayout rootView;

  @androidx.annotation.NonNull
  public final TextView choiceText;

  @androidx.annotation.NonNull
  public final RecyclerView tagList;

  private CustomerTagEditBinding(@androidx.annotation.NonNull final LinearLayout rootView,
      @androidx.annotation.NonNull final TextView choiceText,
      @androidx.annotation.NonNull final RecyclerView tagList) {
    this.rootView = rootView;
    this.choiceText = choiceText;
    this.tagList = tagList;
  }

  @Override
  @androidx.annotation.NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static CustomerTagEditBinding bind(@androidx.annotation.NonNull final View rootView) {
    // A missing view breaks out to report its id.
    int id;
    missingId: {
      // Lookup order differs from constructor order: tagList is found first but passed last. So a
      // missing list is reported before a missing text view.
      id = R.id.recyclerview_customer_detail_tag_edit;
      final RecyclerView tagList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (tagList == null) {
        break missingId;
      }

      id = R.id.textview_customer_detail_tag_edit_choice;
      final TextView choiceText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (choiceText == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast.
      return new CustomerTagEditBinding((LinearLayout) rootView, choiceText, tagList);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
