/*
 * Binds a ConstraintLayout holding a button, an image and two texts. The caller inflates the
 * layout, and bind resolves the four children by id, returning the binding or throwing for the
 * first absent id.
 */
package app.binding2;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dralevia.page365.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ProductAddBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button addProductButton;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  private ProductAddBinding(@NonNull ConstraintLayout rootView, @NonNull Button addProductButton,
      @NonNull ImageView image, @NonNull TextView firstText, @NonNull TextView secondText) {
    this.rootView = rootView;
    this.addProductButton = addProductButton;
    this.image = image;
    this.firstText = firstText;
    this.secondText = secondText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductAddBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup so that the break leaves it on the failing view. If
    // imageView is missing, the message names it, and textView1 and textView2 are not searched.
    missingId: {
      id = R.id.buttonAddProduct;
      Button addProductButton = ViewBindings.findChildViewById(rootView, id);
      if (addProductButton == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded. The cast requires the bound root to be a
      // ConstraintLayout.
      return new ProductAddBinding((ConstraintLayout) rootView, addProductButton, image, firstText,
          secondText);
    }
    // getResourceName gives the readable "package:type/entry" name of the id left by the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
