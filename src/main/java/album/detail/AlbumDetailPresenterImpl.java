/*
 * Loads an album's products through ProductService, turns the response items into
 * AlbumDetailUiModel objects and pushes them to an AlbumDetailView. refresh and search, and start
 * through refresh, all enqueue the shared listCallback. That callback reads the page field its
 * caller left behind to decide between replacing the list and appending to it. Saves go through
 * updateProductCall and report back through saveCallback.
 */
package album.detail;

import com.dralevia.page365.flow.generic.album.albumdetail.model.AlbumDetailUiModel;
import com.dralevia.page365.service.album.model.ProductAlbumHolder;
import com.dralevia.page365.service.album.model.ProductGson;

import java.util.ArrayList;
import java.util.List;

import app.product.ProductService;
import app.ui.CollectionHelper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AlbumDetailPresenterImpl implements AlbumDetailPresenter {
  private AlbumDetailView view;

  private List<AlbumDetailUiModel> products = new ArrayList<>();

  private int page = 1;
  private String keyword = "";
  private ProductService albumRepository;
  private boolean hasMore = false;
  private boolean loading;
  private String albumId;

  public AlbumDetailPresenterImpl(AlbumDetailView view, ProductService albumRepository,
                                  String albumId) {
    this.view = view;
    this.albumRepository = albumRepository;
    this.albumId = albumId;
    this.view.setPresenter(this);
  }

  /**
   * Builds a fresh list rather than mapping in place; when the input is empty it returns that
   * empty list, so callers can always addAll the result.
   */
  private List<AlbumDetailUiModel> toUiModels(List<ProductGson.Product> products) {
    List<AlbumDetailUiModel> uiModels = new ArrayList<>();
    if (CollectionHelper.Companion.isEmpty(products)) {
      return uiModels;
    }
    for (ProductGson.Product product : products) {
      uiModels.add(AlbumDetailUiModel.AlbumDetailUiModelFactory.create(product));
    }
    return uiModels;
  }

  @Override
  public void refresh() {
    view.setRefreshing(true);
    // Resetting page to 1 makes the next response replace the list instead of appending to it; the
    // stored keyword is reused, so a refresh after a search repeats that search.
    page = 1;
    loading = true;
    hasMore = false;
    albumRepository.searchStorefrontProducts(albumId, keyword).enqueue(listCallback);
  }

  private Callback<ProductGson> listCallback = new Callback<ProductGson>() {
    @Override
    public void onResponse(Call<ProductGson> call,
                           Response<ProductGson> response) {
      view.setRefreshing(false);
      loading = false;
      if (response.isSuccessful() && response.body() != null) {
        // On page 1 the old items are cleared first and the whole list is shown; any other page
        // appends and shows only the new items.
        if (page == 1) {
          products.clear();
        }
        List<AlbumDetailUiModel> uiModels = toUiModels(response.body().getProducts());
        products.addAll(uiModels);

        if (page == 1) {
          view.showProducts(products);
        } else {
          view.showMoreProducts(uiModels);
        }
        hasMore = CollectionHelper.Companion.isEmpty(uiModels);
      } else {
        view.showError("isNotSuccessful");
      }
    }

    @Override
    public void onFailure(Call<ProductGson> call, Throwable t) {
      view.setRefreshing(false);
      view.showError("onFailure");
      loading = false;
    }
  };

  @Override
  public void updateProduct(AlbumDetailUiModel model) {
    if (model == null || model.getData() == null) {
      return;
    }
    // The view is enabled while the save request runs; saveCallback sets it back to false on
    // success, error and failure alike.
    view.setEnabled(true);
    albumRepository.updateProductCall(albumId,
        model.getProductId(),
        ProductAlbumHolder.Factory.create(model.getData())
    )
        .enqueue(saveCallback);
  }

  private Callback<ProductGson.Product> saveCallback = new Callback<ProductGson.Product>() {
    @Override
    public void onResponse(Call<ProductGson.Product> call,
                           Response<ProductGson.Product> response) {
      view.setEnabled(false);

      if (response.isSuccessful() && response.body() != null) {
        view.onProductSaved(response.body().getId());
      } else {
        view.showError("isNotSuccessful");
      }
    }

    @Override
    public void onFailure(Call<ProductGson.Product> call, Throwable t) {
      view.setEnabled(false);
      view.showError("onFailure");
    }
  };

  @Override
  public void start() {
    // Reloads only when nothing is held yet, so returning to a screen that already has products
    // keeps them without a new request.
    if (CollectionHelper.Companion.isEmpty(products)) {
      refresh();
    }
  }

  @Override
  public void search(String query) {
    // Unlike refresh, page and hasMore are left as they are, so the response is handled with
    // whatever page was set last.
    keyword = query;
    view.setRefreshing(true);
    loading = true;
    albumRepository.searchStorefrontProducts(albumId, keyword)
        .enqueue(listCallback);
  }

  @Override
  public void selectProduct(AlbumDetailUiModel model) {
    if (model == null) {
      return;
    }
    // Passes a new model built from the selected model's data rather than the selected instance
    // itself.
    view.showAddedProduct(albumId,
        AlbumDetailUiModel.AlbumDetailUiModelFactory.create(model.getData())
    );
  }

  @Override
  public void onDetach() {

  }
}
