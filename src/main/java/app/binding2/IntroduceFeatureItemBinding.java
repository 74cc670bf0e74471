/*
 * Gives typed access to one item of the feature introduction list: a ConstraintLayout holding a
 * button, an image, a Space and two text views. inflate creates the item layout, using parent only
 * for layout params, optionally adds it to parent, and hands it to bind. bind resolves the five
 * children in field order and fails on the first absent one, so an instance exists only when all
 * five views were found.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dralevia.page365.R;

public final class IntroduceFeatureItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up by R.id.button1, not by an ID matching the field name.
   */
  @NonNull
  public final Button button;

  /**
   * Looked up by R.id.imageView1.
   */
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final Space spacer;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  private IntroduceFeatureItemBinding(@NonNull ConstraintLayout rootView, @NonNull Button button,
      @NonNull ImageView imageView, @NonNull Space spacer, @NonNull TextView textView1,
      @NonNull TextView textView2) {
    this.rootView = rootView;
    this.button = button;
    this.imageView = imageView;
    this.spacer = spacer;
    this.textView1 = textView1;
    this.textView2 = textView2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntroduceFeatureItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Lookups run button1, imageView1, spacer, textView1, textView2; for example, with both
      // spacer and textView2 absent, the loop stops at spacer and the exception names spacer.
      id = R.id.button1;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.imageView1;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.spacer;
      Space spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root.
      return new IntroduceFeatureItemBinding((ConstraintLayout) rootView, button, imageView, spacer,
          textView1, textView2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static IntroduceFeatureItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here whatever attachToParent is; attachToParent true with a null
    // parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_introduce_feature_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
