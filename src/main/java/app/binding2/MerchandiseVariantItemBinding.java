/*
 * Binds a variant row with a ConstraintLayout root: a status Chip, a code TextView, and name and
 * description MaterialTextViews. bind looks them up in this order: chip, code, description, name.
 * It either returns a binding holding all four or throws with the first id not found. The binding
 * exposes only bind, so it wraps a row view the caller already has.
 */
package app.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.Chip;
import com.google.android.material.textview.MaterialTextView;
import com.dralevia.page365.R;

public final class MerchandiseVariantItemBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final ConstraintLayout rootView;

  @androidx.annotation.NonNull
  public final TextView codeText;

  @androidx.annotation.NonNull
  public final MaterialTextView descriptionText;

  @androidx.annotation.NonNull
  public final MaterialTextView nameText;

  @androidx.annotation.NonNull
  public final Chip statusChip;

  private MerchandiseVariantItemBinding(@androidx.annotation.NonNull final ConstraintLayout rootView,
      @androidx.annotation.NonNull final TextView codeText,
      @androidx.annotation.NonNull final MaterialTextView descriptionText,
      @androidx.annotation.NonNull final MaterialTextView nameText,
      @androidx.annotation.NonNull final Chip statusChip) {
    this.rootView = rootView;
    this.codeText = codeText;
    this.descriptionText = descriptionText;
    this.nameText = nameText;
    this.statusChip = statusChip;
  }

  @Override
  @androidx.annotation.NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static MerchandiseVariantItemBinding bind(@androidx.annotation.NonNull final View rootView) {
    // A missing view breaks out to report its id.
    int id;
    missingId: {
      id = R.id.chip_merchandise_detail_variant_item_status;
      final Chip statusChip = (Chip) ViewBindings.findChildViewById(rootView, id);
      if (statusChip == null) {
        break missingId;
      }

      // codeText is cast to a plain TextView, while description and name must be MaterialTextView;
      // a plain TextView under either of those ids fails the cast.
      id = R.id.textViewCode;
      final TextView codeText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (codeText == null) {
        break missingId;
      }

      id = R.id.textview_merchandise_detail_variant_item_description;
      final MaterialTextView descriptionText = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.textview_merchandise_detail_variant_item_name;
      final MaterialTextView nameText = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      // Constructor order is code, description, name, chip. Description and name share a type, so
      // swapping them would still compile.
      return new MerchandiseVariantItemBinding((ConstraintLayout) rootView, codeText, descriptionText, nameText, statusChip);
    }
    // Only reached through a break. If, say, only the name view is absent, the three earlier
    // lookups pass and the name id is reported.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
