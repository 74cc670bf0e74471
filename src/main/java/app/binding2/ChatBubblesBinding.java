/*
 * Wraps a LinearLayout that contains two included sub-layouts, each bound by its own binding
 * class: myBubble through ChatBubbleBinding and themBubble through ChatThemBubbleBinding. bind
 * finds each container view by ID under the root, passes it to the nested bind, and stores the
 * resulting bindings rather than the raw views.
 */
package app.binding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dralevia.page365.R;

public final class ChatBubblesBinding implements ViewBinding {
  private final LinearLayout root;

  @NonNull
  public final ChatBubbleBinding myBubble;

  @NonNull
  public final ChatThemBubbleBinding themBubble;

  private ChatBubblesBinding(@NonNull final LinearLayout root,
      @NonNull final ChatBubbleBinding myBubble,
      @NonNull final ChatThemBubbleBinding themBubble) {
    this.root = root;
    this.myBubble = myBubble;
    this.themBubble = themBubble;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ChatBubblesBinding bind(@NonNull final View rootView) {
    int id;
    missingId: {
      id = R.id.myBubble;
      final View myBubble = ViewBindings.findChildViewById(rootView, R.id.myBubble);
      if (myBubble != null) {
        // The nested bind runs before themBubble is looked up, so any exception it throws surfaces
        // before a missing themBubble could be reported.
        final ChatBubbleBinding myBubble_ = ChatBubbleBinding.bind(myBubble);
        id = R.id.themBubble;
        final View themBubble = ViewBindings.findChildViewById(rootView, R.id.themBubble);
        if (themBubble != null) {
          final ChatThemBubbleBinding themBubble_ = ChatThemBubbleBinding.bind(themBubble);
          // Reached only once both nested bindings exist; the root must be a LinearLayout or the
          // cast throws.
          return new ChatBubblesBinding((LinearLayout) rootView, myBubble_, themBubble_);
        }
      }
      break missingId;
    }
    // id names the first missing container, so if both are absent only myBubble is reported.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
