/*
 * Shows a dialog where the user browses an album's product photos in a grid, filters them with a
 * search box, checks several, and on OK hands the checked ids to a SelectionListener. An
 * AlbumPresenter drives the content. The dialog forwards refresh, load-more, search and album-name
 * taps to it, and the presenter answers through the AlbumView callbacks that fill the header, the
 * grid, errors and loading states. Selection lives in the photo adapter. Back and Cancel first
 * clear any checked photos and dismiss only when nothing is checked.
 */
package com.dralevia.page365.flow.storeback.orders.orderdetail.album;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dralevia.page365.R;
import com.dralevia.page365.custom.recyclerview.layoutmanager.GridAutofitLayoutManager;
import com.dralevia.page365.service.album.model.NewAlbumGson;
import com.dralevia.page365.service.album.model.ProductGson;

import app.dialog.BaseDialog;

import java.util.ArrayList;
import java.util.List;

import orders.album.OrdersAlbumPhotoAdapter;

import app.album.presenter.AlbumPresenter;
import app.album.presenter.AlbumView;

import app.ui.DialogUtils;
import app.ui.DimensionUtils;
import app.ui.RecyclerViewHelper;
import app.ui.ServiceLocator;
import app.ui.ToastHelper;

public class OrdersAlbumDialog extends BaseDialog implements View.OnClickListener,  AlbumView, SearchView.OnQueryTextListener, Toolbar.OnMenuItemClickListener
{
    @BindView(R.id.swiperefreshlayout_orders_album)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recyclerview_orders_album_product)
    RecyclerView mRecyclerViewImage;

    @BindView(R.id.searchview_orders_album_filter)
    SearchView mSearchViewFilter;
    @BindView(R.id.textview_orders_album_name)
    TextView mTextViewAlbumName;
    @BindView(R.id.textview_orders_album_quantity)
    TextView mTextViewQuantity;
    @BindView(R.id.imageview_orders_album_cover)
    ImageView mImageViewAlbumImage;
    @BindView(R.id.toolbar_main)
    Toolbar mToolbar;
    @BindView(R.id.couldNotAccessContainer)
    ViewGroup couldNotAccessContainer;
    @BindString(R.string.photos_latest)
    String photosLatest;
    /**
     * Holds the photo list and the checked ids for the dialog's whole life, so selection survives
     * album changes and refreshes unless cleared.
     */
    private OrdersAlbumPhotoAdapter adapter = new OrdersAlbumPhotoAdapter();
    private SelectionListener listener;

    /**
     * Taken from the service locator when the dialog is built; setPresenter can replace it later,
     * but only with a non-null one.
     */
    private AlbumPresenter presenter = ServiceLocator.get(AlbumPresenter.class);

    public OrdersAlbumDialog(Context context)
    {
        super(context, false);
        initViews();

    }

    /**
     * setContentView must come before ButterKnife.bind, because binding looks views up in the
     * content. The setup steps come after it, because they use the bound fields.
     */
    private void initViews()
    {
        setContentView(R.layout.fragment_album_chooser);
        ButterKnife.bind(this);

        setupToolbar();
        setupListeners();
        setupRecyclerView();
    }

    private void setupRecyclerView()
    {
        mRecyclerViewImage.setAdapter(adapter);
        // Columns about 160dp wide, as many as the list's width holds, whatever the screen density.
        final GridLayoutManager layoutManager = new GridAutofitLayoutManager(getContext(), DimensionUtils.dpToPx(
                getContext(), 160));
        mRecyclerViewImage.setLayoutManager(layoutManager);
        // When the helper asks for more, loadNextPage just forwards to presenter.loadNextPage.
        RecyclerViewHelper.addLoadMoreListener(mRecyclerViewImage, layoutManager, this::loadNextPage);
    }

    private void setupToolbar()
    {
        setupNavigation(mToolbar);
        mToolbar.setTitle(R.string.orders_item_from_album);
        mToolbar.inflateMenu(R.menu.menu_ok_cancel);
        mToolbar.setOnMenuItemClickListener(this);
    }

    private void setupListeners()
    {
        // Pull-to-refresh goes straight to presenter.refresh.
        setRefreshListener(mSwipeRefreshLayout, this::refreshAlbums);
        mTextViewAlbumName.setOnClickListener(this);
        mSearchViewFilter.setOnQueryTextListener(this);
    }

    private void loadNextPage()
    {
        presenter.loadNextPage();
    }

    private void refreshAlbums()
    {
        presenter.refresh();
    }

    /**
     * Sets the listener right away, because OK with a selection calls getListener() directly and
     * needs it non-null. The attached argument bundle is empty.
     */
    public static OrdersAlbumDialog create(final Context context,
                                           final SelectionListener listener)
    {
        final Bundle bundle = new Bundle();
        final OrdersAlbumDialog fragment = new OrdersAlbumDialog(context);
        fragment.setListener(listener);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Returns true when it only cleared checked photos and left the dialog open, and false after
     * dismissing.
     */
    private boolean clearSelectionOrDismiss()
    {
        if (adapter != null && !adapter.getCheckedIds().isEmpty())
        {
            adapter.clearChecked();
            return true;
        }
        dismiss();
        return false;
    }

    @Override
    public void showSelectedAlbum(NewAlbumGson.Album album)
    {
        if (album != null)
        {
            Glide.with(mImageViewAlbumImage.getContext())
                    .load(album.getThumbnail())
                    .into(mImageViewAlbumImage);

            // Album id 0 stands for the latest photos
            if (album.getId() == 0)
            {
                mTextViewAlbumName.setText(photosLatest);
            }
            else
            {
                // An album whose name equals this placeholder key, in any letter case, shows the
                // localized default name instead of the raw key.
                if ("product_category.default_name".equalsIgnoreCase(album.getName()))
                {
                    mTextViewAlbumName.setText(R.string.default_photo);
                }
                else
                {
                    mTextViewAlbumName.setText(album.getName());
                }
            }
            // The header count is the album's size, not the number of photos loaded so far.
            mTextViewQuantity.setText(String.valueOf(album.getSize()));
        }
    }

    @Override
    public void showProductDetail(ProductGson products)
    {
        // A null result is ignored, so the grid keeps what it showed before.
        if (products == null)
        {
            return;
        }
        adapter.showPhotos(products.getProducts());
    }

    @Override
    public void showError(String message)
    {
        ToastHelper.INSTANCE.show(getContext(), message);
    }

    @Override
    public void resetSearch()
    {
        if (adapter != null)
        {
            // The listener is detached while the query is cleared, because setQuery("") would
            // otherwise fire onQueryTextChange and send a needless empty search to the presenter.
            mSearchViewFilter.setOnQueryTextListener(null);
            mSearchViewFilter.setQuery("", false);
            mSearchViewFilter.setOnQueryTextListener(this);
            adapter.restoreAllItems();
        }
    }

    @Override
    public void showSessionExpired(boolean accessGranted)
    {
        // The two views are exclusive: true shows the grid and hides the no-access container, and
        // false does the reverse.
        couldNotAccessContainer.setVisibility(accessGranted ? View.GONE : View.VISIBLE);
        mRecyclerViewImage.setVisibility(accessGranted ? View.VISIBLE : View.GONE);
    }

    public SelectionListener getListener()
    {
        return listener;
    }

    public void setListener(final SelectionListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        // true shows the loading indicator and false dismisses it.
        if (enabled)
            showLoading();
        else
            dismissLoading();
    }

    @Override
    public void setRefreshing(boolean isRefreshing)
    {
        // Passes the refresh state to the base dialog's refreshDelegate and clearDelegate.
        if (isRefreshing)
            refreshDelegate();
        else
            clearDelegate();
    }

    public Context getViewContext()
    {
        return getContext();
    }

    @Override
    public void showAlbumItems(final ArrayList<DialogUtils.DialogItem> labels)
    {
        // The popup is anchored under the album name, which is also what the user tapped to open
        // it.
        DialogUtils.showPopupItemList(mTextViewAlbumName, labels);
    }

    @Override
    public boolean shouldInterceptBack()
    {
        // true tells the caller the back press was used to clear the selection, so the dialog
        // stays open.
        return clearSelectionOrDismiss();
    }

    @Override
    public boolean isDismissOnTouchOutside()
    {
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query)
    {
        // Returning false leaves the submit to SearchView; filtering already happens on each text
        // change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText)
    {
        // The presenter's answer tells SearchView whether the change was handled.
        return presenter.search(newText);
    }

    @Override
    public void onClick(View view)
    {
        if (view.getId() == mTextViewAlbumName.getId())
            presenter.showAlbumList();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item)
    {
        if (item.getItemId() == R.id.menu_action_cancel)
        {
            // Its result is ignored here. With 2 photos checked, the first Cancel tap clears them
            // and a second tap closes the dialog.
            shouldInterceptBack();
            return true;
        }
        else if (item.getItemId() == R.id.menu_action_ok)
        {
            if (adapter == null)
            {
                return false;
            }
            // With no checked photos the user gets a toast and the dialog stays open. Otherwise
            // the ids go to the listener before dismiss.
            final ArrayList<Long> chosenIds = adapter.getCheckedIds();
            if (chosenIds.isEmpty())
            {
                ToastHelper.INSTANCE.show(getContext(), "Please choose images");
            }
            else
            {
                getListener().onPhotosChosen(chosenIds);
                dismiss();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Runs on every onStart, so the presenter is started again each time the dialog is shown.
        presenter.start();
    }

    @Override
    public void setPresenter(AlbumPresenter presenter)
    {
        if (presenter != null)
        {
            this.presenter = presenter;
        }
    }

    @Override
    public void showProducts(List<ProductGson.Product> photos, boolean append)
    {
        // append adds a further page to the end of the grid, while false replaces the whole list.
        if (append)
        {
            adapter.appendDatas((photos));
        }
        else
        {
            adapter.setDatas(photos);
        }
    }

    public interface SelectionListener
    {
        void onPhotosChosen(final ArrayList<Long> assetIds);
    }


}
