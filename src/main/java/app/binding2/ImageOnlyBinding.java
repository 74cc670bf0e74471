/*
 * Wraps a layout that is just one ImageView, exposing it both as the root and as the image field.
 * There are no child lookups, so bind only checks for null and casts.
 */
package app.binding2;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ImageOnlyBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView image;

  private ImageOnlyBinding(@NonNull ImageView rootView, @NonNull ImageView image) {
    this.rootView = rootView;
    this.image = image;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageOnlyBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Both fields refer to the same view. A root that is not an ImageView throws
    // ClassCastException here.
    return new ImageOnlyBinding((ImageView) rootView, (ImageView) rootView);
  }
}
