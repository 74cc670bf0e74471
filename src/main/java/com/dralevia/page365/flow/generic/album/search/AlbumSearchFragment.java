/*
 * Runs a product search inside an album as a dialog fragment, with a search action view, a
 * pull-to-refresh three-column grid and a line showing the result count. onCreate builds an
 * AlbumDetailPresenterImpl with this fragment as its view. The presenter field starts from
 * ServiceLocator and is replaced whenever setPresenter is called. Query text, refreshes and item
 * taps go to the presenter, which answers through showProducts, showMoreProducts, setRefreshing
 * and the other view methods. Typing is debounced by 300 ms through a Handler, while a submitted
 * query searches at once. A filter dialog switches the adapter among three filter types and
 * recomputes the count from the adapter's visible items.
 */
package com.dralevia.page365.flow.generic.album.search;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.dralevia.page365.R;
import com.dralevia.page365.flow.generic.album.albumdetail.model.AlbumDetailUiModel;
import com.dralevia.page365.flow.generic.album.albumdetail.view.AlbumProductRecyclerAdapter;

import app.dialog.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

import album.detail.AlbumDetailPresenter;
import album.detail.AlbumDetailPresenterImpl;
import album.detail.AlbumDetailView;

import app.injection2.DependencyLocator;
import app.product.ProductService;
import app.ui.CollectionHelper;
import app.ui.DialogUtils;
import app.ui.TextFormatter;
import app.ui.ServiceLocator;
import app.ui.RecyclerViewHelper;

import app.ui3.FragmentNavKt;

public class AlbumSearchFragment extends BaseDialogFragment implements SearchView.OnQueryTextListener,
                                                                            AlbumDetailView {

    @BindView(R.id.swiperefreshlayout_album_search)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.recyclerview_album_search)
    RecyclerView mRecyclerView;

    @BindView(R.id.textview_album_search_results_indicator)
    TextView mTextViewResultsIndicator;

    @BindString(R.string.storefront_products_button_enabled)
    String Lstorefront_products_button_enabled;

    @BindString(R.string.storefront_products_button_disabled)
    String Lstorefront_products_button_disabled;

    @BindString(R.string.kronos_account_products_count)
    String Lkronos_account_products_count;

    @BindString(R.string.storefront_search_description)
    String Lstorefront_search_description;

    @BindString(R.string.storefront_search_none)
    String Lstorefront_search_none;


    private MenuItem searchItem;

    /**
     * Because setPresenter replaces this field, every later call goes to whichever presenter was
     * set last.
     */
    private AlbumDetailPresenter presenter = ServiceLocator.get(AlbumDetailPresenter.class);
    /**
     * Uses the looper of the thread that constructs the fragment. It is used only to delay
     * searches while the user types.
     */
    private final Handler handler = new Handler();

    /**
     * Row callbacks: toggling a check box updates the product through the presenter, and tapping a
     * row selects it. The more button does nothing on this screen.
     */
    private final AlbumProductRecyclerAdapter adapter = new AlbumProductRecyclerAdapter(new AlbumProductRecyclerAdapter.AlbumProductItemListener() {

        @Override
        public void onCheckChanged(View v, AlbumDetailUiModel item) {
            presenter.updateProduct(item);
        }

        @Override
        public void onMoreClick(View v, AlbumDetailUiModel item) {

        }

        @Override
        public void bind(Context context, AlbumDetailUiModel item) {
            presenter.selectProduct(item);
        }
    });

    /**
     * onOptionsItemSelected routes every menu click through this reference to onFilterSelected.
     */
    private final Toolbar.OnMenuItemClickListener toolbarListener = this::onFilterSelected;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The new presenter's reference is not stored here.
        new AlbumDetailPresenterImpl(this, DependencyLocator.get(ProductService.class), getUserId());
    }

    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_album_search, container, false);

        ButterKnife.bind(this, view);

        // Without this, the host never calls onCreateOptionsMenu and onPrepareOptionsMenu, and
        // onPrepareOptionsMenu is where the search view gets its listener.
        setHasOptionsMenu(true);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after ButterKnife.bind in onCreateView, because both setups use the bound views.
        setupRefresh();
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(requireContext(), 3);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(adapter);
        RecyclerViewHelper.addLoadMoreListener(mRecyclerView, gridLayoutManager, () -> {
            reload();
        });
    }

    private void reload() throws Exception {
        if (presenter != null) {
            presenter.onDetach();
        }
    }

    private void setupRefresh() {
        // Pulling to refresh calls loadAlbums, which asks the presenter to refresh. The presenter
        // reports progress back through setRefreshing.
        setupSwipeRefresh(mSwipeRefreshLayout, this::loadAlbums);
    }

    @Override
    public void onStart() {
        super.onStart();

        if (presenter != null) {
            presenter.start();
        }
    }

    private void loadAlbums() {
        presenter.refresh();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        menuInflater.inflate(R.menu.menu_search_products, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true only for the filter item. False lets other handlers process the selection.
        return toolbarListener.onMenuItemClick(item);
    }

    private boolean onFilterSelected(MenuItem item) {
        if (item.getItemId() == R.id.menuitem_search_products_filter) {
            showFilterMenu();
            return true;
        }

        return false;
    }

    private void applySearchQuery(final String query) {
        if (presenter != null) {
            // The query goes both to the presenter and to the adapter. Both steps are skipped when
            // there is no presenter.
            presenter.search(query);
            adapter.setKeyword(query);
        }
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Each keystroke cancels the pending search and schedules a new one 300 ms later, so
        // typing "abc" quickly runs a single search for "abc". Passing null clears every message
        // on this handler, and only this method posts to it.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(() -> applySearchQuery(query), 300);
        // Returning false leaves SearchView's own handling of the text change in place.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // A submit searches at once, without the 300 ms delay.
        if (presenter != null) {
            presenter.search(query);
            adapter.setKeyword(query);
        }
        // Returning false leaves SearchView's default submit handling in place.
        return false;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        searchItem = DialogUtils.findMenuItem(menu, R.id.menuitem_search_products_search);
        // The search item is expanded whenever the menu is prepared, so the screen opens with the
        // search field showing.
        searchItem.expandActionView();

        if (searchItem != null) {
            final SearchView searchView = (SearchView) searchItem.getActionView();
            // Registering this fragment routes both text changes and submits to the methods above.
            searchView.setOnQueryTextListener(this);
        }
    }

    // filter types: 1 all, 2 enabled, 3 disabled
    private void onFilterChosen(String filter) throws Exception {
        // The chosen value is matched against the same bound strings the dialog was built from. A
        // value that matches none of them changes nothing.
        if (TextUtils.equals(filter, Lkronos_account_products_count)) {
            applyFilter(1);
        } else if (TextUtils.equals(filter, Lstorefront_products_button_enabled)) {
            applyFilter(2);
        } else if (TextUtils.equals(filter, Lstorefront_products_button_disabled)) {
            applyFilter(3);
        }
    }

    private View bindFilterItem(DialogUtils.DialogItem item, View convertView) {
        // Both views are looked up on every call because convertView may be a recycled row.
        final TextView tvTitle = convertView.findViewById(R.id.textview_simple_list_item_with_icon_text);
        final ImageView imgCheck = convertView.findViewById(R.id.imageview_simple_list_item_with_icon_icon);
        imgCheck.setImageResource(R.drawable.ic_check_gray888_24dp);

        if (item != null) {
            tvTitle.setText(item.getTitle());
            // Only the row whose title matches the adapter's current filter type shows the check.
            // For example, filter type 2 shows it beside the enabled string; the other rows use
            // INVISIBLE, which keeps their layout space.
            if ((adapter.getFilterType() == 1)
                    && TextUtils.equals(item.getTitle(), Lkronos_account_products_count)) {
                imgCheck.setVisibility(View.VISIBLE);
            } else if ((adapter.getFilterType() == 2)
                    && TextUtils.equals(item.getTitle(), Lstorefront_products_button_enabled)) {
                imgCheck.setVisibility(View.VISIBLE);
            } else if ((adapter.getFilterType() == 3)
                    && TextUtils.equals(item.getTitle(), Lstorefront_products_button_disabled)) {
                imgCheck.setVisibility(View.VISIBLE);
            } else {
                imgCheck.setVisibility(View.INVISIBLE);
            }
        }

        return convertView;
    }

    private void showFilterMenu() {
        final List<DialogUtils.DialogItem> filterItems = new ArrayList<>();

        // Each item uses the same string as title and value, and its callback is onFilterChosen,
        // which maps that string back to a filter number.
        filterItems.add(new DialogUtils.DialogItem<>(Lkronos_account_products_count, Lkronos_account_products_count, this::onFilterChosen));
        filterItems.add(new DialogUtils.DialogItem<>(Lstorefront_products_button_enabled, Lstorefront_products_button_enabled, this::onFilterChosen));
        filterItems.add(new DialogUtils.DialogItem<>(Lstorefront_products_button_disabled, Lstorefront_products_button_disabled, this::onFilterChosen));

        // No dialog title is given. Each row uses the icon list layout and is drawn by
        // bindFilterItem.
        DialogUtils.showItemListWithRenderer(null, filterItems, getContext(), R.layout.view_simple_list_item_with_icon, R.id.textview_simple_list_item_with_icon_text, this::bindFilterItem);
    }

    @Override
    public void showProducts(List<AlbumDetailUiModel> products) {
        if (adapter == null) {
            return;
        }

        // Replacing the list also refreshes the count line.
        adapter.setItems(products);
        updateResultsText();
    }

    @Override
    public void showMoreProducts(List<AlbumDetailUiModel> products) {
        adapter.addItems(products);
    }

    private void updateResultsText() {
        // Counts only the visible items, so the number follows the current filter rather than
        // everything loaded.
        final List<AlbumDetailUiModel> items = adapter.getVisibleItems();

        if (CollectionHelper.Companion.isEmpty(items)) {
            mTextViewResultsIndicator.setText(Lstorefront_search_none);
        } else {
            // The count fills the "amount" placeholder in the description string; e.g. 7 visible
            // products put "7" into the text.
            mTextViewResultsIndicator.setText(TextFormatter.INSTANCE.formatSingleArg(Lstorefront_search_description, "amount", String.valueOf(CollectionHelper.Companion.sizeOf(items))));
        }
    }

    @Override
    public void showError(String error) {
        showToast(error);
    }

    @Override
    public void showAddedProduct(String type, AlbumDetailUiModel merchandise) {
        // Opens product detail, passing the product id as the merchandiseId argument.
        FragmentNavKt.navigateToDirection(AlbumSearchFragment.this, AlbumSearchFragmentDirections.productDetail(merchandise.getProductId()));
    }

    @Override
    public void setPresenter(AlbumDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setRefreshing(boolean isRefreshing) {
        if (isRefreshing) {
            showRefreshing();
        } else {
            hideRefreshing();
        }
    }

    /**
     * The filter is applied inside the adapter without a new presenter search, and the count line
     * is then recomputed.
     */
    public void applyFilter(int filterType) {
        adapter.setFilterType(filterType);
        updateResultsText();
    }

    @Override
    public boolean isBackBlocked() {
        // Back first collapses an expanded search field and is consumed; the next back goes to the
        // base class.
        if ((searchItem != null) && searchItem.isActionViewExpanded()) {
            searchItem.collapseActionView();
            return true;
        }

        return super.isBackBlocked();
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (enabled) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    @Override
    public void onProductSaved(long productId) {
        // After a save, only the row with this product id is refreshed.
        adapter.notifyItemChangedById(productId);
    }

    @Override
    public String getScreenName() {
        return "ProductCategorySearch";
    }
}
