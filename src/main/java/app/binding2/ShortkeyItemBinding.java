/*
 * Binds a LinearLayout row with a preview image and code and message text views. bind looks the
 * three up by ID, stops at the first missing one and throws with its resource name. It then casts
 * the root and stores the views in final fields.
 */
package app.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dralevia.page365.R;

public final class ShortkeyItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView preview;

  @NonNull
  public final TextView code;

  @NonNull
  public final TextView message;

  private ShortkeyItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView preview,
      @NonNull TextView code, @NonNull TextView message) {
    this.rootView = rootView;
    this.preview = preview;
    this.code = code;
    this.message = message;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShortkeyItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The order here decides which ID the error names when more than one view is absent. The
      // preview is checked first and the message last.
      id = R.id.imageview_settings_shortkey_item_preview;
      ImageView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.textview_settings_shortkey_item_code;
      TextView code = ViewBindings.findChildViewById(rootView, id);
      if (code == null) {
        break missingId;
      }

      id = R.id.textview_settings_shortkey_item_message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // Reached only with all three views found, so callers may use every field without null
      // checks.
      return new ShortkeyItemBinding((LinearLayout) rootView, preview, code, message);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
