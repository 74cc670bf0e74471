/*
 * Shows a dialog listing the tags carried in customer data, together with a search box; picking a
 * tag or submitting a query notifies a listener and closes the dialog. newInstance stores the
 * customer data in the fragment arguments and sets the listener. onCreate reads the arguments and
 * fills the shared items list with a header and one row per tag. onViewCreated then attaches the
 * adapter, which reads items by position, and sets up the search view and toolbar.
 */
package app.filter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import itemlist.ItemListAdapter;
import app.dialog.BaseDialogFragment;
import com.dralevia.page365.R;
import com.dralevia.page365.service.customer.model.list.CustomerGson;
import com.dralevia.page365.service.generic.Tag;
import alneren.FilterItem;

import java.util.ArrayList;
import java.util.List;

public class TagFilterDialog extends BaseDialogFragment {

    /**
     * Filled in onCreate and read directly by the adapter, so it must be populated before the list
     * is bound.
     */
    public ArrayList<FilterItem> items = new ArrayList<>();

    private RecyclerView recyclerView;
    private Toolbar toolbar;
    private SearchView searchView;
    private TagFilterListener listener;
    private ItemListAdapter adapter =  new ItemListAdapter() {

        // Looks up the row by the holder's adapter position at click time, not the position it was
        // bound at. Only a row whose tag is a Tag is reported. The dialog closes on every click,
        // even when no listener is set.
        private void onRowClicked(RecyclerView.ViewHolder holder, View view) {
            final FilterItem item = items.get(holder.getAdapterPosition());
            if (item.getTag() != null && item.getTag() instanceof Tag && getListener() != null){
                getListener().onTagSelected((Tag) item.getTag());
            }
            dismiss();
        }

        @Override
        public int getItemCount() {
            // Returns 0 for a null or empty list, so the other adapter methods are not asked for
            // positions in that case.
            return (items == null || items.isEmpty() ? 0 : items.size());
        }

        @Override
        public int getItemViewType(int position) {
            return (items == null || items.isEmpty() ? -1 : items.get(position).getViewType());
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            // Only icon rows get a click listener; text rows, such as the header, are
            // display-only. The listener is set again on each bind, replacing the previous one.
            final FilterItem item = (items == null || items.isEmpty() ? null : items.get(position));

            if (items != null && !items.isEmpty()){
                if (holder instanceof TextViewHolder){
                    ((TextViewHolder) holder).textView.setText(item.getName());
                } else if (holder instanceof IconViewHolder){
                    ((IconViewHolder) holder).textView.setText(item.getName());
                    ((IconViewHolder) holder).iconView.setImageDrawable(item.getIcon());
                    ((IconViewHolder) holder).itemView.setOnClickListener(v -> onRowClicked(holder, v));
                }
            }
        }
    };

    /**
     * Adds nothing, not even the header, when the context is missing or there are no tags. A
     * drawable is fetched for each tag so that TagListItem can tint each row's icon on its own.
     */
    private void addTagItems(final List<Tag> tags, final Context context){
        if (context != null && tags != null && !tags.isEmpty()){
            items.add(TagListItem.forHeader(context.getString(R.string.mobile_conversation_list_tag)));

            for (Tag tag : tags) {
                items.add(TagListItem.forTag(
                        ContextCompat.getDrawable(context, R.drawable.ic_local_offer_gray_24dp),
                        tag, context));
            }
        }
    }

    /**
     * setIconified(false) shows the field expanded, and clearFocus then keeps it from holding
     * focus when the dialog opens.
     */
    private void setupSearchView() {
        searchView.setQueryHint(searchView.getContext().getString(R.string.search));
        searchView.setIconified(false);
        searchView.clearFocus();

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(final String s) {
                // A non-empty query is reported and returns true to mark it handled. An empty
                // submit still closes the dialog but returns false, leaving the event to
                // SearchView's default handling.
                if (!TextUtils.isEmpty(s)) {
                    if (getListener() != null) {
                        getListener().onQuerySubmitted(s);
                    }
                    dismiss();
                    return true;
                } else {
                    dismiss();
                    return false;
                }
            }

            @Override
            public boolean onQueryTextChange(final String s) {
                // Typing does not filter the list; only a submitted query is acted on.
                return false;
            }
        });
    }

    /**
     * Applies the base class's toolbar setup first, then replaces the title with the filter label.
     */
    private void setupToolbar2(final Toolbar toolbar) {
        setupToolbar(toolbar);
        toolbar.setTitle(R.string.mobile_buttons_filter);
    }

    /**
     * The key "CUSTOMERS_DATA" must match the one read in onCreate. The listener is set on the
     * instance and is not put in the bundle.
     */
    public static TagFilterDialog newInstance(CustomerGson customers, TagFilterListener listener) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("CUSTOMERS_DATA", customers);

        TagFilterDialog fragment = new TagFilterDialog();
        fragment.setArguments(bundle);
        fragment.setListener(listener);
        return fragment;
    }

    public TagFilterListener getListener() {
        return listener;
    }

    public void setListener(TagFilterListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Missing arguments, customer data or meta leave the list empty.
        if (getArguments() != null){
            final CustomerGson customers = getArguments().getParcelable("CUSTOMERS_DATA");
            if (customers != null && customers.getMeta() != null){
                addTagItems(customers.getMeta().getTags(), getContext());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dialog_filter, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // These ids must exist in fragment_dialog_filter, which onCreateView inflates.
        toolbar = view.findViewById(R.id.toolbar_main);
        searchView = view.findViewById(R.id.searchview_dialog_filter);
        recyclerView = view.findViewById(R.id.recyclerview_dialog_filter);

        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));

        recyclerView.setAdapter(adapter);

        setupSearchView();
        setupToolbar2(toolbar);
    }

    @Override
    public boolean isFullScreenDialog() {
        return false;
    }

    /**
     * Both callbacks fire just before the dialog closes. onQuerySubmitted only ever receives
     * non-empty text.
     */
    public interface TagFilterListener {
        void onQuerySubmitted(String query);
        void onTagSelected(Tag tag);
    }
}
