/*
 * Binds a shipping settings screen whose root is a ConstraintLayout. The typed fields cover its
 * app bar and toolbar, scroll container, name and price inputs, rate and payment radio groups and
 * buttons, COD texts, courier and book-bank selectors, store switch and save button, plus the
 * Flow, Group and Guideline helpers that arrange them. bind walks thirty-six ids in alphabetical
 * order and either builds the binding or throws on the first missing id. The view at R.id.bookBank
 * is handed to BookBankItemBinding.bind, so the screen also owns a nested item binding.
 */
package app.binding2;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.dralevia.page365.R;
import com.rengwuxian.materialedittext.MaterialEditText;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ShippingSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * Unlike the other fields, this is a whole BookBankItemBinding. Its five item views are reached
   * as bookBank.accountName and so on, and bookBank.getRoot() is the included item's
   * ConstraintLayout.
   */
  @NonNull
  public final BookBankItemBinding bookBank;

  @NonNull
  public final Group bookBankGroup;

  @NonNull
  public final TextView bookBankLabel;

  @NonNull
  public final TextView bookBankNameTextView;

  @NonNull
  public final ConstraintLayout bookBankSelector;

  @NonNull
  public final Button buttonSave;

  @NonNull
  public final RadioGroup calculateTypeGroup;

  @NonNull
  public final TextView courierProviderName;

  @NonNull
  public final TextView courierProviderNameLabel;

  @NonNull
  public final RadioButton flatShippingRateButton;

  /**
   * Flow, Group and Guideline are ConstraintLayout helper views. They are found by id like any
   * other view and are just as required, so removing one from the layout makes bind throw.
   */
  @NonNull
  public final Flow flowPaymentMethod;

  @NonNull
  public final Flow flowPaymentType;

  @NonNull
  public final Flow flowShippingCalculation;

  @NonNull
  public final Flow flowShippingProvider;

  @NonNull
  public final Group groupThaiPostCodInfo;

  /**
   * This guidelineEnd is looked up from the screen's root. The book-bank item resolves its own
   * R.id.guidelineEnd from the item's root inside BookBankItemBinding.bind.
   */
  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final ImageView imageViewDropdownLabel;

  @NonNull
  public final NestedScrollView nestedScrollView;

  /**
   * nextPriceEditText and priceEditText are typed as MaterialEditText, an EditText subclass from a
   * library, so the layout must declare that class or a subclass at these ids.
   */
  @NonNull
  public final MaterialEditText nextPriceEditText;

  @NonNull
  public final RadioButton paymentCodButton;

  @NonNull
  public final RadioButton paymentGeneralButton;

  @NonNull
  public final RadioGroup paymentTypeGroup;

  @NonNull
  public final MaterialEditText priceEditText;

  @NonNull
  public final Group profileTypeGroup;

  @NonNull
  public final RadioButton quantityBasedShippingRateButton;

  @NonNull
  public final MaterialEditText shippingName;

  @NonNull
  public final ConstraintLayout shippingProviderSelector;

  @NonNull
  public final SwitchMaterial storeEnabled;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textViewPaymentMethodCodDescription;

  @NonNull
  public final TextView textViewPaymentMethodCodTitle;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final RadioButton weightBasedShippingRateButton;

  /**
   * Private constructor; bind is its only caller and passes each reference after a null check,
   * including the nested binding.
   */
  private ShippingSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull BookBankItemBinding bookBank,
      @NonNull Group bookBankGroup, @NonNull TextView bookBankLabel,
      @NonNull TextView bookBankNameTextView, @NonNull ConstraintLayout bookBankSelector,
      @NonNull Button buttonSave, @NonNull RadioGroup calculateTypeGroup,
      @NonNull TextView courierProviderName, @NonNull TextView courierProviderNameLabel,
      @NonNull RadioButton flatShippingRateButton, @NonNull Flow flowPaymentMethod,
      @NonNull Flow flowPaymentType, @NonNull Flow flowShippingCalculation,
      @NonNull Flow flowShippingProvider, @NonNull Group groupThaiPostCodInfo,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull ImageView imageViewDropdownLabel, @NonNull NestedScrollView nestedScrollView,
      @NonNull MaterialEditText nextPriceEditText, @NonNull RadioButton paymentCodButton,
      @NonNull RadioButton paymentGeneralButton, @NonNull RadioGroup paymentTypeGroup,
      @NonNull MaterialEditText priceEditText, @NonNull Group profileTypeGroup,
      @NonNull RadioButton quantityBasedShippingRateButton,
      @NonNull MaterialEditText shippingName, @NonNull ConstraintLayout shippingProviderSelector,
      @NonNull SwitchMaterial storeEnabled, @NonNull TextView textView1, @NonNull TextView textView2,
      @NonNull TextView textViewPaymentMethodCodDescription,
      @NonNull TextView textViewPaymentMethodCodTitle, @NonNull MaterialToolbar toolbar,
      @NonNull RadioButton weightBasedShippingRateButton) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.bookBank = bookBank;
    this.bookBankGroup = bookBankGroup;
    this.bookBankLabel = bookBankLabel;
    this.bookBankNameTextView = bookBankNameTextView;
    this.bookBankSelector = bookBankSelector;
    this.buttonSave = buttonSave;
    this.calculateTypeGroup = calculateTypeGroup;
    this.courierProviderName = courierProviderName;
    this.courierProviderNameLabel = courierProviderNameLabel;
    this.flatShippingRateButton = flatShippingRateButton;
    this.flowPaymentMethod = flowPaymentMethod;
    this.flowPaymentType = flowPaymentType;
    this.flowShippingCalculation = flowShippingCalculation;
    this.flowShippingProvider = flowShippingProvider;
    this.groupThaiPostCodInfo = groupThaiPostCodInfo;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.imageViewDropdownLabel = imageViewDropdownLabel;
    this.nestedScrollView = nestedScrollView;
    this.nextPriceEditText = nextPriceEditText;
    this.paymentCodButton = paymentCodButton;
    this.paymentGeneralButton = paymentGeneralButton;
    this.paymentTypeGroup = paymentTypeGroup;
    this.priceEditText = priceEditText;
    this.profileTypeGroup = profileTypeGroup;
    this.quantityBasedShippingRateButton = quantityBasedShippingRateButton;
    this.shippingName = shippingName;
    this.shippingProviderSelector = shippingProviderSelector;
    this.storeEnabled = storeEnabled;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.textViewPaymentMethodCodDescription = textViewPaymentMethodCodDescription;
    this.textViewPaymentMethodCodTitle = textViewPaymentMethodCodTitle;
    this.toolbar = toolbar;
    this.weightBasedShippingRateButton = weightBasedShippingRateButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShippingSettingsBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress, so the exception after the block names the right view. For
    // example, with appBarLayout found but bookBank absent, the break leaves id at R.id.bookBank
    // and none of the later thirty-four lookups run.
    int id;
    missingId: {
      // If rootView is not a ViewGroup, findChildViewById returns null for every id, so this first
      // lookup breaks and the message names appBarLayout.
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.bookBank;
      // Kept as a plain View, because only the binding built from it below is stored.
      View bookBank = ViewBindings.findChildViewById(rootView, id);
      if (bookBank == null) {
        break missingId;
      }
      // The nested bind sits outside this block's null checks. If one of the item's children is
      // missing, BookBankItemBinding.bind throws its own NullPointerException naming that child.
      // That exception propagates out of this method before bookBankGroup or any later id is
      // checked. The nested bind also casts the item view to ConstraintLayout, so the included
      // layout's root must be one.
      BookBankItemBinding bindingBookBank = BookBankItemBinding.bind(bookBank);

      id = R.id.bookBankGroup;
      Group bookBankGroup = ViewBindings.findChildViewById(rootView, id);
      if (bookBankGroup == null) {
        break missingId;
      }

      id = R.id.bookBankLabel;
      TextView bookBankLabel = ViewBindings.findChildViewById(rootView, id);
      if (bookBankLabel == null) {
        break missingId;
      }

      id = R.id.bookBankNameTextView;
      TextView bookBankNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (bookBankNameTextView == null) {
        break missingId;
      }

      id = R.id.bookBankSelector;
      ConstraintLayout bookBankSelector = ViewBindings.findChildViewById(rootView, id);
      if (bookBankSelector == null) {
        break missingId;
      }

      id = R.id.buttonSave;
      Button buttonSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.calculateTypeGroup;
      // Each radio group and radio button gets its own lookup from the root. The search covers
      // descendants at any depth, so a button nested inside a group is still found.
      RadioGroup calculateTypeGroup = ViewBindings.findChildViewById(rootView, id);
      if (calculateTypeGroup == null) {
        break missingId;
      }

      id = R.id.courierProviderName;
      TextView courierProviderName = ViewBindings.findChildViewById(rootView, id);
      if (courierProviderName == null) {
        break missingId;
      }

      id = R.id.courierProviderNameLabel;
      TextView courierProviderNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (courierProviderNameLabel == null) {
        break missingId;
      }

      // flatShippingRateButton, quantityBasedShippingRateButton and weightBasedShippingRateButton
      // are separate fields. Nothing here ties them to calculateTypeGroup; how they are grouped is
      // defined only by the layout.
      id = R.id.flatShippingRateButton;
      RadioButton flatShippingRateButton = ViewBindings.findChildViewById(rootView, id);
      if (flatShippingRateButton == null) {
        break missingId;
      }

      id = R.id.flowPaymentMethod;
      Flow flowPaymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (flowPaymentMethod == null) {
        break missingId;
      }

      id = R.id.flowPaymentType;
      Flow flowPaymentType = ViewBindings.findChildViewById(rootView, id);
      if (flowPaymentType == null) {
        break missingId;
      }

      id = R.id.flowShippingCalculation;
      Flow flowShippingCalculation = ViewBindings.findChildViewById(rootView, id);
      if (flowShippingCalculation == null) {
        break missingId;
      }

      id = R.id.flowShippingProvider;
      Flow flowShippingProvider = ViewBindings.findChildViewById(rootView, id);
      if (flowShippingProvider == null) {
        break missingId;
      }

      id = R.id.groupThaiPostCodInfo;
      Group groupThaiPostCodInfo = ViewBindings.findChildViewById(rootView, id);
      if (groupThaiPostCodInfo == null) {
        break missingId;
      }

      id = R.id.guidelineEnd;
      Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guidelineStart;
      Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.imageViewDropdownLabel;
      ImageView imageViewDropdownLabel = ViewBindings.findChildViewById(rootView, id);
      if (imageViewDropdownLabel == null) {
        break missingId;
      }

      // nestedScrollView is required like the others, so a layout without it at this id fails here
      // rather than producing a binding with a missing field.
      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.nextPriceEditText;
      MaterialEditText nextPriceEditText = ViewBindings.findChildViewById(rootView, id);
      if (nextPriceEditText == null) {
        break missingId;
      }

      // The payment buttons and their group are also independent lookups; paymentCodButton and
      // paymentGeneralButton are checked before paymentTypeGroup only because of id order.
      id = R.id.paymentCodButton;
      RadioButton paymentCodButton = ViewBindings.findChildViewById(rootView, id);
      if (paymentCodButton == null) {
        break missingId;
      }

      id = R.id.paymentGeneralButton;
      RadioButton paymentGeneralButton = ViewBindings.findChildViewById(rootView, id);
      if (paymentGeneralButton == null) {
        break missingId;
      }

      id = R.id.paymentTypeGroup;
      RadioGroup paymentTypeGroup = ViewBindings.findChildViewById(rootView, id);
      if (paymentTypeGroup == null) {
        break missingId;
      }

      id = R.id.priceEditText;
      MaterialEditText priceEditText = ViewBindings.findChildViewById(rootView, id);
      if (priceEditText == null) {
        break missingId;
      }

      id = R.id.profileTypeGroup;
      Group profileTypeGroup = ViewBindings.findChildViewById(rootView, id);
      if (profileTypeGroup == null) {
        break missingId;
      }

      id = R.id.quantityBasedShippingRateButton;
      RadioButton quantityBasedShippingRateButton = ViewBindings.findChildViewById(rootView, id);
      if (quantityBasedShippingRateButton == null) {
        break missingId;
      }

      id = R.id.shippingName;
      MaterialEditText shippingName = ViewBindings.findChildViewById(rootView, id);
      if (shippingName == null) {
        break missingId;
      }

      id = R.id.shippingProviderSelector;
      ConstraintLayout shippingProviderSelector = ViewBindings.findChildViewById(rootView, id);
      if (shippingProviderSelector == null) {
        break missingId;
      }

      // storeEnabled is typed as SwitchMaterial, and the cast inserted for the generic lookup
      // throws ClassCastException if the layout puts a plain Switch at this id.
      id = R.id.storeEnabled;
      SwitchMaterial storeEnabled = ViewBindings.findChildViewById(rootView, id);
      if (storeEnabled == null) {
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

      id = R.id.textViewPaymentMethodCodDescription;
      TextView textViewPaymentMethodCodDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewPaymentMethodCodDescription == null) {
        break missingId;
      }

      id = R.id.textViewPaymentMethodCodTitle;
      TextView textViewPaymentMethodCodTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewPaymentMethodCodTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // weightBasedShippingRateButton is the last lookup. Reaching the return below means all
      // thirty-six ids, plus the five inside the book-bank item, were found.
      id = R.id.weightBasedShippingRateButton;
      RadioButton weightBasedShippingRateButton = ViewBindings.findChildViewById(rootView, id);
      if (weightBasedShippingRateButton == null) {
        break missingId;
      }

      // Only here is the root cast to ConstraintLayout. A root of another type throws
      // ClassCastException, not the missing-view message, and only after every lookup and the
      // nested bind have succeeded.
      return new ShippingSettingsBinding((ConstraintLayout) rootView, appBarLayout, bindingBookBank,
          bookBankGroup, bookBankLabel, bookBankNameTextView, bookBankSelector, buttonSave,
          calculateTypeGroup, courierProviderName, courierProviderNameLabel, flatShippingRateButton,
          flowPaymentMethod, flowPaymentType, flowShippingCalculation, flowShippingProvider,
          groupThaiPostCodInfo, guidelineEnd, guidelineStart, imageViewDropdownLabel,
          nestedScrollView, nextPriceEditText, paymentCodButton, paymentGeneralButton,
          paymentTypeGroup, priceEditText, profileTypeGroup, quantityBasedShippingRateButton,
          shippingName, shippingProviderSelector, storeEnabled, textView1, textView2,
          textViewPaymentMethodCodDescription, textViewPaymentMethodCodTitle, toolbar,
          weightBasedShippingRateButton);
    }
    // Reached only through a break, so id is the last value assigned: the lookup that returned
    // null. getResourceName resolves it to a package:type/entry string, so the message names the
    // layout id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
