/*
 * Lists the items of a draft order, with one extra "add more" row after the last item. Row type 0
 * shows an item and type 1 is the add row; the two are told apart by comparing the position with
 * the item count. A status value set from outside decides what taps do. In statuses 0, 2, 3 and 4,
 * taps on an item or on the add row go to the listener's edit callbacks; in any other status they
 * go to onLockedClick, and the add row is hidden. setItems and setStatus each refresh every
 * visible row.
 */
package com.dralevia.page365.flow.storeback.orders.orderdetail.draft;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.DataBinder;
import app.page.PriceFormatter;
import app.ui.CollectionHelper;
import app.ui.TextFormatter;
import app.counting.EmptyHolders;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dralevia.page365.R;
import com.dralevia.page365.service.orders.model.OrderDetailResponse;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailDraftRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives every tap; each click handler first checks it for null, so a null listener makes
     * rows inert.
     */
    private final ItemActionListener listener;
    /**
     * The adapter's own list; setItems copies entries into it rather than keeping the caller's
     * list.
     */
    private List<OrderDetailResponse.Item> items = new ArrayList<>();
    /**
     * Read live in every click and visibility check, so a change takes effect on the next tap even
     * before rows rebind.
     */
    private long status;

    public OrderDetailDraftRecyclerAdapter(ItemActionListener listener) {
        this.listener = listener;
    }

    // One extra row at the end for the "add more" entry.
    @Override
    public int getItemCount() {
        // Example: with 3 items the count is 4. Positions 0 to 2 are items and position 3 is the
        // add row.
        return CollectionHelper.Companion.sizeOf(items) + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The position just past the last item is the add row, matching the extra slot counted in
        // getItemCount.
        if (position == items.size()) {
            return 1;
        }
        return 0;
    }

    /**
     * The old entries are cleared and the new ones appended, so later changes to the passed list
     * do not reach the adapter.
     */
    public void setItems(List<OrderDetailResponse.Item> items) {
        this.items.clear();
        notifyDataSetChanged();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Rebinding all rows lets the add row show or hide itself for the new status.
     */
    public void setStatus(long status) {
        this.status = status;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        // Item rows are bound only if the position still falls inside the list; otherwise the
        // holder keeps its old contents.
        if (type == 0 && holder instanceof NormalVH) {
            NormalVH normalVH = (NormalVH) holder;
            if (CollectionHelper.Companion.hasIndex(items, position)) {
                normalVH.bindItem(items.get(position));
            }
        } else if (type == 1) {
            // The cast relies on onCreateViewHolder returning an AddMoreViewHolder for view type
            // 1.
            AddMoreViewHolder addMoreVh = (AddMoreViewHolder) holder;
            addMoreVh.updateVisibility();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new NormalVH(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_order_detail_draft_item, parent, false));
        } else if (viewType == 1) {
            return new AddMoreViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_order_detail_draft_item_add_more, parent, false));
        } else {
            // Any view type other than 0 or 1 gets a holder from EmptyHolders.
            return EmptyHolders.create(parent, 2, 0);
        }
    }

    /**
     * Callbacks the rows call on taps; the status gate in each holder decides which one is called.
     */
    public interface ItemActionListener extends DataBinder<OrderDetailResponse.Item> {

        void onLockedClick(View v);

        void onItemClick(Context context, OrderDetailResponse.Item model);

        void onDeleteClick(Context context, OrderDetailResponse.Item model);

        void onAddClick(Context context);

        void onVariantClick(View view, OrderDetailResponse.Item item);
    }

    /**
     * Each listener set in bindItem points back to this holder, and onClick tells the views apart
     * by their ids.
     */
    public class NormalVH extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.textview_order_detail_draft_item_variant)
        TextView tvVariantSpinner;
        @BindView(R.id.imageview_order_detail_draft_item_product)
        ImageView imgProduct;
        @BindView(R.id.textview_order_detail_draft_item_name)
        TextView tvName;
        @BindView(R.id.textview_order_detail_draft_item_amount)
        TextView tvAmount;
        @BindView(R.id.textview_order_detail_draft_item_price)
        TextView tvPrice;
        @BindView(R.id.textview_order_detail_draft_item_note)
        TextView tvNote;
        @BindView(R.id.imageview_order_detail_draft_delete)
        ImageView imgDelete;

        @BindString(R.string.orders_default_variant) String Lorders_default_variant;
        @BindString(R.string.kronos_mobile_products_count) String Lkronos_mobile_products_count;

        public NormalVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * A null item returns at once and leaves the row showing whatever it held before.
         */
        public void bindItem(OrderDetailResponse.Item item) {
            if (item == null) {
                return;
            }

            Glide.with(imgProduct.getContext())
                .load(item.getThumbUrl())
                .into(imgProduct);

            // An empty name leaves whatever text the name view already holds.
            if (!TextUtils.isEmpty(item.getName())) {
                tvName.setText(item.getName());
            }

            // Price line is the localized placeholder label, a space, then the price from
            // PriceFormatter.
            tvPrice.setText(tvPrice.getContext().getString(R.string.item_price_placeholder) + " " + PriceFormatter.INSTANCE.formatPrice(item.getPrice(), true));
            String note = item.getNote();
            tvNote.setText(note);
            // The note line takes up no space when there is no note.
            if (TextUtils.isEmpty(note)) {
                tvNote.setVisibility(View.GONE);
            } else {
                tvNote.setVisibility(View.VISIBLE);
            }
            tvAmount.setText(tvPrice.getContext().getString(R.string.item_quantity_placeholder) + " " + item.getQuantity());

            // Listeners are set again on every bind; setting the same listener again has no
            // further effect.
            imgProduct.setOnClickListener(this);
            itemView.setOnClickListener(this);

            imgDelete.setOnClickListener(this);

            itemView.setOnClickListener(this);
            tvVariantSpinner.setOnClickListener(this);

            OrderDetailResponse.Item.Variant variant = item.getVariant();
            // With no variant the spinner text is cleared, so a recycled row does not keep its value.
            tvVariantSpinner.setText(null);
            // Example: selected "Red" and stockable show "Red (" plus the count string filled with
            // the available amount, then ") ". With no selection and not stockable, only the
            // default variant label is shown.
            if (variant != null) {
                if (!TextUtils.isEmpty(variant.getSelected())) {
                    tvVariantSpinner.setText(variant.getSelected());
                    // The stock count is appended only for stockable variants, using the count
                    // string with its "amount" argument set to the available number.
                    if (variant.isStockable()) {
                        tvVariantSpinner
                            .setText(tvVariantSpinner.getText() + " ("
                                + TextFormatter.INSTANCE.formatSingleArg(Lkronos_mobile_products_count, "amount", String.valueOf(variant.getAvailable()))
                                + ") ");
                    }

                } else {
                    // With no selected option the default variant label stands in for the name.
                    tvVariantSpinner.setText(Lorders_default_variant);
                    if (variant.isStockable()) {
                        tvVariantSpinner
                            .setText(tvVariantSpinner.getText() + " ("
                                + TextFormatter.INSTANCE.formatSingleArg(Lkronos_mobile_products_count, "amount", String.valueOf(variant.getAvailable()))
                                + ") ");
                    }
                }
            }
        }

        @Override
        public void onClick(View v) {
            final int vhid = v.getId();
            if (listener != null) {
                // Items are editable only in statuses 0, 2, 3 and 4.
                if (status == 0L
                    || status == 2L
                    || status == 3L
                    || status == 4L) {
                    // The item is looked up by layout position at tap time, so a row whose
                    // position has left the list does nothing.
                    if (CollectionHelper.Companion.hasIndex(items, getLayoutPosition())) {
                        OrderDetailResponse.Item item = items.get(getLayoutPosition());
                        // Tapping the image or the row opens the item, the delete icon asks for
                        // removal, and the variant text opens variant choice.
                        if (vhid == imgProduct.getId()) {
                            listener.onItemClick(v.getContext(), item);
                        } else if (vhid == itemView.getId()) {
                            listener.onItemClick(v.getContext(), item);
                        } else if (vhid == imgDelete.getId()) {
                            listener.onDeleteClick(v.getContext(), item);
                        } else if (vhid == tvVariantSpinner.getId()) {
                            listener.onVariantClick(v, item);
                        }
                    }
                } else {
                    // In any other status every tap on the row reports a locked order instead.
                    listener.onLockedClick(v);
                }
            }
        }
    }

    /**
     * The add row's holder; its only tap target is the row itself.
     */
    public class AddMoreViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public AddMoreViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        /**
         * Visibility follows the same status set as the item rows, so the add row shows only in
         * statuses 0, 2, 3 and 4.
         */
        public void updateVisibility() {
            if (status == 0L
                || status == 2L
                || status == 3L
                || status == 4L) {
                itemView.setVisibility(View.VISIBLE);
            } else {
                itemView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            final int vhid = v.getId();
            // Only a tap on the row itself counts, since the row is the only view given this
            // listener.
            if (vhid == itemView.getId()) {
                if (listener != null) {
                    if (status == 0L
                        || status == 2L
                        || status == 3L
                        || status == 4L) {
                        listener.onAddClick(v.getContext());
                    } else {
                        // While hidden the row receives no taps, so this branch runs only if the
                        // status changed after the last bind.
                        listener.onLockedClick(v);
                    }
                }
            }
        }
    }
}
