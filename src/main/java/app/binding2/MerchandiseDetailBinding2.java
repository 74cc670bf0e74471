/*
 * Binds a product detail form held in a NestedScrollView, giving typed access to seven text inputs
 * and seven TextInputLayouts named after them. The static bind method finds all fourteen views by
 * id, first the seven edit texts and then the seven layouts, and throws a NullPointerException
 * naming the first id that is absent. Each input and its layout are paired only by field name.
 * bind checks each id on its own and does not verify that an input sits inside the layout of the
 * same name.
 */
package app.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dralevia.page365.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MerchandiseDetailBinding2 implements ViewBinding {
    /**
     * The scrolling root returned by getRoot; it is the view passed to bind, cast to this type,
     * not searched for.
     */
    @NonNull
    private final NestedScrollView rootView;

    /**
     * Unlike the other six inputs, its id comes from the create-variant part of the layout rather
     * than the edit-merchandise part, and the same holds for parentSkuLayout.
     */
    @NonNull
    public final TextInputEditText parentSkuInput;

    @NonNull
    public final TextInputEditText costPriceInput;

    @NonNull
    public final TextInputEditText fullPriceInput;

    @NonNull
    public final TextInputEditText infoInput;

    @NonNull
    public final TextInputEditText nameInput;

    @NonNull
    public final TextInputEditText priceInput;

    @NonNull
    public final TextInputEditText weightInput;

    /**
     * Found by its own lookup, independent of parentSkuInput; nothing in bind ties the two
     * together.
     */
    @NonNull
    public final TextInputLayout parentSkuLayout;

    @NonNull
    public final TextInputLayout costPriceLayout;

    @NonNull
    public final TextInputLayout fullPriceLayout;

    @NonNull
    public final TextInputLayout infoLayout;

    @NonNull
    public final TextInputLayout nameLayout;

    @NonNull
    public final TextInputLayout priceLayout;

    @NonNull
    public final TextInputLayout weightLayout;

    private MerchandiseDetailBinding2(@NonNull NestedScrollView rootView,
                                      @NonNull TextInputEditText parentSkuInput,
                                      @NonNull TextInputEditText costPriceInput,
                                      @NonNull TextInputEditText fullPriceInput,
                                      @NonNull TextInputEditText infoInput,
                                      @NonNull TextInputEditText nameInput,
                                      @NonNull TextInputEditText priceInput,
                                      @NonNull TextInputEditText weightInput,
                                      @NonNull TextInputLayout parentSkuLayout,
                                      @NonNull TextInputLayout costPriceLayout,
                                      @NonNull TextInputLayout fullPriceLayout,
                                      @NonNull TextInputLayout infoLayout,
                                      @NonNull TextInputLayout nameLayout,
                                      @NonNull TextInputLayout priceLayout,
                                      @NonNull TextInputLayout weightLayout) {
        this.rootView =  rootView;
        this.parentSkuInput = parentSkuInput;
        this.costPriceInput =  costPriceInput;
        this.fullPriceInput = fullPriceInput;
        this.infoInput =  infoInput;
        this.nameInput =  nameInput;
        this.priceInput =  priceInput;
        this.weightInput = weightInput;
        this.parentSkuLayout =  parentSkuLayout;
        this.costPriceLayout =  costPriceLayout;
        this.fullPriceLayout =  fullPriceLayout;
        this.infoLayout =  infoLayout;
        this.nameLayout =  nameLayout;
        this.priceLayout =  priceLayout;
        this.weightLayout =  weightLayout;
    }

    /**
     * Narrows the ViewBinding return type to NestedScrollView so callers can scroll the form
     * without a cast.
     */
    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    /**
     * Requires rootView to be a NestedScrollView; the cast runs only at the end, after all
     * fourteen lookups, so a root of another type that holds every id fails with
     * ClassCastException.
     */
    @NonNull
    public static MerchandiseDetailBinding2 bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        // id is reassigned before each lookup, so after a break it names exactly the view that was
        // missing, and no later lookup has run.
        missingId: {
            id = R.id.edittext_merchandise_detail_create_variant_parent_sku;
            // Searches the descendants of rootView, not rootView itself, and yields null when no
            // descendant has this id.
            TextInputEditText parentSkuInput = ViewBindings.findChildViewById(rootView, id);
            if (parentSkuInput == null) {
                break missingId;
            }

            id = R.id.edittext_merchandise_detail_edit_merchandise_product_costprice;
            TextInputEditText costPriceInput = ViewBindings.findChildViewById(rootView, id);
            if (costPriceInput == null) {
                break missingId;
            }

            id = R.id.edittext_merchandise_detail_edit_merchandise_product_fullprice;
            TextInputEditText fullPriceInput = ViewBindings.findChildViewById(rootView, id);
            if (fullPriceInput == null) {
                break missingId;
            }

            id = R.id.edittext_merchandise_detail_edit_merchandise_product_info;
            TextInputEditText infoInput = ViewBindings.findChildViewById(rootView, id);
            if (infoInput == null) {
                break missingId;
            }

            id = R.id.edittext_merchandise_detail_edit_merchandise_product_name;
            TextInputEditText nameInput = ViewBindings.findChildViewById(rootView, id);
            if (nameInput == null) {
                break missingId;
            }

            id = R.id.edittext_merchandise_detail_edit_merchandise_product_price;
            TextInputEditText priceInput = ViewBindings.findChildViewById(rootView, id);
            if (priceInput == null) {
                break missingId;
            }

            id = R.id.edittext_merchandise_detail_edit_merchandise_product_weight;
            TextInputEditText weightInput = ViewBindings.findChildViewById(rootView, id);
            if (weightInput == null) {
                break missingId;
            }

            // The layout lookups start here, so a missing layout is reported only when all seven
            // inputs were found.
            id = R.id.textinputlayout_merchandise_detail_create_variant_parent_sku;
            TextInputLayout parentSkuLayout = ViewBindings.findChildViewById(rootView, id);
            if (parentSkuLayout == null) {
                break missingId;
            }

            id = R.id.textinputlayout_merchandise_detail_edit_merchandise_product_costprice;
            TextInputLayout costPriceLayout = ViewBindings.findChildViewById(rootView, id);
            if (costPriceLayout == null) {
                break missingId;
            }

            id = R.id.textinputlayout_merchandise_detail_edit_merchandise_product_fullprice;
            TextInputLayout fullPriceLayout = ViewBindings.findChildViewById(rootView, id);
            if (fullPriceLayout == null) {
                break missingId;
            }

            id = R.id.textinputlayout_merchandise_detail_edit_merchandise_product_info;
            TextInputLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
            if (infoLayout == null) {
                break missingId;
            }

            id = R.id.textinputlayout_merchandise_detail_edit_merchandise_product_name;
            TextInputLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
            if (nameLayout == null) {
                break missingId;
            }

            id = R.id.textinputlayout_merchandise_detail_edit_merchandise_product_price;
            TextInputLayout priceLayout = ViewBindings.findChildViewById(rootView, id);
            if (priceLayout == null) {
                break missingId;
            }

            id = R.id.textinputlayout_merchandise_detail_edit_merchandise_product_weight;
            TextInputLayout weightLayout = ViewBindings.findChildViewById(rootView, id);
            if (weightLayout == null) {
                break missingId;
            }

            // Argument order must match the constructor: the root, then the seven inputs, then the
            // seven layouts, each group in the same field order.
            return new MerchandiseDetailBinding2((NestedScrollView) rootView, parentSkuInput,
                    costPriceInput, fullPriceInput,
                    infoInput, nameInput,
                    priceInput, weightInput,
                    parentSkuLayout, costPriceLayout,
                    fullPriceLayout, infoLayout,
                    nameLayout, priceLayout,
                    weightLayout);
        }
        // For example, if only the weight layout is missing, thirteen lookups succeed and the
        // thrown message ends with the resource name of
        // textinputlayout_merchandise_detail_edit_merchandise_product_weight.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
