/*
 * Wraps one suggestion row so callers set its text through suggestionText without looking it up.
 * Only bind exists, and the root it is given must be a LinearLayout.
 */
package app.binding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dralevia.page365.R;

/**
 * Binds the address suggestion row: a clickable LinearLayout root with the suggested text.
 */
public final class SuggestContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView suggestionText;

  private SuggestContainerBinding(@NonNull LinearLayout rootView, @NonNull TextView suggestionText) {
    this.rootView = rootView;
    this.suggestionText = suggestionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SuggestContainerBinding bind(@NonNull View rootView) {
    // A missing text view throws at once, naming id/suggestionText. The root is cast only after
    // the lookup succeeds, so a missing child and a wrong root type give different exceptions.
    int id = R.id.suggestionText;
    TextView suggestionText = ViewBindings.findChildViewById(rootView, id);
    if (suggestionText == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new SuggestContainerBinding((LinearLayout) rootView, suggestionText);
  }
}
