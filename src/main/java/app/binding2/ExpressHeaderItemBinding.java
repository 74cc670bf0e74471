/*
 * Binds a list header row that holds a chip text, a second text and an included layout wrapped as
 * ImageFlowBinding. inflate builds the row from its layout resource and hands it to bind, which
 * finds the three children in order, binds the included one immediately, and returns the typed
 * binding or throws naming the first missing ID.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dralevia.page365.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ExpressHeaderItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView chip;

  @NonNull
  public final ImageFlowBinding partner;

  @NonNull
  public final TextView textView1;

  private ExpressHeaderItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView chip,
      @NonNull ImageFlowBinding partner, @NonNull TextView textView1) {
    this.rootView = rootView;
    this.chip = chip;
    this.partner = partner;
    this.textView1 = textView1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExpressHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The fully qualified R class is the same one imported at the top; parent is passed only for
    // layout parameters, and addView below does the attaching, so it needs a non-null parent.
    View root = inflater.inflate(com.dralevia.page365.R.layout.item_page365_express_header_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExpressHeaderItemBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one is reported below.
    int id;
    missingId: {
      id = R.id.chip;
      TextView chip = ViewBindings.findChildViewById(rootView, id);
      if (chip == null) {
        break missingId;
      }

      id = com.dralevia.page365.R.id.partner;
      View partner = ViewBindings.findChildViewById(rootView, id);
      if (partner == null) {
        break missingId;
      }
      // Any exception from the nested bind leaves this method directly, so textView1 is not
      // searched in that case.
      ImageFlowBinding binding_partner = ImageFlowBinding.bind(partner);

      id = com.dralevia.page365.R.id.textView1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      return new ExpressHeaderItemBinding((ConstraintLayout) rootView, chip, binding_partner,
          textView1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
