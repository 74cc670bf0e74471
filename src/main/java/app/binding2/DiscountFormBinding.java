/*
 * Binds the views of a discount form whose root is a NestedScrollView. The form has two buttons
 * and a toggle group for choosing the discount kind, a text view used as a random-code control,
 * and eight text-entry fields, each paired with its TextInputLayout. bind finds the twenty child
 * views one id at a time, in field order, and hands them to the private constructor; the public
 * final fields never change after that. The first id that is not found ends binding with a
 * NullPointerException naming it.
 */
package app.binding2;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dralevia.page365.R;

public final class DiscountFormBinding implements ViewBinding {
    @NonNull
    private final NestedScrollView rootView;
  
    /**
     * buttonDiscountFixed and buttonDiscountPercentage are found by their own ids, separately from
     * discountToggleGroup, so callers can reach each button directly.
     */
    @NonNull
    public final Button buttonDiscountFixed;
  
    @NonNull
    public final Button buttonDiscountPercentage;
  
    /**
     * Declared as TextView despite its name, so only TextView members are reachable through this
     * field without a cast.
     */
    @NonNull
    public final TextView buttonRandomCode;
  
    /**
     * The eight TextInputEditText fields hold the entries; each pairs with the TextInputLayout
     * field that has the same suffix, for example editTextCode with textInputCode.
     */
    @NonNull
    public final TextInputEditText editTextCode;
  
    @NonNull
    public final TextInputEditText editTextDiscount;
  
    @NonNull
    public final TextInputEditText editTextEndDate;
  
    @NonNull
    public final TextInputEditText editTextLimitUse;
  
    @NonNull
    public final TextInputEditText editTextMinPrice;
  
    @NonNull
    public final TextInputEditText editTextName;
  
    @NonNull
    public final TextInputEditText editTextRemark;
  
    @NonNull
    public final TextInputEditText editTextStartDate;
  
    /**
     * The eight TextInputLayout fields are found by their own ids and are not taken from the edit
     * texts, so both views of every pair need an id in the layout or bind throws.
     */
    @NonNull
    public final TextInputLayout textInputCode;
  
    @NonNull
    public final TextInputLayout textInputDiscount;
  
    @NonNull
    public final TextInputLayout textInputEndDate;
  
    @NonNull
    public final TextInputLayout textInputLimitUse;
  
    @NonNull
    public final TextInputLayout textInputMinPrice;
  
    @NonNull
    public final TextInputLayout textInputName;
  
    @NonNull
    public final TextInputLayout textInputRemark;
  
    @NonNull
    public final TextInputLayout textInputStartDate;
  
    @NonNull
    public final MaterialButtonToggleGroup discountToggleGroup;
  
    /**
     * Private, so bind is the only path to an instance. Parameters arrive in the same order as the
     * lookups in bind and are stored as given, because bind never passes null.
     */
    private DiscountFormBinding(@NonNull final NestedScrollView rootView,
        @NonNull final Button buttonDiscountFixed, @NonNull final Button buttonDiscountPercentage,
        @NonNull final TextView buttonRandomCode, @NonNull final TextInputEditText editTextCode,
        @NonNull final TextInputEditText editTextDiscount,
        @NonNull final TextInputEditText editTextEndDate,
        @NonNull final TextInputEditText editTextLimitUse,
        @NonNull final TextInputEditText editTextMinPrice,
        @NonNull final TextInputEditText editTextName,
        @NonNull final TextInputEditText editTextRemark,
        @NonNull final TextInputEditText editTextStartDate, @NonNull final TextInputLayout textInputCode,
        @NonNull final TextInputLayout textInputDiscount,
        @NonNull final TextInputLayout textInputEndDate,
        @NonNull final TextInputLayout textInputLimitUse,
        @NonNull final TextInputLayout textInputMinPrice, @NonNull final TextInputLayout textInputName,
        @NonNull final TextInputLayout textInputRemark,
        @NonNull final TextInputLayout textInputStartDate,
        @NonNull final MaterialButtonToggleGroup discountToggleGroup) {
        this.rootView = rootView;
        this.buttonDiscountFixed = buttonDiscountFixed;
        this.buttonDiscountPercentage = buttonDiscountPercentage;
        this.buttonRandomCode = buttonRandomCode;
        this.editTextCode = editTextCode;
        this.editTextDiscount = editTextDiscount;
        this.editTextEndDate = editTextEndDate;
        this.editTextLimitUse = editTextLimitUse;
        this.editTextMinPrice = editTextMinPrice;
        this.editTextName = editTextName;
        this.editTextRemark = editTextRemark;
        this.editTextStartDate = editTextStartDate;
        this.textInputCode = textInputCode;
        this.textInputDiscount = textInputDiscount;
        this.textInputEndDate = textInputEndDate;
        this.textInputLimitUse = textInputLimitUse;
        this.textInputMinPrice = textInputMinPrice;
        this.textInputName = textInputName;
        this.textInputRemark = textInputRemark;
        this.textInputStartDate = textInputStartDate;
        this.discountToggleGroup = discountToggleGroup;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static DiscountFormBinding bind(@NonNull final View rootView) {
        // id is reassigned before each lookup and read only after the labeled block, so it always
        // names the view whose lookup failed.
        int id;
        // The labeled block lets every null check leave with a plain break to one shared throw, so
        // the throw is not repeated twenty times. The block can only end in return or break, so
        // the code after it runs only on failure.
        missingId: {
            // Lookups run in a fixed order and stop at the first miss, so when several views are
            // absent only the first in this order is reported. For example, if both
            // buttonDiscountFixed and toggleDiscount are missing, the message names
            // buttonDiscountFixed.
            id = R.id.buttonDiscountFixed;
            final Button buttonDiscountFixed = ViewBindings.findChildViewById(rootView, id);
            if (buttonDiscountFixed == null) {
                break missingId;
            }

            id = R.id.buttonDiscountPercentage;
            final Button buttonDiscountPercentage = ViewBindings.findChildViewById(rootView, id);
            if (buttonDiscountPercentage == null) {
                break missingId;
            }

            id = R.id.buttonRandomCode;
            // Whatever view has this id must be a TextView or a subclass of it; a view of an
            // unrelated type fails with ClassCastException at this assignment, not at the null
            // check.
            final TextView buttonRandomCode = ViewBindings.findChildViewById(rootView, id);
            if (buttonRandomCode == null) {
                break missingId;
            }

            id = R.id.editTextCode;
            final TextInputEditText editTextCode = ViewBindings.findChildViewById(rootView, id);
            if (editTextCode == null) {
                break missingId;
            }

            id = R.id.editTextDiscount;
            final TextInputEditText editTextDiscount = ViewBindings.findChildViewById(rootView, id);
            if (editTextDiscount == null) {
                break missingId;
            }

            id = R.id.editTextEndDate;
            final TextInputEditText editTextEndDate = ViewBindings.findChildViewById(rootView, id);
            if (editTextEndDate == null) {
                break missingId;
            }

            id = R.id.editTextLimitUse;
            final TextInputEditText editTextLimitUse = ViewBindings.findChildViewById(rootView, id);
            if (editTextLimitUse == null) {
                break missingId;
            }

            id = R.id.editTextMinPrice;
            final TextInputEditText editTextMinPrice = ViewBindings.findChildViewById(rootView, id);
            if (editTextMinPrice == null) {
                break missingId;
            }

            id = R.id.editTextName;
            final TextInputEditText editTextName = ViewBindings.findChildViewById(rootView, id);
            if (editTextName == null) {
                break missingId;
            }

            id = R.id.editTextRemark;
            final TextInputEditText editTextRemark = ViewBindings.findChildViewById(rootView, id);
            if (editTextRemark == null) {
                break missingId;
            }

            id = R.id.editTextStartDate;
            final TextInputEditText editTextStartDate = ViewBindings.findChildViewById(rootView, id);
            if (editTextStartDate == null) {
                break missingId;
            }

            // The layout lookups start here, after all eight edit texts, so a missing edit text is
            // reported before a missing layout.
            id = R.id.textInputCode;
            final TextInputLayout textInputCode = ViewBindings.findChildViewById(rootView, id);
            if (textInputCode == null) {
                break missingId;
            }

            id = R.id.textInputDiscount;
            final TextInputLayout textInputDiscount = ViewBindings.findChildViewById(rootView, id);
            if (textInputDiscount == null) {
                break missingId;
            }

            id = R.id.textInputEndDate;
            final TextInputLayout textInputEndDate = ViewBindings.findChildViewById(rootView, id);
            if (textInputEndDate == null) {
                break missingId;
            }

            id = R.id.textInputLimitUse;
            final TextInputLayout textInputLimitUse = ViewBindings.findChildViewById(rootView, id);
            if (textInputLimitUse == null) {
                break missingId;
            }

            id = R.id.textInputMinPrice;
            final TextInputLayout textInputMinPrice = ViewBindings.findChildViewById(rootView, id);
            if (textInputMinPrice == null) {
                break missingId;
            }

            id = R.id.textInputName;
            final TextInputLayout textInputName = ViewBindings.findChildViewById(rootView, id);
            if (textInputName == null) {
                break missingId;
            }

            id = R.id.textInputRemark;
            final TextInputLayout textInputRemark = ViewBindings.findChildViewById(rootView, id);
            if (textInputRemark == null) {
                break missingId;
            }

            id = R.id.textInputStartDate;
            final TextInputLayout textInputStartDate = ViewBindings.findChildViewById(rootView, id);
            if (textInputStartDate == null) {
                break missingId;
            }

            // The id toggleDiscount fills the field discountToggleGroup; only the wording differs,
            // and the lookup goes by the id.
            id = R.id.toggleDiscount;
            final MaterialButtonToggleGroup discountToggleGroup = ViewBindings.findChildViewById(rootView, id);
            if (discountToggleGroup == null) {
                break missingId;
            }

            // The root is cast to NestedScrollView only after every child is found, so a wrong
            // root type fails here with ClassCastException and never with the missing-view
            // message.
            return new DiscountFormBinding((NestedScrollView) rootView, buttonDiscountFixed,
                buttonDiscountPercentage, buttonRandomCode, editTextCode, editTextDiscount,
                editTextEndDate, editTextLimitUse, editTextMinPrice, editTextName, editTextRemark,
                editTextStartDate, textInputCode, textInputDiscount, textInputEndDate,
                textInputLimitUse, textInputMinPrice, textInputName, textInputRemark,
                textInputStartDate, discountToggleGroup);
        }
        // Reached only by break. The resource name of the last id tried is appended to the
        // message, so if only the name field is absent the message ends in id/editTextName.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
