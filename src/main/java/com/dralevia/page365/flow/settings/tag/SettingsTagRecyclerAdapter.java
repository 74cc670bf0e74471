/*
 * Renders a list of IntProvider rows and chooses each row's layout from the code the item reports:
 * code 2 gives a tag row, code 1 an upgrade row and anything else an empty Space. Tag rows show a
 * title, a color and a count, and report taps to OnTagClickListener.onTagClick; upgrade rows
 * report taps to onUpgradeClick. setItems copies the caller's list into the adapter's own list and
 * redraws everything, so later changes to the caller's list show only after another setItems.
 */
package com.dralevia.page365.flow.settings.tag;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dralevia.page365.R;

import app.dialog.IntProvider;

import java.util.ArrayList;
import java.util.List;

import app.ui.CollectionHelper;
import app.ui.ViewUtils;

import app.tag.TagItem;
import app.tag.TagItemImpl;

public class SettingsTagRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final OnTagClickListener listener;

    /**
     * Adapter-owned copy; getItemCount and every binding read from it.
     */
    private List<IntProvider> items = new ArrayList<>();

    public interface OnTagClickListener {
        void onTagClick(View anchor, TagItem object);

        void onUpgradeClick(View view);
    }

    private void bindNormalItem(NormalViewHolder holder, final int position) {
        if (CollectionHelper.Companion.hasIndex(items, position)) {
            // The cast is reached only from onBindViewHolder, after it found a TagItemImpl at this
            // position.
            final TagItem item = (TagItem) items.get(position);
            holder.tvTitle.setText(item.getTitle());
            holder.cardviewLogoContainer.setCardBackgroundColor(item.getColor());

            // The number shown is the item's id and is hidden when it is zero or negative; for
            // example, id 7 shows "7" and id 0 hides the text view.
            if (item.getId() > 0) {
                holder.tvCount.setText(String.valueOf(item.getId()));
                holder.tvCount.setVisibility(View.VISIBLE);
            } else {
                holder.tvCount.setVisibility(View.GONE);
            }

            // A new listener is set on each bind, replacing the one from the row's earlier item.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClick(holder, view);
                }
            });
        }
    }

    private void onItemClick(NormalViewHolder holder, View view) {
        // The position is read again at click time, since rows may have moved since binding;
        // hasIndex decides whether it still points into the list.
        if (listener != null && CollectionHelper.Companion.hasIndex(items, holder.getAdapterPosition())) {
            TagItem item = (TagItem) items.get(holder.getAdapterPosition());
            listener.onTagClick(view, item);
        }
    }

    @Override
    public int getItemCount() {
        return CollectionHelper.Companion.sizeOf(items);
    }

    @Override
    public int getItemViewType(int position) {
        if (CollectionHelper.Companion.hasIndex(items, position)) {
            return items.get(position).getCode();
        } else {
            // Out-of-range positions get -404, which the default case of onCreateViewHolder turns
            // into an empty Space row.
            return -404;
        }
    }

    public void setItems(List<IntProvider> items) {
        this.items.clear();
        this.items.addAll(items);
        // The size may change too, so the whole list is redrawn, also when it is now empty.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (CollectionHelper.Companion.hasIndex(items, position)) {
            IntProvider item = items.get(position);
            int viewType = getItemViewType(position);

            switch (viewType) {
                case 2: {
                    // Both checks must pass, so a code-2 item that is not a TagItemImpl stays
                    // blank instead of failing the cast.
                    if (holder instanceof NormalViewHolder && item instanceof TagItemImpl) {
                        bindNormalItem((NormalViewHolder) holder, position);
                    }
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 2: {
                return new NormalViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_settings_tag_item, parent, false));
            }
            case 1: {
                return new UpgradeViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_settings_tag_upgrade_item, parent, false));
            }
            default:
                // An anonymous holder around a Space keeps unknown codes from crashing;
                // onBindViewHolder leaves it unbound.
                return new RecyclerView.ViewHolder(new Space(parent.getContext())) {
                };
        }
    }

    public SettingsTagRecyclerAdapter(OnTagClickListener listener) {
        this.listener = listener;
    }

    /**
     * Inner rather than static, so onClick can reach the adapter's listener.
     */
    public class UpgradeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onUpgradeClick(view);
            }
        }

        public UpgradeViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            ViewUtils.enableLiftOnTouch(itemView);
        }

    }

    public class NormalViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.textview_settings_tag_item_customer_count)
        public TextView tvCount;
        @BindView(R.id.textview_settings_tag_item_title)
        public TextView tvTitle;
        @BindView(R.id.cardview_settings_tag_item_icon_container)
        public CardView cardviewLogoContainer;

        /**
         * ButterKnife.bind fills the three fields before any bind call uses them.
         */
        public NormalViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            ViewUtils.enableLiftOnTouch(view);
        }
    }
}
