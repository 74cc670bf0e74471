/*
 * Shows shipping options as a list of two-line rows, with the name as the title and the formatted
 * price plus a currency unit as the subtitle, and a floating button for adding an option. Tapping
 * a row passes its model to the ShipmentActionListener returned by getListener, and tapping the
 * button calls onAddClicked on it. The order of calls matters: onCreateView inflates the layout
 * and binds the views, colors and strings into the fields. onViewCreated then sets up the list and
 * click handling, and it needs those fields to be filled already.
 */
package com.dralevia.page365.flow.storefront.shipment.list_deprecated;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.TwoLineAdapter;
import app.shipping.BaseFragment;
import app.ui.FabScrollHelper;
import app.ui.TextFormatter;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dralevia.page365.R;
import com.dralevia.page365.service.settings.shipment.model.ShipmentOptionResponseModel;

import java.util.ArrayList;
import java.util.List;

public class ShipmentOthersFragment extends BaseFragment implements View.OnClickListener{

    @BindView(R.id.recyclerview_shipment_others)
    RecyclerView mRecyclerView;
    @BindView(R.id.fab_shipment_others_add)
    FloatingActionButton mFabAdd;

    @BindString(R.string.number_currency_format_unit)
    String numberCurrencyFormatUnit;
    @BindString(R.string.storefront_shippings_label_no_name)
    String storefrontShippingsLabelNoName;

    @BindColor(android.R.color.black)
    int colorBlack;
    @BindColor(android.R.color.darker_gray)
    int colorGray;

    private List<ShipmentOptionResponseModel> shipments = new ArrayList<>();

    private ShipmentActionListener listener;
    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.storefront_shippings_header);
    }

    /**
     * The adapter keeps its own items list, separate from the fragment's shipments field, and both
     * the row count and the binding read only that list.
     */
    private TwoLineAdapter adapter = new TwoLineAdapter() {
        private List<ShipmentOptionResponseModel> items = new ArrayList<>();

        // The position is read when the click happens, not when the row was bound. A row that is
        // being removed or is not yet laid out reports -1, which the check rejects. The upper
        // bound also matters: with 3 items, a stale position of 3 is ignored instead of failing in
        // get.
        private void onItemClick(TwoLineAdapter.ViewHolder holder, View view) {
            if (items != null && !items.isEmpty() && holder.getAdapterPosition() >= 0 && items.size() > holder.getAdapterPosition()){
                ShipmentOptionResponseModel shipment = items.get(holder.getAdapterPosition());
                getListener().onItemSelected(shipment);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(TwoLineAdapter.ViewHolder holder, int position) {
            ShipmentOptionResponseModel shipment = items.get(position);

            final String name = shipment.getName();

            // TextUtils.isEmpty is true for null as well as "", so a missing name and a blank name
            // both show the gray italic placeholder.
            if (TextUtils.isEmpty(name)) {
                holder.title.setText(storefrontShippingsLabelNoName);
                // Both branches set the typeface and the color because holders are recycled.
                // Without the reset, a row that once showed the placeholder would keep italic gray
                // text after it is reused for a named shipment.
                holder.title.setTypeface(holder.title.getTypeface(), Typeface.ITALIC);
                holder.title.setTextColor(colorGray);
            } else {
                holder.title.setText(name);
                holder.title.setTypeface(holder.title.getTypeface(), Typeface.NORMAL);
                holder.title.setTextColor(colorBlack);
            }

            // The subtitle is the output of formatDouble, then one space, then the currency unit
            // string.
            holder.subtitle.setText(TextFormatter.INSTANCE.formatDouble(shipment.getPrice()) + " " + numberCurrencyFormatUnit);
            // The lambda captures the holder rather than the position, so onItemClick looks up the
            // holder's current position at click time.
            holder.itemView.setOnClickListener(v -> onItemClick(holder, v));
        }

    };

    private void setUpRecyclerView() {
        // These steps use mRecyclerView and mFabAdd, so they must run after ButterKnife.bind in
        // onCreateView.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        mRecyclerView.setAdapter(adapter);

        FabScrollHelper.attach(mRecyclerView, mFabAdd);
    }

    private void setUpListeners() {
        mFabAdd.setOnClickListener(this);
    }

    public ShipmentActionListener getListener() {
        return listener;
    }

    @Override
    public void onClick(View view) {
        // The fragment itself is the click listener, so the view id shows which control was
        // tapped; only the add button is registered here.
        if (view.getId() == mFabAdd.getId()) {
            getListener().onAddClicked();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shipment_others, container, false);
        // Binding fills the annotated view, string and color fields from the inflated view before
        // onViewCreated uses them.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setUpRecyclerView();
        setUpListeners();
    }

    /**
     * A row tap delivers the model for that row, and the floating button delivers a bare add
     * event.
     */
    public interface ShipmentActionListener {
        void onItemSelected(ShipmentOptionResponseModel item);

        void onAddClicked();
    }
}
