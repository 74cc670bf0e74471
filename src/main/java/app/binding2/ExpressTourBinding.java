/*
 * Wraps an express tour screen inside a NestedScrollView. Its children are next and previous
 * buttons, a close image, a page indicator, two description texts and a wrap-content view pager.
 * bind looks the seven children up by ID in that order and builds the binding only when each one
 * is found. The first lookup that returns null stops the search. id then still holds that view's
 * resource ID, which is turned into a name for the thrown NullPointerException.
 */
package app.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dralevia.page365.R;
import com.dralevia.page365.custom.viewpager.WrapContentViewpager;
import com.rd.PageIndicatorView;

public final class ExpressTourBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final AppCompatButton nextButton;

  @NonNull
  public final AppCompatButton previousButton;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final PageIndicatorView pageIndicator;

  @NonNull
  public final TextView description1;

  @NonNull
  public final TextView description2;

  @NonNull
  public final WrapContentViewpager viewPager;

  private ExpressTourBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatButton nextButton, @NonNull AppCompatButton previousButton,
      @NonNull ImageView closeImage, @NonNull PageIndicatorView pageIndicator,
      @NonNull TextView description1, @NonNull TextView description2,
      @NonNull WrapContentViewpager viewPager) {
    this.rootView = rootView;
    this.nextButton = nextButton;
    this.previousButton = previousButton;
    this.closeImage = closeImage;
    this.pageIndicator = pageIndicator;
    this.description1 = description1;
    this.description2 = description2;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ExpressTourBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    // Seven checks share one exit, since each null breaks to the throw after this block. Adding a
    // view therefore means adding its lookup, its null check and its constructor argument
    // together.
    missingId: {
      id = R.id.button_page365express_tour_next;
      AppCompatButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }
      id = R.id.button_page365express_tour_previous;
      AppCompatButton previousButton = ViewBindings.findChildViewById(rootView, id);
      if (previousButton == null) {
        break missingId;
      }
      id = R.id.imageview_page365express_tour_close;
      ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }
      // A child with this ID that is not a PageIndicatorView makes the assignment throw
      // ClassCastException, not the missing-view exception.
      id = R.id.pageindicatorview_profile_image_slider_indicator;
      PageIndicatorView pageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pageIndicator == null) {
        break missingId;
      }
      id = R.id.textview_page365express_tour_description1;
      TextView description1 = ViewBindings.findChildViewById(rootView, id);
      if (description1 == null) {
        break missingId;
      }
      id = R.id.textview_page365express_tour_description2;
      TextView description2 = ViewBindings.findChildViewById(rootView, id);
      if (description2 == null) {
        break missingId;
      }
      // The view pager is checked last. If it and an earlier view are both missing, only the
      // earlier one is named in the message.
      id = R.id.viewpager_page365express_tour;
      WrapContentViewpager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }
      // Argument order must match the constructor's parameters. The two buttons and the two
      // descriptions share types, so swapping either pair would still compile.
      return new ExpressTourBinding((NestedScrollView) rootView, nextButton, previousButton,
          closeImage, pageIndicator, description1, description2, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
