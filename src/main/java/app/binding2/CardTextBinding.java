/*
 * Wraps a card layout so callers reach its description and title text views as typed fields
 * instead of looking them up by ID. The static bind method looks up each child under the given
 * root in a fixed order, and only then builds the holder. The root must itself be a CardView.
 */
package app.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dralevia.page365.R;

public final class CardTextBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView title;

  private CardTextBinding(@NonNull CardView rootView, @NonNull TextView description,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.description = description;
    this.title = title;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardTextBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup jumps out of this labeled block to the single error path below. At that
    // point id still holds the ID that was not found.
    missingId: {
      id = R.id.textViewDescription;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new CardTextBinding((CardView) rootView, description, title);
    }
    // Turns the failing numeric ID into its resource name so the exception names the missing view.
    // For example, if the description lookup returned null, the title lookup never runs and the
    // message names the description ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
