/*
 * Holds typed references to the views of the add-product-category layout: a LinearLayout root with
 * a create button, a title edit field and an error message view. Callers either use one of the two
 * inflate methods, which both end in bind, or pass an already inflated root straight to bind. bind
 * resolves each child by ID in a fixed order and either returns a fully populated instance or
 * throws, so each public field is set once in the private constructor and is non-null from then
 * on.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dralevia.page365.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public final class AddProductCategoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView createButton;

  @NonNull
  public final MaterialEditText titleEditText;

  @NonNull
  public final AppCompatTextView errorMessageView;

  private AddProductCategoryBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView createButton, @NonNull MaterialEditText titleEditText,
      @NonNull AppCompatTextView errorMessageView) {
    this.rootView = rootView;
    this.createButton = createButton;
    this.titleEditText = titleEditText;
    this.errorMessageView = errorMessageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddProductCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root's layout_ attributes are not resolved against any parent
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddProductCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attachToParent is true; parent is still passed so
    // the root gets layout params from it, and attaching happens on the next line. attachToParent
    // true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_add_product_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddProductCategoryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the ID in id before looking it up, so when a lookup returns null the break
    // leaves id naming that view, and later IDs are not checked.
    missingId: {
      id = R.id.btnCreate;
      AppCompatTextView createButton = ViewBindings.findChildViewById(rootView, id);
      if (createButton == null) {
        break missingId;
      }

      id = R.id.edtTitle;
      MaterialEditText titleEditText = ViewBindings.findChildViewById(rootView, id);
      if (titleEditText == null) {
        break missingId;
      }

      id = R.id.tvErrorMessage;
      AppCompatTextView errorMessageView = ViewBindings.findChildViewById(rootView, id);
      if (errorMessageView == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new AddProductCategoryBinding((LinearLayout) rootView, createButton, titleEditText,
          errorMessageView);
    }
    // Turns the failing numeric ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
