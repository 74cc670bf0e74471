/*
 * Wraps a LinearLayout row for a chat order update and exposes its title and subtitle TextViews.
 * Only bind is offered, so the caller supplies an inflated root. bind looks up the subtitle first,
 * then the title, and either builds the binding or throws naming the first ID it could not find.
 */
package app.binding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dralevia.page365.R;

public final class ChatOrderUpdateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView titleView;

  private ChatOrderUpdateBinding(@NonNull LinearLayout rootView, @NonNull TextView subtitleView,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.subtitleView = subtitleView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatOrderUpdateBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The subtitle is checked before the title, so if both are absent the exception names the
      // subtitle ID.
      id = R.id.textview_chat_order_update_subtitle;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.textview_chat_order_update_title;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException, even though both
      // children were found.
      return new ChatOrderUpdateBinding((LinearLayout) rootView, subtitleView, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
