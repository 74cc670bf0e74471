/*
 * Callbacks the presenter uses to push results to the screen: full or appended product lists, a
 * saved product's id, and a selection.
 */
package album.detail;

import com.dralevia.page365.flow.generic.album.albumdetail.model.AlbumDetailUiModel;

import java.util.List;

import view.MvpView;

public interface AlbumDetailView extends MvpView<AlbumDetailPresenter> {
  void showProducts(List<AlbumDetailUiModel> products);

  void showMoreProducts(List<AlbumDetailUiModel> products);

  void onProductSaved(long productId);

  void showAddedProduct(String albumId, AlbumDetailUiModel product);
}
