/*
 * An abstract RecyclerView adapter that inflates the customer row layout and gives each row's
 * views their fixed setup once, when the holder is created. Subclasses must supply binding and
 * item count. The holder gives the tag list a horizontal layout, tints the order-count badge with
 * the primary color and sets a cart icon of 12 by 12, then adds a ripple to the whole row.
 */
package app.listitems;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralevia.page365.R;
import com.dralevia.page365.custom.view.TextViewDrawableSize;

import app.ui.ViewUtils;

/**
 * Only view creation is shared here, so every subclass gets the same pre-styled holder and only
 * fills in the values per position.
 */
public abstract class CustomerListAdapter extends RecyclerView.Adapter<CustomerListAdapter.CustomerViewHolder> {

    @Override
    public CustomerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while the parent
        // still supplies layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_customers_list_item, parent, false);
        return new CustomerViewHolder(view);
    }

    public class CustomerViewHolder extends RecyclerView.ViewHolder {
        public final TextViewDrawableSize orderCountText;
        public final ImageView profileImage;
        public final TextView nameText;
        public final RecyclerView tagList;
        public final TextView dateText;

        public CustomerViewHolder(View itemView) {
            super(itemView);
            profileImage = itemView.findViewById(R.id.imageview_customers_list_item_profile_picture);
            nameText = itemView.findViewById(R.id.textview_customer_list_item_name);
            tagList = itemView.findViewById(R.id.recyclerview_customers_list_item_tags);
            // Set once per holder, so the nested tag list scrolls sideways and is not re-created
            // on each bind.
            tagList.setLayoutManager(new LinearLayoutManager(tagList.getContext(), RecyclerView.HORIZONTAL, false));
            dateText = itemView.findViewById(R.id.textview_customers_list_item_date);
            orderCountText = itemView.findViewById(R.id.textview_customers_list_item_order_count);
            // The tint and icon never change per row, so they are applied here and not in binding.
            ViewCompat.setBackgroundTintList(orderCountText, ColorStateList.valueOf(ContextCompat.getColor(orderCountText.getContext(), R.color.color_primary)));
            orderCountText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(itemView.getContext(),
                    R.drawable.ic_shopping_cart_white_24dp), null, null, null);
            // Shrinks the compound icon from its intrinsic size, through the setters of
            // TextViewDrawableSize.
            orderCountText.setCompoundDrawableWidth(12);
            orderCountText.setCompoundDrawableHeight(12);
            ViewUtils.applyRipple(itemView);
        }
    }
}
