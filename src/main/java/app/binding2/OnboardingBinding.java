/*
 * Binds a ConstraintLayout screen with about and login buttons, a Guideline, a ViewPager2 pager
 * and a WormDotsIndicator page indicator. bind looks up the five children in a fixed order, stops
 * at the first one missing and reports its resource name; otherwise it stores them through the
 * private constructor. Nothing here connects the indicator to the pager or sets an adapter; code
 * that uses the binding has to do that.
 */
package app.binding2;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.dralevia.page365.R;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

public final class OnboardingBinding implements ViewBinding {
  private final ConstraintLayout root;

  @NonNull
  public final Button aboutButton;

  @NonNull
  public final Button loginButton;

  /**
   * A Guideline is a positioning helper with no visible content, but it is still a required
   * lookup, so its absence fails the whole bind.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final WormDotsIndicator pageIndicator;

  @NonNull
  public final ViewPager2 pager;

  private OnboardingBinding(@NonNull final ConstraintLayout root,
      @NonNull final Button aboutButton, @NonNull final Button loginButton,
      @NonNull final Guideline guideline, @NonNull final WormDotsIndicator pageIndicator,
      @NonNull final ViewPager2 pager) {
    this.root = root;
    this.aboutButton = aboutButton;
    this.loginButton = loginButton;
    this.guideline = guideline;
    this.pageIndicator = pageIndicator;
    this.pager = pager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static OnboardingBinding bind(@NonNull final View rootView) {
    int id;
    missingId: {
      // With buttonAbout and buttonLogin present and guideline missing, id is R.id.guideline when
      // the block is left, so that ID is named.
      id = R.id.buttonAbout;
      final Button aboutButton = ViewBindings.findChildViewById(rootView, R.id.buttonAbout);
      if (aboutButton != null) {
        id = R.id.buttonLogin;
        final Button loginButton = ViewBindings.findChildViewById(rootView, R.id.buttonLogin);
        if (loginButton != null) {
          id = R.id.guideline;
          final Guideline guideline = ViewBindings.findChildViewById(rootView, R.id.guideline);
          if (guideline != null) {
            id = R.id.pageIndicatorView;
            final WormDotsIndicator pageIndicator = ViewBindings.findChildViewById(rootView, R.id.pageIndicatorView);
            if (pageIndicator != null) {
              id = R.id.viewPager;
              // viewPager is checked last, so a layout missing both pageIndicatorView and
              // viewPager reports only pageIndicatorView.
              final ViewPager2 pager = ViewBindings.findChildViewById(rootView, R.id.viewPager);
              if (pager != null) {
                return new OnboardingBinding((ConstraintLayout) rootView, aboutButton, loginButton, guideline, pageIndicator, pager);
              }
            }
          }
        }
      }
      break missingId;
    }
    // The message names whichever ID id held at the break.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
