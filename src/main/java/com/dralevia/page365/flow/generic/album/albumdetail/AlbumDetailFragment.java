/*
 * Shows one album's products in a three-column grid, with a title and description that can be
 * edited when the album allows deletion, a filter toggle, a search box and an import button. Album
 * and product data come from a lazily resolved AlbumDetailViewModel through LiveData observers
 * registered in onViewCreated, and each observer updates views, the adapter or the options menu.
 * Menu items, dialogs, clicks, search text, pull-to-refresh and load-more scrolling call back into
 * the same view model, using the album id held in albumArgs. The cached album wrapper
 * albumViewModel is null until the first album emission, and the menu callbacks build nothing
 * album-specific before then. Confirmed album edits and deletions are also forwarded to an
 * AlbumCallback.
 */
package com.dralevia.page365.flow.generic.album.albumdetail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Transformations;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.dialog.BaseDialogFragment;
import app.page.Pagination;
import app.page.TitleChangedEvent;
import app.social.photoimport.ImportGalleryFragment;
import app.social.photoimport.ImportProductContract;
import app.social.photoimport.ImportProductWithParamsContract;
import app.ui.DialogUtils;
import callback.ResultCallback;
import app.ui.RecyclerViewHelper;
import app.ui.ServiceLocator;
import app.ui.TextFormatter;
import app.ui3.CategoryNameKt;
import app.ui3.FragmentNavKt;
import account.permission.Permission;
import albumdetail.AlbumDetailViewModel;
import product.importing.ImportProductResult;
import kotlin.Lazy;
import logging.Logger;
import androidx.navigation.fragment.NavHostFragment;
import com.jakewharton.rxbinding3.appcompat.RxSearchView;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import org.greenrobot.eventbus.EventBus;
import org.koin.android.compat.ViewModelCompat;

import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.dralevia.page365.R;
import com.dralevia.page365.flow.generic.album.albumdetail.model.AlbumDetailUiModel;
import com.dralevia.page365.flow.generic.album.albumdetail.view.AlbumProductRecyclerAdapter;
import com.dralevia.page365.flow.generic.album.main.contract.MainAlbumContract;
import com.dralevia.page365.flow.generic.album.main.contract.MainAlbumGsonVM;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AlbumDetailFragment extends BaseDialogFragment
        implements View.OnClickListener, ImportGalleryFragment.Delegate {

    @BindView(R.id.appbarlayout_album_detail_header)
    AppBarLayout mAppBarHeader;
    @BindView(R.id.content)
    ViewGroup content;
    @BindView(R.id.couldNotAccessContainer)
    ViewGroup couldNotAccessContainer;
    @BindView(R.id.button_album_detail_type_toggle)
    Button mTextViewFilteredToggle;
    @BindView(R.id.recyclerview_album_detail)
    RecyclerView mRecyclerView;
    @BindView(R.id.swiperefreshlayout_album_detail)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.imageview_album_detail_album_type)
    ImageView mImageViewAlbumType;
    @BindView(R.id.edittext_album_detail_title)
    MaterialEditText mEditTextTitle;
    @BindView(R.id.edittext_album_detail_description)
    MaterialEditText mEditTextDescription;
    @BindView(R.id.fab_album_detail_new_image)
    ExtendedFloatingActionButton mFabAdd;
    @BindDrawable(R.drawable.ic_delete_red_24dp)
    Drawable mDrawableDeleteRed;
    @BindDrawable(R.drawable.ic_page365_green_64dp)
    Drawable drawablePage365;
    @BindDrawable(R.drawable.ic_facebook_gray_aaa_108dp)
    Drawable drawableFacebook;
    @BindDrawable(R.drawable.ic_instagram_gray_aaa_24dp)
    Drawable drawableInstagram;
    @BindDrawable(R.drawable.ic_photo_library_gray_aaa_108dp)
    Drawable drawablePhotoLibrary;

    /**
     * Several of these labels are both the text shown in popup lists and the key compared in the
     * selection callbacks, so the shown text and the compared text must stay the same string.
     */
    @BindString(R.string.noty_storefront_album_deleted)
    String Lnoty_storefront_album_deleted;
    @BindString(R.string.kronos_account_products_count)
    String Lkronos_account_products_count;
    @BindString(R.string.storefront_products_button_enabled)
    String Lstorefront_products_button_enabled;
    @BindString(R.string.storefront_products_button_disabled)
    String Lstorefront_products_button_disabled;
    @BindString(R.string.noty_storefront_album_updated)
    String Lnoty_storefront_album_updated;
    @BindString(R.string.storefront_albums_header)
    String Lstorefront_albums_header;
    @BindString(R.string.swal_storefront_delete_title)
    String Lswal_storefront_delete_title;
    @BindString(R.string.delete)
    String Ldelete;
    @BindString(R.string.cancel)
    String Lcancel;
    @BindString(R.string.storefront_product_delete)
    String Lstorefront_album_delete;
    @BindString(R.string.swal_remove_item_title)
    String Lswal_remove_item_title;

    private ActivityResultLauncher<ImportProductContract.Params> resultLauncher;
    private SearchView searchView;
    private MenuItem searchMenuItem;
    /**
     * Looked up from the service locator when the fragment is constructed, and replaceable through
     * setCallback; both places that use it check for null first.
     */
    private AlbumCallback callback = ServiceLocator.get(AlbumCallback.class);

    /**
     * Replaced on every album emission in onAlbumLoaded. The add button, the edit dialogs, the
     * product menu and the album toasts dereference it directly, so they require an album to have
     * loaded first.
     */
    private MainAlbumContract.ViewModel albumViewModel;
    /**
     * Read from the fragment arguments in onCreate and rebuilt in onPhotosSelected; every view
     * model request takes its album id from here.
     */
    private AlbumDetailFragmentArgs albumArgs;

    /**
     * Holds the search subscription; clear() rather than dispose() keeps the container usable, so
     * a later menu rebuild can add a new subscription.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Resolved through Koin on the first getValue(); every call site in this class then shares
     * that one instance.
     */
    private final Lazy<AlbumDetailViewModel> viewModelLazy = ViewModelCompat.viewModel(this, AlbumDetailViewModel.class);
    /**
     * Created with the fragment rather than the view, so the same adapter and listener are
     * reattached to the new RecyclerView in setupRecyclerView after view recreation.
     */
    private final AlbumProductRecyclerAdapter adapter = new AlbumProductRecyclerAdapter(
            new AlbumProductRecyclerAdapter.AlbumProductItemListener() {
        @Override
        public void onMoreClick(View view, AlbumDetailUiModel uiModel) {
            showProductMenu(view, uiModel);
        }

        @Override
        public void onCheckChanged(View view, AlbumDetailUiModel uiModel) {
            // Sends the item's id and data to editProduct as soon as the check changes; the
            // matching row is redrawn when productEditedId emits.
            viewModelLazy.getValue().editProduct(uiModel.getProductId(), uiModel.getData());
        }

        @Override
        public void bind(Context context, AlbumDetailUiModel uiModel) {
            try {
                // Opens the product detail screen for this item; a navigation failure is only
                // logged, so a tap never crashes the grid.
                FragmentNavKt.navigateToDirection(AlbumDetailFragment.this, AlbumDetailFragmentDirections.actionToProductDetail(uiModel.getProductId()));
            }catch (Throwable e){
                Logger.d(e);
            }
        }
    });

    /**
     * Used through onOptionsItemSelected. Enable and disable first change the flag on the cached
     * album and then send the whole album to editAlbum; handled ids return true.
     */
    private final Toolbar.OnMenuItemClickListener menuItemClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            final int id = item.getItemId();
            if (id == R.id.menuitem_album_detail_delete) {
                showDeleteAlbumDialog(getContext(), albumViewModel);
                return true;
            }
            if (id == R.id.menuitem_album_detail_enable) {
                albumViewModel.setEnabled(true);
                viewModelLazy.getValue().editAlbum(albumArgs.getAlbumId(), albumViewModel.getAlbum());
                return true;
            }
            if (id == R.id.menuitem_album_detail_disable) {
                albumViewModel.setEnabled(false);
                viewModelLazy.getValue().editAlbum(albumArgs.getAlbumId(), albumViewModel.getAlbum());
                return true;
            }
            // Consumed with no action of its own, because the search field lives in this item's
            // action view.
            if (id == R.id.menuitem_album_detail_search)
                return true;
            return false;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must carry the album id; every later view model request reads it from
        // albumArgs.
        albumArgs = AlbumDetailFragmentArgs.fromBundle(getArguments());
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        AlbumDetailViewModel viewModel = viewModelLazy.getValue();

        // Without product admin rights the menu is emptied and no album actions are offered.
        if (!viewModel.hasAdminRole(Permission.PRODUCT)) {
            menu.clear();
            return;
        }

        // Before the first album emission nothing is inflated; bindAlbum later calls refreshMenu,
        // so this method runs again with the album.
        if(albumViewModel == null) {
            return;
        }
        // One of four menu resources is picked from canDelete and isEnabled; for example,
        // canDelete false with isEnabled true inflates the non-editable disable menu.
        if (albumViewModel.canDelete() && albumViewModel.isEnabled()) {
            menuInflater.inflate(R.menu.menu_album_detail_editable_disable, menu);
        } else if (albumViewModel.canDelete() && (!albumViewModel.isEnabled())){
            menuInflater.inflate(R.menu.menu_album_detail_editable_enable, menu);
        } else if(!albumViewModel.canDelete() && (albumViewModel.isEnabled())){
            menuInflater.inflate(R.menu.menu_album_detail_non_editable_disable, menu);
        } else {
            menuInflater.inflate(R.menu.menu_album_detail_non_editable_enable, menu);
        }

        // Search is wired only when the inflated menu has a search item, and each menu rebuild
        // subscribes the newly created SearchView again.
        searchMenuItem = DialogUtils.findMenuItem(menu, R.id.menuitem_album_detail_search);
        if (searchMenuItem != null) {
            searchView = (SearchView) searchMenuItem.getActionView();
            setupSearch();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_album_detail, container, false);
        // Fills the @BindView, @BindDrawable and @BindString fields, which are null before this
        // call.
        ButterKnife.bind(this, view);

        // Needed so the fragment receives onCreateOptionsMenu and onPrepareOptionsMenu.
        setHasOptionsMenu(true);

        return view;
    }

    @Override
    public void onDestroyView() {
        // Stops the debounced search stream before the views it reads are released.
        disposables.clear();
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return menuItemClickListener.onMenuItemClick(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        AlbumDetailViewModel viewModel = viewModelLazy.getValue();
        if (!viewModel.hasAdminRole(Permission.PRODUCT)) {
            menu.clear();
            return;
        }

        if(albumViewModel == null) {
            return;
        }

        // Shows the add button only for albums that allow deletion.
        mFabAdd.setVisibility(albumViewModel.canDelete() ? View.VISIBLE : View.GONE);

        // For a deletable album that isn't featured, the delete item is removed from whichever
        // menu was inflated.
        if(albumViewModel.canDelete() && !albumViewModel.isFeatured()){
            menu.removeItem(R.id.menuitem_album_detail_delete);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The grid and the views are set up before observing, because the observers write into the
        // adapter and the bound views. The import launcher hands its result to addResultExtras.
        setupRecyclerView();
        setupViews();
        observeViewModel();
        resultLauncher = registerForActivityResult(new ImportProductWithParamsContract(), result -> {
            addResultExtras(result);
        });
    }

    @Override
    public boolean isBackBlocked() {
        // Back first collapses an expanded search field and is consumed; otherwise the base class
        // decides.
        if (searchMenuItem != null && searchMenuItem.isActionViewExpanded()) {
            searchMenuItem.collapseActionView();
            return true;
        }
        return super.isBackBlocked();
    }

    @Override
    public String getScreenName() {
        return "ProductCategoryDetail";
    }

    //region Observers
    private void showContent(boolean isShow){
        // Switches between the album content and the no-access container from the admin-role
        // state. The menu is rebuilt only when a search item exists and is collapsed, so an
        // expanded search field is left alone.
        content.setVisibility(isShow ? View.VISIBLE : View.GONE);
        couldNotAccessContainer.setVisibility(isShow ? View.GONE : View.VISIBLE);
        if (searchMenuItem != null && !searchMenuItem.isActionViewExpanded())
            refreshMenu();
    }

    private void observeViewModel(){
        final AlbumDetailViewModel viewModel = viewModelLazy.getValue();
        // Hands the view model to the inherited observeViewModel overload before this fragment's
        // own observers are attached.
        observeViewModel(viewModel);

        // Requests the album and then a fresh product load (getProduct with true), while
        // loadMoreProducts passes false for further pages; the results arrive through the
        // observers below.
        viewModel.refreshAlbum(albumArgs.getAlbumId());
        refreshAlbum();

        // Each album emission is wrapped in a new MainAlbumGsonVM, so local changes to
        // albumViewModel are replaced by the next emission.
        Transformations.map(viewModel.getAlbum(), MainAlbumGsonVM::new).observe(getViewLifecycleOwner(), this::onAlbumLoaded);

        viewModel.getProducts().observe(getViewLifecycleOwner(), this::onProductsStateChanged);
        viewModel.getAdminRoleState().observe(getViewLifecycleOwner(), this::showContent);
        viewModel.getAlbumEditedId().observe(getViewLifecycleOwner(), this::onAlbumUpdated);
        viewModel.getProductEditedId().observe(getViewLifecycleOwner(), this::onProductUpdated);
        viewModel.getCategoryDeletedId().observe(getViewLifecycleOwner(), this::onAlbumDeleted);
        viewModel.getProductDeletedId().observe(getViewLifecycleOwner(), this::removeAlbumItem);
    }
    /**
     * Receives ids from productDeletedId and drops the matching items from the adapter.
     */
    private void removeAlbumItem(long albumId) {
        adapter.removeItemsById(albumId);
    }
    private void refreshAlbum() {
        // Reloads products from the start; used by the initial load, pull-to-refresh and imports.
        viewModelLazy.getValue().getProduct(albumArgs.getAlbumId(), true);
    }
    /**
     * Applies the filter to the adapter and shows its label on the filter button.
     */
    private void updateFilterToggle(int filterType) {
        // Values 1, 2 and 3 match the three labels in showFilterMenu. Any other value still
        // reaches the adapter, but the button keeps its previous text.
        adapter.setFilterType(filterType);
        switch (filterType) {
            case 1:
                mTextViewFilteredToggle.setText(Lkronos_account_products_count);
                break;
            case 2:
                mTextViewFilteredToggle.setText(Lstorefront_products_button_enabled);
                break;
            case 3:
                mTextViewFilteredToggle.setText(Lstorefront_products_button_disabled);
                break;
        }
    }
    private void showDeleteAlbumDialog(Context context, MainAlbumContract.ViewModel viewModel) {
        // The album title fills the "name" placeholder; only a positive answer leads to
        // deleteProductCategory with the album's id.
        DialogUtils.showConfirmDialog(context,
                Ldelete,
                TextFormatter.INSTANCE.formatSingleArg(Lswal_storefront_delete_title, "name", viewModel.getTitle()),
                Ldelete,
                Lcancel,
                mDrawableDeleteRed,
                isDelete -> onDeleteAlbumConfirmed(viewModel, isDelete));
    }
    private void showRemoveItemDialog(Context context, AlbumDetailUiModel uiModel) {
        DialogUtils.showConfirmDialog(context,
                Ldelete,
                TextFormatter.INSTANCE.formatSingleArg(Lswal_remove_item_title, "value", uiModel.getTitle()),
                Ldelete,
                Lcancel,
                mDrawableDeleteRed,
                isDelete -> onRemoveItemConfirmed(uiModel, isDelete));
    }
    private void showProductMenu(View anchor, AlbumDetailUiModel uiModel) {
        // Null models are ignored. The delete entry is added only for featured albums, so for
        // other albums the popup is shown with an empty list.
        if (uiModel == null) return;
        List<DialogUtils.DialogItem> items = new ArrayList<>();
        ResultCallback<String> onItemSelected = item -> onProductMenuItemSelected(anchor, uiModel, item);

        if(albumViewModel.isFeatured()) {
            // The label is both the shown text and the key that onProductMenuItemSelected compares
            // against.
            items.add(new DialogUtils.DialogItem(Lstorefront_album_delete, Lstorefront_album_delete, onItemSelected));
        }
        DialogUtils.showPopupItemList(anchor, items);
    }
    private void showFilterMenu(View anchor) {
        List<DialogUtils.DialogItem> items = new ArrayList<>();
        ResultCallback<String> onItemSelected = item -> onProductFilterSelected(item);
        items.add(new DialogUtils.DialogItem(Lkronos_account_products_count, Lkronos_account_products_count, onItemSelected));
        items.add(new DialogUtils.DialogItem(Lstorefront_products_button_enabled, Lstorefront_products_button_enabled, onItemSelected));
        items.add(new DialogUtils.DialogItem(Lstorefront_products_button_disabled, Lstorefront_products_button_disabled, onItemSelected));
        DialogUtils.showPopupItemList(anchor, items);
    }

    /**
     * Appends a later page to the items already in the adapter.
     */
    private void showProducts(List<AlbumDetailUiModel> items) {
        content.setVisibility(View.VISIBLE);
        adapter.addItems(items);
    }

    /**
     * Replaces the adapter contents, used for the first page after a load, search or refresh.
     */
    private void showFilteredProducts(List<AlbumDetailUiModel> items) {
        content.setVisibility(View.VISIBLE);
        adapter.setItems(items);
    }

    private void bindAlbum(MainAlbumContract.ViewModel iMainAlbum) {
        // Nothing is bound until an album exists.
        if(iMainAlbum == null) {
            return;
        }

        final String description = iMainAlbum.getDescription();
        // Both texts pass through replaceIfGeneralAlbumName before display, and a null description
        // is shown as empty text.
        final String title = CategoryNameKt.replaceIfGeneralAlbumName(iMainAlbum.getTitle());
        final String descriptionText = description != null ? CategoryNameKt.replaceIfGeneralAlbumName(description) : "";
        mEditTextTitle.setText(title);
        // The fields can only be edited when the album allows deletion.
        mEditTextTitle.setEnabled(iMainAlbum.canDelete());
        // Posted on the default EventBus as a TitleChangedEvent for any subscriber.
        EventBus.getDefault().post(new TitleChangedEvent(title));
        mEditTextDescription.setText(descriptionText);
        mEditTextDescription.setEnabled(iMainAlbum.canDelete());

        // Rebuilds the menu, so the choice between the four menus follows this album's canDelete
        // and isEnabled.
        refreshMenu();

        // The album type selects the icon; a type not listed here keeps whatever icon was shown
        // before.
        switch (iMainAlbum.getAlbumType()) {
            case 3:
                mImageViewAlbumType.setImageDrawable(drawableInstagram);
                break;
            case 2:
                mImageViewAlbumType.setImageDrawable(drawableFacebook);
                break;
            case 1:
                mImageViewAlbumType.setImageDrawable(drawablePage365);
                break;
            case -404:
                mImageViewAlbumType.setImageDrawable(drawablePhotoLibrary);
                break;
        }
    }
    //endregion

    //region Setup
    private void setupRecyclerView(){
        final GridLayoutManager manager = new GridLayoutManager(requireContext(), 3);

        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(adapter);
        RecyclerViewHelper.attachFabScrollBehavior(mRecyclerView, mFabAdd);
        // Scrolling near the end calls loadMoreProducts, which requests the next page with
        // getProduct(..., false).
        RecyclerViewHelper.addLoadMoreListener(mRecyclerView, manager, this::loadMoreProducts);
    }

    @SuppressLint("CheckResult")
    private void setupSearch() {
        // queryTextChanges also emits the current text on subscribe. Text is debounced by 400 ms
        // and repeated values are dropped, so typing "a" then "b" quickly gives one search for
        // "ab". Results reach the view model on the main thread.
        final Disposable searchDisposable = RxSearchView.queryTextChanges(searchView)
                .debounce(400, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSearchQueryChanged);
        disposables.add(searchDisposable);
        // Focusing the search field collapses the header so the results have room.
        searchView.setOnQueryTextFocusChangeListener(this::onSearchFocusChanged);
    }

    private void setupViews() {
        mTextViewFilteredToggle.setVisibility(View.VISIBLE);
        mEditTextDescription.setFocusFraction(1f);
        mEditTextTitle.setFocusFraction(1f);
        makeTextSelectable(mEditTextDescription);
        makeTextSelectable(mEditTextTitle);
        // All four views share onClick, which tells them apart by view id.
        mFabAdd.setOnClickListener(this);
        mEditTextDescription.setOnClickListener(this);
        mEditTextTitle.setOnClickListener(this);
        mTextViewFilteredToggle.setOnClickListener(this);
        setupSwipeRefresh(mSwipeRefreshLayout, this::refreshAlbum);
        // Starts on filter 1, so the button label and the adapter filter agree from the first
        // frame.
        updateFilterToggle(1);
    }

    private void refreshMenu() {
        final Activity activity = getActivity();
        // getActivity() is null while detached, and then no invalidation happens.
        if (activity != null) activity.invalidateOptionsMenu();
    }
    //endregion

    //region Actions

    private void onAlbumDeleted(long albumId) {
        // The toast uses the cached album title. The callback, if set, is notified, and then this
        // screen is popped off the navigation back stack.
        showToast(String.valueOf(TextFormatter.INSTANCE.formatSingleArg(Lnoty_storefront_album_deleted,"name", albumViewModel.getTitle())));
        if (callback != null)
            callback.onAlbumDeleted(albumId);
        NavHostFragment.findNavController(this).popBackStack();
    }
    private void loadMoreProducts() throws Exception {
        viewModelLazy.getValue().getProduct(albumArgs.getAlbumId(), false);
    }
    private void onSearchQueryChanged(CharSequence query) throws Exception {
        viewModelLazy.getValue().searchProducts(albumArgs.getAlbumId(), query.toString());
    }
    private void onSearchFocusChanged(View view, boolean hasFocus) {
        if (hasFocus) {
            mAppBarHeader.setExpanded(false, true);
        }
    }
    private void onAlbumLoaded(MainAlbumGsonVM iMainAlbum) {
        // Stored before binding, so later menu callbacks and edits see this emission.
        albumViewModel = iMainAlbum;

        bindAlbum(iMainAlbum);
    }

    private void onProductsStateChanged(Pagination state) {
        // Pages flagged isStart replace the adapter's items. Other pages are appended unless
        // flagged isEnd, in which case their data is not shown.
        if (state.isStart()) {
            showFilteredProducts(state.getData());
        } else if (!state.isEnd()) {
            showProducts(state.getData());
        }
    }

    private void onDescriptionEdited(String description) throws Exception {
        // Changes the cached album and sends it whole to editAlbum; the confirmation arrives
        // through albumEditedId and runs onAlbumUpdated.
        albumViewModel.setDescription(description);
        viewModelLazy.getValue().editAlbum(albumArgs.getAlbumId(), albumViewModel.getAlbum());
    }

    private void onTitleEdited(String title) throws Exception {
        albumViewModel.setTitle(title);
        viewModelLazy.getValue().editAlbum(albumArgs.getAlbumId(), albumViewModel.getAlbum());
    }

    private void onAlbumUpdated(long albumId) {
        // Uses the cached album for the toast and the rebind, so the screen shows the values it
        // just sent, not a reloaded copy.
        final String title = CategoryNameKt.replaceIfGeneralAlbumName(albumViewModel.getTitle());
        showToast(String.valueOf(TextFormatter.INSTANCE.formatSingleArg(Lnoty_storefront_album_updated, "name", title)));
        if (callback != null)
            callback.onAlbumUpdated(albumId);
        bindAlbum(albumViewModel);
    }

    private void addResultExtras(ImportProductResult result) {
        // A null result is ignored; otherwise the target album id and the created ids go to
        // onPhotosSelected.
        if (result != null)
            onPhotosSelected(result.getProductCategoryId(), result.getProductCreatesList());
    }

    private void onDeleteAlbumConfirmed(MainAlbumContract.ViewModel viewModel, Boolean isDelete) throws Exception {
        if (isDelete) {
            // Deletes by the wrapper's own id, not the id in albumArgs.
            viewModelLazy.getValue().deleteProductCategory(viewModel.getId());
        }
    }

    private void onProductUpdated(long productId) {
        // Redraws only the row whose product id matches.
        adapter.notifyItemChangedById(productId);
    }

    private void onRemoveItemConfirmed(AlbumDetailUiModel iAlbumDetail, Boolean isRemove) throws Exception {
        if (isRemove) {
            // Only a confirmed answer deletes, and the request is keyed by the item's photo id.
            viewModelLazy.getValue().deleteProduct(iAlbumDetail.getPhotoId());
        }
    }

    private void onProductMenuItemSelected(View sender, AlbumDetailUiModel uiModel, String item) throws Exception {

        // Compares against the same label string that showProductMenu used for the entry.
        if(TextUtils.equals(item, Lstorefront_album_delete)){
            showRemoveItemDialog(sender.getContext(), uiModel);
        }
    }

    private void onProductFilterSelected(String item) throws Exception {

        // Each label maps to a filter type; for example, picking the enabled label calls
        // updateFilterToggle(2).
        if(TextUtils.equals(item, Lkronos_account_products_count)){
            updateFilterToggle(1);
        } else if(TextUtils.equals(item, Lstorefront_products_button_enabled)){
            updateFilterToggle(2);
        } else if(TextUtils.equals(item, Lstorefront_products_button_disabled)){
            updateFilterToggle(3);
        }
    }
    //endregion

    @Override
    public void onPhotosSelected(long albumId, List<String> importedIds) {
        // Rebuilds albumArgs with the album the photos went into, so every later request targets
        // it. That album is then refreshed, the grid is emptied and products are reloaded from the
        // start.
        albumArgs = new AlbumDetailFragmentArgs.Builder(albumId).build();

        // refresh
        viewModelLazy.getValue().refreshAlbum(albumId);
        adapter.setItems(Collections.emptyList());
        refreshAlbum();
    }

    //region ViewClickListener
    @Override
    public void onClick(View view) {
        final int id = view.getId();

        if (id == mFabAdd.getId()) {
            // Launches the import with the cached album's id; the result comes back through the
            // launcher registered in onViewCreated.
            final ImportProductContract.Params param = new ImportProductContract.Params(true, albumViewModel.getId());
            resultLauncher.launch(param);
        } else if (id == mEditTextDescription.getId()) {
            // Opens a text dialog anchored on the field, and the entered text goes to
            // onDescriptionEdited and then to editAlbum.
            DialogUtils.showEditTextDialog(mEditTextDescription, this::onDescriptionEdited, InputType.TYPE_CLASS_TEXT, InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        } else if (id == mEditTextTitle.getId()) {
            DialogUtils.showEditTextDialog(mEditTextTitle, this::onTitleEdited, InputType.TYPE_CLASS_TEXT, InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        } else if (id == mTextViewFilteredToggle.getId()) {
            showFilterMenu(view);
        }
    }
    //endregion

    /** The album list this detail was opened from hears of the album's changes. */
    public void setCallback(AlbumCallback callback) {
        // Replaces the looked-up callback; passing null turns the notifications off, because both
        // uses check for null.
        this.callback = callback;
    }

    /**
     * Receives the album id after the view model reports an edit or a deletion for this album.
     */
    public interface AlbumCallback {
        void onAlbumUpdated(long albumId);
        void onAlbumDeleted(long albumId);
    }
}
