/*
 * Binds a ConstraintLayout holding a learn-more button, a partner label, a Flow helper and six
 * logo ImageViews numbered 1 to 6. bind requires all nine children and tries them in a fixed
 * order: button, flow, logos 1 through 6, then label. It throws a NullPointerException naming the
 * first missing ID. CourierProfileBinding builds one of these from its info view, so a failure
 * here also ends that outer bind.
 */
package app.binding2;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dralevia.page365.R;

public final class PartnerBinding implements ViewBinding {
  private final ConstraintLayout root;

  @NonNull
  public final Button learnMoreButton;

  /**
   * Flow is a ConstraintLayout helper that arranges referenced views; this class only stores it
   * for callers to adjust.
   */
  @NonNull
  public final Flow flow;

  /**
   * logo1 to logo6 map one to one to imageView1 through imageView6, and each is a separate
   * required lookup.
   */
  @NonNull
  public final ImageView logo1;

  @NonNull
  public final ImageView logo2;

  @NonNull
  public final ImageView logo3;

  @NonNull
  public final ImageView logo4;

  @NonNull
  public final ImageView logo5;

  @NonNull
  public final ImageView logo6;

  @NonNull
  public final TextView partnerLabel;

  /**
   * logo1 to logo6 share a type, so swapping two arguments would still compile but bind the wrong
   * views; the order here matches the lookups in bind.
   */
  private PartnerBinding(@NonNull final ConstraintLayout root,
      @NonNull final Button learnMoreButton, @NonNull final Flow flow,
      @NonNull final ImageView logo1, @NonNull final ImageView logo2,
      @NonNull final ImageView logo3, @NonNull final ImageView logo4,
      @NonNull final ImageView logo5, @NonNull final ImageView logo6,
      @NonNull final TextView partnerLabel) {
    this.root = root;
    this.learnMoreButton = learnMoreButton;
    this.flow = flow;
    this.logo1 = logo1;
    this.logo2 = logo2;
    this.logo3 = logo3;
    this.logo4 = logo4;
    this.logo5 = logo5;
    this.logo6 = logo6;
    this.partnerLabel = partnerLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static PartnerBinding bind(@NonNull final View rootView) {
    // id follows the lookup in progress. For example, with buttonLearnMore, flow and imageView1 to
    // imageView3 found, a missing imageView4 leaves id at R.id.imageView4, and the message names
    // it.
    int id;
    missingId: {
      id = R.id.buttonLearnMore;
      final Button learnMoreButton = ViewBindings.findChildViewById(rootView, R.id.buttonLearnMore);
      if (learnMoreButton != null) {
        id = R.id.flow;
        final Flow flow = ViewBindings.findChildViewById(rootView, R.id.flow);
        if (flow != null) {
          id = R.id.imageView1;
          final ImageView logo1 = ViewBindings.findChildViewById(rootView, R.id.imageView1);
          if (logo1 != null) {
            id = R.id.imageView2;
            final ImageView logo2 = ViewBindings.findChildViewById(rootView, R.id.imageView2);
            if (logo2 != null) {
              id = R.id.imageView3;
              final ImageView logo3 = ViewBindings.findChildViewById(rootView, R.id.imageView3);
              if (logo3 != null) {
                id = R.id.imageView4;
                final ImageView logo4 = ViewBindings.findChildViewById(rootView, R.id.imageView4);
                if (logo4 != null) {
                  id = R.id.imageView5;
                  final ImageView logo5 = ViewBindings.findChildViewById(rootView, R.id.imageView5);
                  if (logo5 != null) {
                    id = R.id.imageView6;
                    final ImageView logo6 = ViewBindings.findChildViewById(rootView, R.id.imageView6);
                    if (logo6 != null) {
                      id = R.id.textViewPartner;
                      final TextView partnerLabel = ViewBindings.findChildViewById(rootView, R.id.textViewPartner);
                      if (partnerLabel != null) {
                        // Reached only after all nine lookups succeed; the root must be a
                        // ConstraintLayout for the cast to work.
                        return new PartnerBinding((ConstraintLayout) rootView, learnMoreButton, flow, logo1, logo2, logo3, logo4, logo5, logo6, partnerLabel);
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
      break missingId;
    }
    // Converts the failing ID to its resource name for the exception text.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
