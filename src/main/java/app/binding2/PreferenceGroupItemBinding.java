/*
 * Wraps a preference group card: a CardView root holding a header text view and a RecyclerView.
 * bind finds the list and then the header by ID. It either wraps them with the root or throws a
 * NullPointerException naming the first missing ID.
 */
package app.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dralevia.page365.R;

public final class PreferenceGroupItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView header;

  private PreferenceGroupItemBinding(@NonNull CardView rootView,
      @NonNull RecyclerView recyclerView, @NonNull TextView header) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.header = header;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferenceGroupItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    missingId: {
      // The list is looked up before the header, although the header field is declared second.
      // Lookup order only decides which ID is reported when several are missing.
      id = R.id.recyclerview_preference_group_item;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      id = R.id.textview_preference_group_item_header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // This cast throws ClassCastException if the root is not a CardView.
      return new PreferenceGroupItemBinding((CardView) rootView, recyclerView, header);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
