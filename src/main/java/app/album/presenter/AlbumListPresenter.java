/*
 * Drives an album-and-product screen: it fetches the owner's albums, selects the first one and
 * loads that album's products page by page, or runs one keyword search when a query is set. Every
 * network call is a Retrofit enqueue, and its callback updates both the view and the shared state.
 * That state is the album list, the selected album, the page index, the search query and the
 * pageLoaded flag that gates paging. start() fetches albums only when none are cached, while
 * refresh() always does. Picking an album from the dialog built by showAlbumList() clears the
 * search and restarts at page 1.
 */
package app.album.presenter;

import android.text.TextUtils;

import com.dralevia.page365.R;
import com.dralevia.page365.service.ErrorGson;
import com.dralevia.page365.service.album.model.NewAlbumGson;
import com.dralevia.page365.service.album.model.ProductGson;

import java.util.ArrayList;
import java.util.List;

import app.network.request.ErrorNetworkKt;
import app.page.ResourceProvider;
import app.product.ProductService;
import app.ui.CollectionHelper;
import app.ui.DialogUtils;

import callback.ResultCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AlbumListPresenter implements AlbumPresenter {

    private final AlbumView view;
    private final ProductService api;
    private final String ownerId;
    private final ResourceProvider stringProvider;
    private final String latestLabel;
    /**
     * Each successful album response replaces this list. It stays empty until then, which is what
     * makes start() trigger a fetch.
     */
    private final List<NewAlbumGson.Album> albums = new ArrayList<>();
    private NewAlbumGson.Album selectedAlbum;
    /**
     * Starts false and becomes true only when a product or search response arrives, whether it
     * succeeds or fails. While it is false, loadNextPage() does nothing, so paging cannot stack
     * requests.
     */
    private boolean pageLoaded;
    /**
     * A non-empty value makes loadProducts() run a keyword search instead of album paging. It is
     * also compared with late search responses so stale ones can be dropped.
     */
    private String searchQuery;
    private int pageIndex;

    public AlbumListPresenter(AlbumView view, ProductService api, String userId, ResourceProvider stringProvider) {
        this.view = view;
        view.setPresenter(this);
        this.api = api;
        this.ownerId = userId;
        this.stringProvider = stringProvider;
        // Resolved once through the view's context and used as the label for the album whose id is
        // 0.
        latestLabel = view.getContext().getString(R.string.photos_latest);
    }

    /**
     * Builds one dialog item per album, in list order, and all items share a callback to
     * onAlbumSelected. The id check comes first, so an album with id 0 is labelled latestLabel
     * whatever its name is. A name matching the key string, ignoring case, shows the localized
     * default name; any other name is shown as is.
     */
    private ArrayList<DialogUtils.DialogItem> buildAlbumItems() {
        ArrayList<DialogUtils.DialogItem> items = new ArrayList<>();
        if (CollectionHelper.Companion.isEmpty(albums)) return items;
        ResultCallback<NewAlbumGson.Album> sharedCallback = this::onAlbumSelected;
        for (NewAlbumGson.Album album : albums) {
            if (album.getId() == 0) {
                items.add(new DialogUtils.DialogItem(latestLabel, album, sharedCallback));
            } else if ("product_category.default_name".equalsIgnoreCase(album.getName())) {
                items.add(new DialogUtils.DialogItem(stringProvider.getString(R.string.default_photo), album, sharedCallback));
            } else {
                items.add(new DialogUtils.DialogItem(album.getName(), album, sharedCallback));
            }
        }
        return items;
    }

    /**
     * If asErrorGson yields null, nothing is shown. Callers have already cleared the refreshing
     * state by then.
     */
    private void handleError(Response<?> response) {
        ErrorGson errorGson = ErrorNetworkKt.asErrorGson(response);
        if (errorGson != null && errorGson.isForbidden()) {
            view.showSessionExpired(false);
        } else if (errorGson != null) {
            view.showError(errorGson.getDisplayMessage());
        }
    }

    private void loadAlbums() {
        pageIndex = 1;
        view.setRefreshing(true);
        String photoShowAll = "name";
        api.listAlbumsFiltered(ownerId, true, photoShowAll).enqueue(albumsCallback);
    }

    private void loadProducts() {
        // No products are loaded before an album has been selected.
        if (selectedAlbum == null) return;
        if (!TextUtils.isEmpty(searchQuery)) {
            loadProductByKey(searchQuery);
        } else {
            // Album id 0 uses the browser-products endpoint, which takes no album id. Every other
            // album is paged through listProducts with its own id.
            Call<ProductGson> request = selectedAlbum.getId() == 0
                    ? api.listBrowserProducts(ownerId, pageIndex)
                    : api.listProducts(ownerId, selectedAlbum.getId(), pageIndex, null);
            view.setRefreshing(true);
            request.enqueue(productsCallback);
        }
    }

    /**
     * Issues a single unpaged search request. The body is shown only if searchQuery still equals
     * key when the response arrives. For example, with search("a") followed by search("ab"), the
     * "a" response is ignored.
     */
    private void loadProductByKey(final String key) {
        view.setRefreshing(true);
        api.searchStorefrontProducts(ownerId, key).enqueue(new Callback<ProductGson>() {
            @Override
            public void onFailure(Call<ProductGson> call, Throwable t) {
                // Setting pageLoaded on both outcomes keeps paging from staying locked after a
                // failed search.
                pageLoaded = true;
                view.setRefreshing(false);
                view.showError("onFailure");
            }

            @Override
            public void onResponse(Call<ProductGson> call, Response<ProductGson> response) {
                pageLoaded = true;
                view.setRefreshing(false);
                if (!response.isSuccessful()) {
                    view.showError("isNotSuccessful");
                    return;
                }
                if (TextUtils.isEmpty(searchQuery) || !TextUtils.equals(key, searchQuery)) {
                    return;
                }
                view.showProductDetail(response.body());
            }
        });
    }

    @Override
    public void refresh() {
        pageIndex = 1;
        loadAlbums();
    }

    @Override
    public boolean search(String key) {
        // An empty key only resets the view's search and returns false; it does not reload the
        // album's products. A non-empty key starts a search and returns true.
        searchQuery = key;
        if (TextUtils.isEmpty(searchQuery)) {
            view.resetSearch();
            return false;
        } else {
            loadProductByKey(searchQuery);
            return true;
        }
    }

    public void onAlbumSelected(NewAlbumGson.Album album) {
        selectedAlbum = album;
        pageIndex = 1;
        // Clearing the query to an empty string makes loadProducts() take the album-paging branch.
        searchQuery = "";
        view.resetSearch();
        view.showSelectedAlbum(selectedAlbum);
        loadProducts();
    }

    @Override
    public void showAlbumList() {
        view.showAlbumItems(buildAlbumItems());
    }

    @Override
    public void loadNextPage() {
        if (!pageLoaded || selectedAlbum == null) return;
        pageLoaded = false;
        // The page index is advanced before the request goes out. The products callback reads it
        // when the response arrives to decide between replacing and appending.
        pageIndex++;
        loadProducts();
    }

    @Override
    public void start() {
        // Albums that are already cached are kept, so calling start() again causes no refetch.
        if (CollectionHelper.Companion.isEmpty(albums)) {
            refresh();
        }
    }

    /**
     * One instance is shared by every album-page request and reads pageIndex at response time.
     */
    private final Callback<ProductGson> productsCallback = new Callback<ProductGson>() {
        @Override
        public void onFailure(Call<ProductGson> call, Throwable t) {
            pageLoaded = true;
            view.setRefreshing(false);
            view.showError(stringProvider.getErrorMessage(t));
        }

        @Override
        public void onResponse(Call<ProductGson> call, Response<ProductGson> response) {
            view.setRefreshing(false);
            pageLoaded = true;
            if (!response.isSuccessful() || response.body() == null || response.body().getProducts() == null) {
                handleError(response);
                return;
            }
            List<ProductGson.Product> products = response.body().getProducts();
            // Page 1 replaces the view's list; later pages are appended to it.
            if (pageIndex == 1) {
                view.showProducts(products, false);
            } else if (pageIndex > 1) {
                view.showProducts(products, true);
            }
            // Example: if page 3 comes back empty, pageIndex drops back to 2, so the next
            // loadNextPage() asks for page 3 again rather than page 4.
            if (products.isEmpty() && pageIndex > 1) {
                pageIndex--;
                // Page has no products, return to previous page
            }
        }
    };

    private final Callback<NewAlbumGson> albumsCallback = new Callback<NewAlbumGson>() {
        @Override
        public void onFailure(Call<NewAlbumGson> call, Throwable t) {
            view.setRefreshing(false);
            view.showError("onFailure");
        }

        @Override
        public void onResponse(Call<NewAlbumGson> call, Response<NewAlbumGson> response) {
            view.setRefreshing(false);
            // On failure, pageLoaded is left unchanged.
            if (!response.isSuccessful() || response.body() == null || response.body().getProductCategories() == null) {
                handleError(response);
                return;
            }
            // Clearing before addAll keeps a refresh from duplicating albums. An empty response
            // leaves selectedAlbum as it was and triggers no product load.
            albums.clear();
            albums.addAll(response.body().getProductCategories());
            if (!CollectionHelper.Companion.isEmpty(albums)) {
                selectedAlbum = albums.get(0);
                view.showSelectedAlbum(selectedAlbum);
                loadProducts();
            }
        }
    };
}
