/*
 * Binds a ConstraintLayout holding an invoice button, three tax option buttons and two text views.
 * bind finds each child by ID, stops at the first missing one and throws with its resource name.
 * Only then do all six children go with the root into the private constructor. Once constructed,
 * every field is a fixed, non-null reference for the life of the instance.
 */
package app.binding2;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dralevia.page365.R;

public final class InvoiceTaxBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button invoice;

  @NonNull
  public final Button taxAbbreviated;

  @NonNull
  public final Button taxFull;

  @NonNull
  public final Button taxMix;

  /**
   * Bound to R.id.textView1. secondText below is bound to R.id.textView2.
   */
  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  private InvoiceTaxBinding(@NonNull ConstraintLayout rootView, @NonNull Button invoice,
      @NonNull Button taxAbbreviated, @NonNull Button taxFull, @NonNull Button taxMix,
      @NonNull TextView firstText, @NonNull TextView secondText) {
    this.rootView = rootView;
    this.invoice = invoice;
    this.taxAbbreviated = taxAbbreviated;
    this.taxFull = taxFull;
    this.taxMix = taxMix;
    this.firstText = firstText;
    this.secondText = secondText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InvoiceTaxBinding bind(@NonNull View rootView) {
    int id;
    // Each failed check breaks out of this block instead of throwing in place. The six lookups
    // thus share one error path, and id tells it which lookup failed.
    missingId: {
      id = R.id.buttonInvoice;
      Button invoice = ViewBindings.findChildViewById(rootView, id);
      if (invoice == null) {
        break missingId;
      }

      id = R.id.buttonTaxAbbreviated;
      Button taxAbbreviated = ViewBindings.findChildViewById(rootView, id);
      if (taxAbbreviated == null) {
        break missingId;
      }

      id = R.id.buttonTaxFull;
      Button taxFull = ViewBindings.findChildViewById(rootView, id);
      if (taxFull == null) {
        break missingId;
      }

      id = R.id.buttonTaxMix;
      Button taxMix = ViewBindings.findChildViewById(rootView, id);
      if (taxMix == null) {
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

      // The cast assumes the root is a ConstraintLayout. Any other root type fails with
      // ClassCastException even when all children are found.
      return new InvoiceTaxBinding((ConstraintLayout) rootView, invoice, taxAbbreviated, taxFull,
          taxMix, firstText, secondText);
    }
    // For example, if buttonTaxFull is absent, id still holds that ID here and the two text view
    // lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
