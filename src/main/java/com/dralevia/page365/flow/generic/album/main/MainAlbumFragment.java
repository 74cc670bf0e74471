/*
 * Shows the user's albums in a grid and lets users with the product admin role add, enable,
 * disable and delete them. The presenter loads albums and hands them back through the view
 * callbacks, which update the adapter or show errors and progress. Album taps go to the presenter.
 * The "more" menu and the add button call back into the presenter, or open dialogs whose results
 * reach it. Navigation to an album's detail or to search goes through MainAlbumFragmentDirections.
 * A fragment-attach listener on the parent fragment manager hands itself to each attached
 * AlbumDetailFragment, so that detail's saves, updates and deletes come back here as a reload or a
 * local removal. Views must be bound in onCreateView before onViewCreated sets up the list and
 * button.
 */
package com.dralevia.page365.flow.generic.album.main;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentOnAttachListener;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.dralevia.page365.R;
import com.dralevia.page365.custom.recyclerview.layoutmanager.GridAutofitLayoutManager;
import com.dralevia.page365.flow.generic.album.albumdetail.AlbumDetailFragment;
import com.dralevia.page365.flow.generic.album.main.contract.MainAlbumContract;
import com.dralevia.page365.flow.generic.album.main.view.MainAlbumRecyclerAdapter;

import app.dialog.BaseDialogFragment;
import app.adminrole.AdminRoleDelegate;
import app.album.AlbumPresenter;
import app.album.AlbumPresenterImpl;
import app.album.AlbumView;
import app.album.ui.NewAlbumDialog;
import app.injection2.DependencyLocator;
import app.product.ProductService;
import app.social.photoimport.ImportGalleryFragment;
import app.ui3.FragmentNavKt;
import androidx.navigation.NavDirections;
import account.permission.Permission;
import app.ui.DimensionUtils;
import app.ui.DialogUtils;
import app.ui.TextFormatter;
import app.ui.RecyclerViewHelper;
import app.ui.ServiceLocator;
import callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public class MainAlbumFragment extends BaseDialogFragment implements View.OnClickListener, AlbumView, ImportGalleryFragment.Delegate, AlbumDetailFragment.AlbumCallback {
    /**
     * Starts from the service locator and is replaced whenever setPresenter is called, so every
     * later call goes to the most recently set presenter.
     */
    private AlbumPresenter presenter = ServiceLocator.get(AlbumPresenter.class);
    private final AdminRoleDelegate accessChecker = (AdminRoleDelegate) DependencyLocator.get(AdminRoleDelegate.class);
    /**
     * The adapter reports two events: a tap on an item's "more" button, which opens the album
     * menu, and bind, which asks the presenter to open that album.
     */
    private final MainAlbumRecyclerAdapter adapter = new MainAlbumRecyclerAdapter(new MainAlbumRecyclerAdapter.AlbumItemListener() {
        @Override
        public void onMoreClicked(View view, MainAlbumContract.ViewModel item) {
            showAlbumMenu(view, item);
        }

        @Override
        public void bind(Context context, MainAlbumContract.ViewModel item) {
            presenter.openAlbum(item);
        }
    });

    @BindView(R.id.fab_page365_album_add)
    ExtendedFloatingActionButton mFabAdd;
    @BindView(R.id.recyclerview_page365_album)
    RecyclerView mRecyclerView;
    @BindView(R.id.swiperefreshlayout_page365_album)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindDrawable(R.drawable.ic_delete_red_24dp)
    Drawable mDrawableDeleteRed;

    /**
     * These bound labels double as menu action ids: each popup item carries its own label as its
     * id, and onAlbumMenuAction matches the chosen id against these same strings.
     */
    @BindString(R.string.edit)
    String Ledit;
    @BindString(R.string.storefront_album_disable)
    String Lstorefront_album_disable;
    @BindString(R.string.storefront_album_enable)
    String Lstorefront_album_enable;
    @BindString(R.string.storefront_album_delete)
    String Lstorefront_album_delete;
    @BindString(R.string.swal_storefront_delete_title)
    String Lswal_storefront_delete_title;
    @BindString(android.R.string.cancel)
    String Lcancel;
    @BindString(R.string.delete)
    String Ldelete;

    private void setupRecyclerView() {
        // Only users holding the PRODUCT admin role see the per-album "more" button; the add
        // button below uses the same check.
        adapter.setMoreVisible(accessChecker.hasAdminRole(Permission.PRODUCT));
        // The layout manager gets a 160 dp column width converted to pixels for the current screen
        // density.
        mRecyclerView.setLayoutManager(new GridAutofitLayoutManager(getContext(), DimensionUtils.dpToPx(getContext(), 160)));
        mRecyclerView.setAdapter(adapter);
        // Ties the add button's behaviour to scrolling of this list.
        RecyclerViewHelper.attachFabScrollBehavior(mRecyclerView, mFabAdd);
    }

    private void setupFab() {
        mFabAdd.setVisibility(accessChecker.hasAdminRole(Permission.PRODUCT)
                ? View.VISIBLE
                : View.GONE);

        mFabAdd.setOnClickListener(this);

        // Pulling down to refresh reloads the whole album list from the presenter.
        setupSwipeRefresh(mSwipeRefreshLayout, this::reloadAlbums);
    }

    private void reloadAlbums() {
        presenter.loadAlbums();
    }

    /**
     * Called with the album created in NewAlbumDialog: the list is reloaded first so the new album
     * is there on return, then the detail screen opens for that album id.
     */
    private void onAlbumPicked(long id, String albumName) {
        presenter.loadAlbums();

        MainAlbumFragmentDirections.ActionToAlbumDetail o = MainAlbumFragmentDirections.toAlbumDetail(id);
        FragmentNavKt.navigateToDirection(this, o);
    }

    /**
     * Only a true confirmation removes the album; cancelling leaves the list untouched.
     */
    private void onDeleteConfirmed(MainAlbumContract.ViewModel item, Boolean confirmed) {
        if (confirmed) {
            presenter.removeAlbum(item.getId());
        }
    }

    /**
     * The id is the label of the chosen popup item. Enable and disable change the view model, and
     * through it the wrapped album, before saving it.
     */
    private void onAlbumMenuAction(MainAlbumContract.ViewModel item, View view, String id) {
        if (TextUtils.equals(id, Ledit)) {
            // No action for edit.
        } else if (TextUtils.equals(id, Lstorefront_album_enable)) {
            item.setEnabled(true);
            presenter.saveAlbum(item);
        } else if (TextUtils.equals(id, Lstorefront_album_disable)) {
            item.setEnabled(false);
            presenter.saveAlbum(item);
        } else if (TextUtils.equals(id, Lstorefront_album_delete)) {
            showDeleteDialog(view.getContext(), item);
        }
    }

    /**
     * The fragment takes no arguments, so the bundle is left empty.
     */
    public static MainAlbumFragment newInstance() {
        Bundle args = new Bundle();
        MainAlbumFragment fragment = new MainAlbumFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void showDeleteDialog(Context context, MainAlbumContract.ViewModel item) {
        // The message is the delete-title template with the album title filled in for its "name"
        // placeholder; the dialog's boolean result goes to onDeleteConfirmed.
        DialogUtils.showConfirmDialog(
                context,
                Ldelete,
                TextFormatter.INSTANCE.formatSingleArg(Lswal_storefront_delete_title, "name", item.getTitle()),
                Ldelete,
                Lcancel,
                mDrawableDeleteRed,
                t -> onDeleteConfirmed(item, t)
        );
    }

    /**
     * Items without a wrapped album get no menu at all.
     */
    private void showAlbumMenu(View view, MainAlbumContract.ViewModel item) {
        if (item == null || item.getAlbum() == null) {
            return;
        }

        List<DialogUtils.DialogItem> itemList = new ArrayList<>();

        // A single callback serves every menu entry and receives the chosen entry's id.
        ResultCallback<String> action = result -> onAlbumMenuAction(item, view, result);

        // Exactly one of enable or disable is offered, the opposite of the current state. An
        // enabled, deletable album titled "Summer" gets "disable" and "delete".
        if (item.isEnabled()) {
            itemList.add(new DialogUtils.DialogItem(Lstorefront_album_disable, Lstorefront_album_disable, action));
        } else {
            itemList.add(new DialogUtils.DialogItem(Lstorefront_album_enable, Lstorefront_album_enable, action));
        }

        // The default category cannot be deleted, even when it is marked deletable. The title
        // check is case-insensitive.
        if (item.canDelete() && !"product_category.default_name".equalsIgnoreCase(item.getTitle())) {
            itemList.add(new DialogUtils.DialogItem(Lstorefront_album_delete, Lstorefront_album_delete, action));
        }

        DialogUtils.showPopupItemList(view, itemList);
    }

    private void openSearch() {
        NavDirections o =
                MainAlbumFragmentDirections.toAlbumSearch();
        FragmentNavKt.navigateToDirection(this, o);
    }

    /**
     * Removes the row locally by id, without reloading from the presenter.
     */
    @Override
    public void onAlbumRemoved(long id) {
        adapter.removeById(id);
    }

    @Override
    public void showError(String message) {
        showToast(message);
    }

    /**
     * Photos imported into any album change album contents, so the full list is reloaded.
     */
    @Override
    public void onPhotosSelected(long albumId, List<String> selectedImages) {
        presenter.loadAlbums();
    }

    @Override
    public void setPresenter(AlbumPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showAlbums(List<MainAlbumContract.ViewModel> data) {
        adapter.setItems(data);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            showRefreshing();
        } else {
            hideRefreshing();
        }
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
    public void onClick(View v) {
        if (v.getId() == mFabAdd.getId()) {
            // Only the add button is handled. The new-album dialog is given the user id and
            // reports the created album to onAlbumPicked.
            adjustDialog(NewAlbumDialog.newInstance(requireContext(), getUserId(), this::onAlbumPicked));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter is built with this fragment as its view, the product service from the
        // dependency locator and the current user id.
        final ProductService service = (ProductService) DependencyLocator.get(ProductService.class);

        AlbumPresenterImpl impl = new AlbumPresenterImpl(this, service, getUserId());
        // Registered here and removed in onDestroy, so the listener lives exactly as long as this
        // fragment.
        getParentFragmentManager().addFragmentOnAttachListener(detailAttached);
    }

    @Override
    public void onDestroy() {
        getParentFragmentManager().removeFragmentOnAttachListener(detailAttached);
        super.onDestroy();
    }

    /** Each album detail this list opens reports its album's changes back here. */
    private final FragmentOnAttachListener detailAttached = (manager, fragment) -> {
        // Fragments of any other type are ignored.
        if (fragment instanceof AlbumDetailFragment) ((AlbumDetailFragment) fragment).setCallback(this);
    };

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_search, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_album, container, false);

        ButterKnife.bind(this, v);

        // Needed for onCreateOptionsMenu to be called and add the search item.
        setHasOptionsMenu(true);

        return v;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Only the search item is handled here; every other item goes to the default handling.
        if (item.getItemId() == R.id.menuitem_search) {
            openSearch();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The presenter field can be replaced through setPresenter, so it is checked before
        // starting.
        if (presenter != null) {
            presenter.start();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both setups use the ButterKnife-bound views, so they must run after onCreateView has
        // bound them.
        setupRecyclerView();
        setupFab();
    }

    @Override
    public void showAlbumDetail(String albumName, MainAlbumContract.ViewModel album) {
        // Only the album id is passed to the detail screen.
        MainAlbumFragmentDirections.ActionToAlbumDetail o = MainAlbumFragmentDirections.toAlbumDetail(album.getId());
        FragmentNavKt.navigateToDirection(this, o);
    }

    @Override
    public void onAlbumSaved(long albumId) {
        // A save from the detail screen triggers a full reload so titles and states are current.
        presenter.loadAlbums();
    }

    @Override
    public void onAlbumUpdated(long albumId) {
        // An update is handled exactly like a save.
        onAlbumSaved(albumId);
    }

    @Override
    public void onAlbumDeleted(long albumId) {
        // A deletion reported by the detail screen removes the row locally, the same as a
        // presenter removal.
        onAlbumRemoved(albumId);
    }
}
