/*
 * Shows a list of link strings, one text row per item, and launches the home activity with a row's
 * link when that row is tapped. It keeps its own copy of the list given at construction. Each
 * ViewHolder sets its click listener when a link is bound to it.
 */
package com.dralevia.page365.flow.generic.test.deeplink;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dralevia.page365.R;

import java.util.ArrayList;
import java.util.List;

import app.ui.CollectionHelper;

public class DeepLinkTestRecyclerAdapter extends RecyclerView.Adapter<DeepLinkTestRecyclerAdapter.ViewHolder>{

    private List<String> items = new ArrayList<>();

    /**
     * The items are copied, so the caller's list can change afterwards without affecting what is
     * shown or counted.
     */
    public DeepLinkTestRecyclerAdapter(List<String> items) {
        this.items.clear();
        this.items.addAll(items);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Binds only when the helper reports the position as an index of items; otherwise the
        // holder keeps whatever it showed before.
        if(CollectionHelper.instance.hasIndex(items, position)) {
            holder.bindLink(items.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return CollectionHelper.instance.sizeOf(items);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_deeplink_test_item, parent, false));
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        @BindView(R.id.textview_deeplink_test_item)
        public TextView tvLink;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindLink(String link){
            tvLink.setText(link);

            itemView.setOnClickListener(this);
        }

        /**
         * The link sent is read back from the text view, so it is whatever text the row currently
         * shows.
         */
        @Override
        public void onClick(View v) {
            // The link is handed to Home as the chat head hands it one (DEEP_LINK).
            v.getContext().startActivity(new android.content.Intent(v.getContext(), com.dralevia.page365.flow.storeback.home.HomeActivity.class).putExtra("DEEP_LINK", tvLink.getText().toString()));
        }
    }
}
