/*
 * Holds typed references to an order detail screen whose root is a LinearLayout. The views are a
 * toolbar plus title and subtitle texts, a bill-assign card with its container, avatar and name,
 * an order spinner container, a button container, previous and next texts, a prompts text, a tab
 * layout, a swipe-refresh layout and a swipeable view pager. bind resolves all fifteen views by id
 * in a fixed sequence and only then constructs the binding, so every public field of a returned
 * instance is non-null. The first absent id stops the sequence and is reported through a
 * NullPointerException.
 */
package app.binding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;
import com.dralevia.page365.R;
import com.dralevia.page365.custom.view.CustomSwipeRefreshLayout;
import com.dralevia.page365.custom.viewpager.CustomSwipeableViewPager;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class OrderDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * billAssignCardContainer and billAssignContainer are resolved separately by their own ids, and
   * both must exist for bind to succeed.
   */
  @NonNull
  public final CardView billAssignCardContainer;

  @NonNull
  public final ConstraintLayout billAssignContainer;

  @NonNull
  public final AppCompatImageView imageViewBillAssignAvatar;

  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final LinearLayout orderSpinnerContainer;

  @NonNull
  public final CustomSwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView billAssignName;

  @NonNull
  public final TextView nextButton;

  @NonNull
  public final TextView previousButton;

  @NonNull
  public final TextView promptsText;

  @NonNull
  public final TextView toolbarSubtitle;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final CustomSwipeableViewPager viewPager;

  private OrderDetailBinding(@NonNull LinearLayout rootView,
      @NonNull CardView billAssignCardContainer,
      @NonNull ConstraintLayout billAssignContainer,
      @NonNull AppCompatImageView imageViewBillAssignAvatar,
      @NonNull LinearLayout buttonContainer,
      @NonNull LinearLayout orderSpinnerContainer,
      @NonNull CustomSwipeRefreshLayout swipeRefreshLayout,
      @NonNull TabLayout tabLayout,
      @NonNull TextView billAssignName,
      @NonNull TextView nextButton,
      @NonNull TextView previousButton,
      @NonNull TextView promptsText,
      @NonNull TextView toolbarSubtitle,
      @NonNull TextView toolbarTitle,
      @NonNull MaterialToolbar toolbar,
      @NonNull CustomSwipeableViewPager viewPager) {
    this.rootView = rootView;
    this.billAssignCardContainer = billAssignCardContainer;
    this.billAssignContainer = billAssignContainer;
    this.imageViewBillAssignAvatar = imageViewBillAssignAvatar;
    this.buttonContainer = buttonContainer;
    this.orderSpinnerContainer = orderSpinnerContainer;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tabLayout = tabLayout;
    this.billAssignName = billAssignName;
    this.nextButton = nextButton;
    this.previousButton = previousButton;
    this.promptsText = promptsText;
    this.toolbarSubtitle = toolbarSubtitle;
    this.toolbarTitle = toolbarTitle;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderDetailBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup so that, when a break leaves the labelled block, it
    // still names the view that was not found. With billAssignCardContainer and
    // billAssignContainer present but imageViewBillAssignAvatar absent, the break happens with id
    // equal to R.id.imageViewBillAssignAvatar. The remaining twelve lookups are skipped, and the
    // message ends in id/imageViewBillAssignAvatar.
    int id;
    missingId: {
      id = R.id.billAssignCardContainer;
      CardView billAssignCardContainer = ViewBindings.findChildViewById(rootView, id);
      if (billAssignCardContainer == null) {
        break missingId;
      }

      id = R.id.billAssignContainer;
      ConstraintLayout billAssignContainer = ViewBindings.findChildViewById(rootView, id);
      if (billAssignContainer == null) {
        break missingId;
      }

      id = R.id.imageViewBillAssignAvatar;
      AppCompatImageView imageViewBillAssignAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imageViewBillAssignAvatar == null) {
        break missingId;
      }

      id = R.id.linearlayout_order_detail_button_container;
      LinearLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.linearlayout_order_detail_order_spinner;
      LinearLayout orderSpinnerContainer = ViewBindings.findChildViewById(rootView, id);
      if (orderSpinnerContainer == null) {
        break missingId;
      }

      id = R.id.swiperfreshlayout_order_detail;
      // findChildViewById is generic, so its result is cast to the declared type on assignment.
      // The view at this id, and likewise the view pager below, must be of the custom class or a
      // subclass, or a ClassCastException is thrown here.
      CustomSwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tablayout_order_detail;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.textViewBillAssignName;
      TextView billAssignName = ViewBindings.findChildViewById(rootView, id);
      if (billAssignName == null) {
        break missingId;
      }

      id = R.id.textview_order_detail_next;
      TextView nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.textview_order_detail_previous;
      TextView previousButton = ViewBindings.findChildViewById(rootView, id);
      if (previousButton == null) {
        break missingId;
      }

      id = R.id.textview_order_detail_prompts;
      TextView promptsText = ViewBindings.findChildViewById(rootView, id);
      if (promptsText == null) {
        break missingId;
      }

      id = R.id.textview_order_detail_toolbar_subtitle;
      TextView toolbarSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSubtitle == null) {
        break missingId;
      }

      id = R.id.textview_order_detail_toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // The toolbar is looked up after its title and subtitle texts; this order only affects which
      // id is reported when several are missing.
      id = R.id.toolbar_order_detail;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The view pager is checked last, so it is reported as missing only when every earlier view
      // was found.
      id = R.id.viewpager_order_detail;
      CustomSwipeableViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Casting the root to LinearLayout happens only after all fifteen lookups succeed. A
      // different root type throws ClassCastException instead of the missing-view exception.
      return new OrderDetailBinding((LinearLayout) rootView, billAssignCardContainer,
          billAssignContainer, imageViewBillAssignAvatar, buttonContainer, orderSpinnerContainer,
          swipeRefreshLayout, tabLayout, billAssignName, nextButton, previousButton, promptsText,
          toolbarSubtitle, toolbarTitle, toolbar, viewPager);
    }
    // getResourceName converts the failing numeric id into its package:type/entry name, so the
    // message shows the layout id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
