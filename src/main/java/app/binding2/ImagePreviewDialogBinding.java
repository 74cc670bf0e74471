/*
 * Wraps an image preview dialog: a FrameLayout root with a progress bar, a toolbar and a
 * ViewPager. The one-argument inflate delegates to the three-argument form with no parent. That
 * form inflates fragment_dialog_image_preview and passes the new root to bind. bind finds the
 * three children by ID in order, and either builds the binding or throws a NullPointerException
 * naming the first missing ID.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.MaterialToolbar;
import com.dralevia.page365.R;

public final class ImagePreviewDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final ViewPager viewPager;

  private ImagePreviewDialogBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull MaterialToolbar toolbar,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImagePreviewDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToParent false, the parent.addView branch is never reached, so
    // this form cannot fail on the missing parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImagePreviewDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so bind always gets the dialog root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_dialog_image_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImagePreviewDialogBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    // For example, if only the toolbar is absent, the progress bar check passes and id becomes
    // R.id.toolbar_image_preview. The null check then breaks out, the message names
    // toolbar_image_preview, and the view pager is never looked up.
    missingId: {
      id = R.id.progressbar_image_preview;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      id = R.id.toolbar_image_preview;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }
      // This cast throws ClassCastException unless the root is a FrameLayout.
      return new ImagePreviewDialogBinding((FrameLayout) rootView, progressBar, toolbar, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
