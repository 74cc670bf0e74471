/*
 * Wraps a shipment item layout rooted in a ConstraintLayout and exposes seven TextViews: name,
 * type, a default text, and start and end prices with their labels. inflate builds the layout from
 * item_shipment_type_quantity_base and hands the new root to bind. bind looks up each TextView by
 * id in a fixed order and throws a NullPointerException naming the first one absent.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dralevia.page365.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ShipmentTypeQuantityBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView defaultText;

    @NonNull
    public final TextView endPrice;

    @NonNull
    public final TextView endPriceLabel;

    @NonNull
    public final TextView name;

    @NonNull
    public final TextView startPrice;

    @NonNull
    public final TextView startPriceLabel;

    @NonNull
    public final TextView type;

    /**
     * Private; bind is the only caller, and it passes views it has already found.
     */
    private ShipmentTypeQuantityBinding(@NonNull ConstraintLayout rootView,
                                        @NonNull TextView defaultText, @NonNull TextView endPrice,
                                        @NonNull TextView endPriceLabel, @NonNull TextView name,
                                        @NonNull TextView startPrice, @NonNull TextView startPriceLabel,
                                        @NonNull TextView type) {
        this.rootView =  rootView;
        this.defaultText = defaultText;
        this.endPrice =  endPrice;
        this.endPriceLabel =  endPriceLabel;
        this.name =  name;
        this.startPrice =  startPrice;
        this.startPriceLabel = startPriceLabel;
        this.type =  type;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with attachToParent false even when attaching, so parent only supplies layout
     * parameters, and then adds the root itself; parent must be non-null whenever attachToParent
     * is true, or addView fails.
     */
    @NonNull
    public static ShipmentTypeQuantityBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        // Passing parent here lets the inflater build layout params suited to it, while the new
        // root stays detached until the check below.
        View root = inflater.inflate(R.layout.item_shipment_type_quantity_base, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding after attaching means the returned object's root is already in parent when
        // attachToParent is true.
        return bind(root);
    }

    /**
     * Requires rootView to be a ConstraintLayout; the cast runs only after all seven lookups
     * succeed.
     */
    @NonNull
    public static ShipmentTypeQuantityBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        // After a break, id holds the id of the first TextView not found, in the order below.
        missingId: {
            id = R.id.textViewDefault;
            TextView defaultText = ViewBindings.findChildViewById(rootView, id);
            if (defaultText == null) {
                break missingId;
            }

            id = R.id.tvEndPrice;
            TextView endPrice = ViewBindings.findChildViewById(rootView, id);
            if (endPrice == null) {
                break missingId;
            }

            id = R.id.tvEndPriceLabel;
            TextView endPriceLabel = ViewBindings.findChildViewById(rootView, id);
            if (endPriceLabel == null) {
                break missingId;
            }

            id = R.id.tvName;
            TextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            id = R.id.tvStartPrice;
            TextView startPrice = ViewBindings.findChildViewById(rootView, id);
            if (startPrice == null) {
                break missingId;
            }

            id = R.id.tvStartPriceLabel;
            TextView startPriceLabel = ViewBindings.findChildViewById(rootView, id);
            if (startPriceLabel == null) {
                break missingId;
            }

            id = R.id.tvType;
            TextView type = ViewBindings.findChildViewById(rootView, id);
            if (type == null) {
                break missingId;
            }

            return new ShipmentTypeQuantityBinding((ConstraintLayout) rootView, defaultText, endPrice,
                    endPriceLabel, name, startPrice,
                    startPriceLabel, type);
        }
        // For example, if only tvStartPriceLabel is missing, five lookups have passed and the
        // message names tvStartPriceLabel.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
