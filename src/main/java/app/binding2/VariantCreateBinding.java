/*
 * Binds a form for creating a product variant, rooted at a LinearLayout. It has seven text-entry
 * fields (cost price, product code, full price, name, price, SKU and weight), each with its own
 * TextInputLayout. bind finds all seven edit texts first, then the seven layouts, and breaks out
 * to a shared NullPointerException naming the first id not found. Only after all fourteen lookups
 * succeed does it cast the root and build the binding. The fields are public and final, so callers
 * read the views directly and cannot replace them.
 */
package app.binding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dralevia.page365.R;

public final class VariantCreateBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
  
    /**
     * The seven TextInputEditText fields hold the entries; the layout fields below pair with them
     * by name, for example priceInput with priceLayout.
     */
    @NonNull
    public final TextInputEditText costPriceInput;
  
    @NonNull
    public final TextInputEditText productCodeInput;
  
    @NonNull
    public final TextInputEditText fullPriceInput;
  
    @NonNull
    public final TextInputEditText productNameInput;
  
    @NonNull
    public final TextInputEditText priceInput;
  
    @NonNull
    public final TextInputEditText skuInput;
  
    @NonNull
    public final TextInputEditText weightInput;
  
    /**
     * Layouts are found by their own ids, so an edit text and its layout can each be missing on
     * their own, and each is reported by its own id.
     */
    @NonNull
    public final TextInputLayout costPriceLayout;
  
    @NonNull
    public final TextInputLayout productCodeLayout;
  
    @NonNull
    public final TextInputLayout fullPriceLayout;
  
    @NonNull
    public final TextInputLayout productNameLayout;
  
    @NonNull
    public final TextInputLayout priceLayout;
  
    @NonNull
    public final TextInputLayout skuLayout;
  
    @NonNull
    public final TextInputLayout weightLayout;
  
    /**
     * Parameter order matches the lookup order in bind: the inputs, then the layouts, each in the
     * order cost price, code, full price, name, price, SKU, weight.
     */
    private VariantCreateBinding(@NonNull final LinearLayout rootView,
        @NonNull final TextInputEditText costPriceInput,
        @NonNull final TextInputEditText productCodeInput,
        @NonNull final TextInputEditText fullPriceInput,
        @NonNull final TextInputEditText productNameInput,
        @NonNull final TextInputEditText priceInput, @NonNull final TextInputEditText skuInput,
        @NonNull final TextInputEditText weightInput,
        @NonNull final TextInputLayout costPriceLayout,
        @NonNull final TextInputLayout productCodeLayout,
        @NonNull final TextInputLayout fullPriceLayout,
        @NonNull final TextInputLayout productNameLayout,
        @NonNull final TextInputLayout priceLayout, @NonNull final TextInputLayout skuLayout,
        @NonNull final TextInputLayout weightLayout) {
        this.rootView = rootView;
        this.costPriceInput = costPriceInput;
        this.productCodeInput = productCodeInput;
        this.fullPriceInput = fullPriceInput;
        this.productNameInput = productNameInput;
        this.priceInput = priceInput;
        this.skuInput = skuInput;
        this.weightInput = weightInput;
        this.costPriceLayout = costPriceLayout;
        this.productCodeLayout = productCodeLayout;
        this.fullPriceLayout = fullPriceLayout;
        this.productNameLayout = productNameLayout;
        this.priceLayout = priceLayout;
        this.skuLayout = skuLayout;
        this.weightLayout = weightLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VariantCreateBinding bind(@NonNull final View rootView) {
        // id holds the id of the current lookup so that the code after the labeled block can name
        // the one that failed.
        int id;
        missingId: {
            // Every edit text is looked up before any layout, so if an edit text and its layout
            // are both missing, the edit text's id is the one reported.
            id = R.id.edittext_merchandise_detail_create_variant_cost_price;
            final TextInputEditText costPriceInput = ViewBindings.findChildViewById(rootView, id);
            if (costPriceInput == null) {
                break missingId;
            }

            id = R.id.edittext_merchandise_detail_create_variant_product_code;
            final TextInputEditText productCodeInput = ViewBindings.findChildViewById(rootView, id);
            if (productCodeInput == null) {
                break missingId;
            }

            // The full-price and price entries are separate views, found by ids ending in
            // product_fullprice and product_price, so which view each field holds follows the id
            // and not the position in the layout.
            id = R.id.edittext_merchandise_detail_create_variant_product_fullprice;
            final TextInputEditText fullPriceInput = ViewBindings.findChildViewById(rootView, id);
            if (fullPriceInput == null) {
                break missingId;
            }

            id = R.id.edittext_merchandise_detail_create_variant_product_name;
            final TextInputEditText productNameInput = ViewBindings.findChildViewById(rootView, id);
            if (productNameInput == null) {
                break missingId;
            }

            id = R.id.edittext_merchandise_detail_create_variant_product_price;
            final TextInputEditText priceInput = ViewBindings.findChildViewById(rootView, id);
            if (priceInput == null) {
                break missingId;
            }

            id = R.id.edittext_merchandise_detail_create_variant_product_sku;
            final TextInputEditText skuInput = ViewBindings.findChildViewById(rootView, id);
            if (skuInput == null) {
                break missingId;
            }

            id = R.id.edittext_merchandise_detail_create_variant_product_weight;
            final TextInputEditText weightInput = ViewBindings.findChildViewById(rootView, id);
            if (weightInput == null) {
                break missingId;
            }

            // The second run of lookups repeats the first, field by field, using the
            // TextInputLayout ids.
            id = R.id.textinputlayout_merchandise_detail_create_variant_cost_price;
            final TextInputLayout costPriceLayout = ViewBindings.findChildViewById(rootView, id);
            if (costPriceLayout == null) {
                break missingId;
            }

            id = R.id.textinputlayout_merchandise_detail_create_variant_product_code;
            final TextInputLayout productCodeLayout = ViewBindings.findChildViewById(rootView, id);
            if (productCodeLayout == null) {
                break missingId;
            }

            id = R.id.textinputlayout_merchandise_detail_create_variant_product_fullprice;
            final TextInputLayout fullPriceLayout = ViewBindings.findChildViewById(rootView, id);
            if (fullPriceLayout == null) {
                break missingId;
            }

            id = R.id.textinputlayout_merchandise_detail_create_variant_product_name;
            final TextInputLayout productNameLayout = ViewBindings.findChildViewById(rootView, id);
            if (productNameLayout == null) {
                break missingId;
            }

            id = R.id.textinputlayout_merchandise_detail_create_variant_product_price;
            final TextInputLayout priceLayout = ViewBindings.findChildViewById(rootView, id);
            if (priceLayout == null) {
                break missingId;
            }

            id = R.id.textinputlayout_merchandise_detail_create_variant_product_sku;
            final TextInputLayout skuLayout = ViewBindings.findChildViewById(rootView, id);
            if (skuLayout == null) {
                break missingId;
            }

            id = R.id.textinputlayout_merchandise_detail_create_variant_product_weight;
            final TextInputLayout weightLayout = ViewBindings.findChildViewById(rootView, id);
            if (weightLayout == null) {
                break missingId;
            }

            // All fourteen lookups have passed by this point; the cast to LinearLayout is the last
            // step that can fail, and it fails with ClassCastException rather than the
            // missing-view message.
            return new VariantCreateBinding((LinearLayout) rootView, costPriceInput,
                productCodeInput, fullPriceInput, productNameInput, priceInput, skuInput, weightInput,
                costPriceLayout, productCodeLayout, fullPriceLayout, productNameLayout, priceLayout,
                skuLayout, weightLayout);
        }
        // The message carries the full resource name of the failed id, so if only the SKU layout
        // is absent it ends in id/textinputlayout_merchandise_detail_create_variant_product_sku.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
