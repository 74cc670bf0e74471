// Stand-in for Groupie (com.github.lisawray.groupie), which no registry here serves: only the
// members the app calls. A RecyclerView adapter over a flat list of items; each item's layout is
// its view type.
package com.xwray.groupie;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GroupAdapter<VH extends GroupieViewHolder> extends RecyclerView.Adapter<VH> {
    private final List<Item<VH>> items = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public void add(@NonNull Item<? extends VH> item) {
        items.add((Item<VH>) item);
        notifyItemInserted(items.size() - 1);
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @NonNull
    public Item<VH> getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The view type here is always the item's layout, so two items that share a layout also share
     * a view type; Groupie instead asks the item's getViewType, which gives the layout unless the
     * item overrides it.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).getLayout();
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        for (Item<VH> item : items) {
            if (item.getLayout() == viewType) {
                return item.createViewHolder(view);
            }
        }
        throw new IllegalStateException("No item with layout " + viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        items.get(position).bind(holder, position, Collections.emptyList());
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position, @NonNull List<Object> payloads) {
        items.get(position).bind(holder, position, payloads);
    }
}
