/*
 * Shows a list of preference rows in a RecyclerView, built from PreferenceItem objects held in one
 * list. getItemViewType reads each item's own view type, onCreateViewHolder inflates the layout
 * for that type, and onBindViewHolder sends the row to a bind method only when the view type,
 * holder class and item class all agree. Clicks and switch toggles are routed back to callbacks
 * stored on the items, and any exception they throw is printed and swallowed. setItems replaces
 * the whole list and updateItem swaps one entry, both followed by a refresh.
 */
package com.dralevia.page365.flow.settings.information.base.view;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.dralevia.page365.R;
import com.dralevia.page365.custom.view.SafeCheckBox;

import app.counting.EmptyHolders;
import app.prefs2.ActionItem;
import app.prefs2.HeaderItem;
import app.prefs2.PreferenceItem;
import app.prefs2.SwitchBaseItem;
import app.prefs2.ValueItem;
import app.ui.CollectionHelper;

import java.util.ArrayList;
import java.util.List;

public class InformationPreferenceRecyclerAdapter extends RecyclerView.Adapter {

    /**
     * Owned by the adapter: setItems copies entries into this list, so later changes to the
     * caller's list do not reach it until setItems is called again.
     */
    List<PreferenceItem> items = new ArrayList<>();

    /**
     * A null item returns early, leaving whatever a recycled row showed before.
     */
    private void bindClickableSwitch(@NonNull ClickableSwitchVH holder, ValueItem item) {
        if (item == null) return;

        // A row tap calls the item's item-click callback with its data, while the switch itself
        // reports to a separate switch callback.
        holder.itemView.setOnClickListener(onClickableSwitchItemViewClicked(item));

        // Title
        if (!TextUtils.isEmpty(item.getTitle())) {
            holder.tvTitle.setText(item.getTitle());
        } else if (!TextUtils.isEmpty(item.getHint())) {
            // The text is cleared so a recycled row that earlier showed a title shows the hint.
            holder.tvTitle.setText("");
            holder.tvTitle.setHint(item.getHint());
        } else {
            // With neither title nor hint the text is cleared; a hint set by an earlier bind of
            // this view is not touched here.
            holder.tvTitle.setText("");
        }
        // The edit icon sits at the title's right end and is removed for non-editable items, since
        // recycled rows keep earlier drawables.
        if (item.isEditable()) {
            holder.tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, holder.drawableEditGray, null);
        } else {
            holder.tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        // Summary
        if (!TextUtils.isEmpty(item.getSummary())) {
            holder.tvSummary.setVisibility(View.VISIBLE);
            holder.tvSummary.setText(item.getSummary());
        } else {
            // GONE rather than INVISIBLE, so the row collapses when there is no summary.
            holder.tvSummary.setVisibility(View.GONE);
        }

        // Switch
        holder.switchItem.setOnCheckedChangeListener(null);
        // The listener was detached just before, so restoring the checked state here does not fire
        // the previous item's callback on a recycled row.
        holder.switchItem.setChecked(item.isEnabled());
        // Only onCheckedChanged forwards the new state; a missing or throwing callback is caught
        // and printed, and the switch keeps its new position.
        holder.switchItem.setOnCheckedChangeListener(new SafeCheckBox.CheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                try {
                    item.getOnClickSwitch().onResult(isChecked);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSafeCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
    }

    /**
     * No null check is needed from onBindViewHolder, because instanceof is false for null.
     */
    private void bindHeader(@NonNull HeaderVH holder, HeaderItem item) {
        holder.tvCategoryTitle.setText(item.getLabel());
    }

    /**
     * Binds title, summary and colour, then sets click handling, icon, title drawable and the
     * optional action view, resetting each when absent because holders are reused.
     */
    private void bindNormal(@NonNull NormalVH holder, ActionItem item) {
        holder.tvTitle.setText(item.getTitle());
        holder.tvSummary.setText(item.getSummary());
        holder.tvSummary.setTextColor(item.getSummaryTextColor());

        if (item.getOnClickListener() != null) {
            holder.itemView.setOnClickListener(onNormalItemClicked(item));
            // setClickable runs after setOnClickListener because setting a listener makes a view
            // clickable; a row with a callback but not isEditableItem therefore ends up
            // non-clickable.
            holder.itemView.setClickable(item.isEditableItem());
        } else {
            // Cleared so a recycled row does not call the previous item's callback.
            holder.itemView.setOnClickListener(null);
            holder.itemView.setClickable(false);
        }


        // Here the edit icon goes in the separate icon view, while the title's right drawable
        // comes from the item itself.
        if (item.isEditable()) {
            holder.imgIcon.setImageDrawable(holder.drawableEditGray);
        } else {
            holder.imgIcon.setImageDrawable(null);
        }

        if (item.getDrawable() != null) {
            holder.tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, item.getDrawable(), null);
        } else {
            holder.tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        // An action view replaces the spacer; the container is emptied first so a reused row shows
        // only this item's view.
        if (item.getActionView() != null) {
            holder.space.setVisibility(View.GONE);
            holder.linearLayoutActionContainer.setVisibility(View.VISIBLE);
            holder.linearLayoutActionContainer.removeAllViews();
            holder.linearLayoutActionContainer.removeView(item.getActionView());
            // addView throws if the view still has another parent, for example another row's
            // container; that is swallowed and the container stays empty.
            try {
                holder.linearLayoutActionContainer.addView(item.getActionView());
            } catch (Exception ignored) {
            }
        } else {
            // The container is only hidden, so views added for an earlier item stay inside it.
            holder.space.setVisibility(View.VISIBLE);
            holder.linearLayoutActionContainer.setVisibility(View.GONE);
        }
    }

    /**
     * isActive drives both the switch's enabled state and whether the row can be tapped; a tap on
     * the row forwards to the switch, so both paths end in the same checked-change listener.
     */
    private void bindSwitch(@NonNull SwitchVH holder, SwitchBaseItem item) {
        if (item == null) return;
        holder.switchItem.setEnabled(item.isActive());
        holder.itemView.setOnClickListener(onSwitchItemViewClicked(holder));
        holder.itemView.setClickable(item.isActive());
        holder.switchItem.setText(item.getTitle());
        if (!TextUtils.isEmpty(item.getSummary())) {
            holder.tvSummary.setVisibility(View.VISIBLE);
            holder.tvSummary.setText(item.getSummary());
        } else {
            holder.tvSummary.setVisibility(View.GONE);
        }
        holder.switchItem.setOnCheckedChangeListener(null);
        // Set with the listener detached on the line before, so binding does not report a toggle.
        holder.switchItem.setChecked(item.isEnabled());
        // Each toggle calls getOnClickSwitch().onResult with the new state; exceptions are
        // printed, not rethrown.
        holder.switchItem.setOnCheckedChangeListener(new SafeCheckBox.CheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                try {
                    item.getOnClickSwitch().onResult(isChecked);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSafeCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
    }

    @Override
    public int getItemCount() {
        return CollectionHelper.Companion.sizeOf(items);
    }

    @Override
    public int getItemViewType(int position) {
        // For a position outside the list, the base class's default type 0 is returned, which
        // onCreateViewHolder answers with an empty holder.
        if (CollectionHelper.Companion.hasIndex(items, position)) {
            return items.get(position).getViewType();
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Out-of-range positions and mismatched pairs bind nothing; for example, an item reporting
        // type 4 that is not a SwitchBaseItem gets a SwitchVH that keeps its inflated or recycled
        // content.
        if (CollectionHelper.Companion.hasIndex(items, position)) {
            PreferenceItem item = items.get(position);
            int itemViewType = getItemViewType(position);
            if (itemViewType == 2 &&
                    holder instanceof HeaderVH && item instanceof HeaderItem) {
                bindHeader((HeaderVH) holder, (HeaderItem) item);
            } else if (itemViewType == 1 &&
                    holder instanceof NormalVH && item instanceof ActionItem) {
                bindNormal((NormalVH) holder, (ActionItem) item);
            } else if (itemViewType == 4 &&
                    holder instanceof SwitchVH && item instanceof SwitchBaseItem) {
                bindSwitch((SwitchVH) holder, (SwitchBaseItem) item);
            } else if (itemViewType == 5 &&
                    holder instanceof ClickableSwitchVH && item instanceof ValueItem) {
                bindClickableSwitch((ClickableSwitchVH) holder, (ValueItem) item);
            }
        }
    }

    // View types: 1 normal, 2 header, 4 switch, 5 clickable switch; 3 and any other type get empty holders
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each inflate passes the parent with attachToRoot false, so layout params come from the
        // RecyclerView while the RecyclerView itself attaches the row.
        switch (viewType) {
            default:
                return EmptyHolders.createEmpty(parent);
            case 3:
                // Type 3 gets an empty holder built with explicit arguments instead of the default
                // one.
                return EmptyHolders.create(parent, 2, 16);
            case 2:
                return new HeaderVH(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_preferences_category, parent, false));
            case 1:
                return new NormalVH(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_preferences_item, parent, false));
            case 4:
                return new SwitchVH(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_preferences_switch_item, parent, false));
            case 5:
                return new ClickableSwitchVH(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_preferences_clickable_switch_item, parent, false));
        }
    }

    /**
     * The listener captures the item it was built for, so a row must be rebound to call a new
     * item's callback.
     */
    private View.OnClickListener onClickableSwitchItemViewClicked(ValueItem item) {
        return v -> {
            try {
                item.getOnItemClickListener().onResult(item.getData());
            } catch (Exception e) {
                e.printStackTrace();
            }
        };
    }

    private View.OnClickListener onNormalItemClicked(ActionItem item) {
        return v -> {
            try {
                item.getOnClickListener().onResult(item.getData());
            } catch (Exception e) {
                e.printStackTrace();
            }
        };
    }

    /**
     * Captures the holder rather than an item; performClick toggles the switch, which fires the
     * checked-change listener set in bindSwitch.
     */
    private View.OnClickListener onSwitchItemViewClicked(SwitchVH holder) {
        return v -> holder.switchItem.performClick();
    }

    /**
     * The old entries are cleared before the new ones are copied in, and notifyDataSetChanged
     * rebinds every visible row.
     */
    public void setItems(List<PreferenceItem> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * On an empty list nothing happens and the item is not added; otherwise a position outside 0
     * to size minus 1 makes List.set throw.
     */
    public void updateItem(int position, PreferenceItem item) {
        if (getItemCount() > 0) {
            items.set(position, item);
            // Every row is marked changed, not only the replaced one: with 10 items, updating
            // position 3 rebinds positions 0 to 9.
            notifyItemRangeChanged(0, getItemCount());
        }
    }

    /**
     * ButterKnife.bind in each holder's constructor fills the annotated fields, so they are set
     * before any bind method runs.
     */
    public static class HeaderVH extends RecyclerView.ViewHolder {

        @BindView(R.id.textview_preferences_category)
        public TextView tvCategoryTitle;

        public HeaderVH(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds the normal row's views and the edit drawable that bindNormal puts in imgIcon for
     * editable items.
     */
    public static class NormalVH extends RecyclerView.ViewHolder {

        @BindDrawable(R.drawable.ic_edit_gray_16dp)
        public Drawable drawableEditGray;
        @BindView(R.id.textview_preferences_item_title)
        public TextView tvTitle;
        @BindView(R.id.textview_preferences_item_summary)
        public TextView tvSummary;
        @BindView(R.id.imageview_preferences_item_icon)
        public ImageView imgIcon;
        @BindView(R.id.space_preferences_item)
        public Space space;
        @BindView(R.id.linearlayout_preferences_item_action_container)
        public LinearLayout linearLayoutActionContainer;

        public NormalVH(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The switch's own text carries the row title, so this holder has no separate title view.
     */
    public static class SwitchVH extends RecyclerView.ViewHolder {

        @BindView(R.id.textview_preferences_switch_item_summary)
        public TextView tvSummary;
        @BindView(R.id.switch_preferences_switch_item)
        public SwitchCompat switchItem;

        public SwitchVH(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Unlike NormalVH, the edit drawable here is drawn at the title's right end rather than in an
     * icon view.
     */
    public static class ClickableSwitchVH extends RecyclerView.ViewHolder {

        @BindDrawable(R.drawable.ic_edit_gray_16dp)
        public Drawable drawableEditGray;
        @BindView(R.id.switch_preferences_clickable_switch_item)
        public SwitchCompat switchItem;
        @BindView(R.id.textview_preferences_clickable_switch_item_summary)
        public TextView tvSummary;
        @BindView(R.id.textview_preferences_clickable_switch_item_title)
        public TextView tvTitle;

        public ClickableSwitchVH(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
