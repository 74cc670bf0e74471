/*
 * Operations the album presenter calls to update its screen, plus the Context it uses to read
 * string resources.
 */
package app.album.presenter;

import android.content.Context;

import app.ui.DialogUtils;

import com.dralevia.page365.service.album.model.NewAlbumGson;
import com.dralevia.page365.service.album.model.ProductGson;

import java.util.ArrayList;
import java.util.List;

import view.MvpView;

public interface AlbumView extends MvpView<AlbumPresenter> {
  Context getContext();
  void showAlbumItems(ArrayList<DialogUtils.DialogItem> items);
  /**
   * The shown presenter always passes false here when the server reports a forbidden error.
   */
  void showSessionExpired(boolean isBuyerApp);
  void showSelectedAlbum(NewAlbumGson.Album album);
  void showProductDetail(ProductGson product);
  /**
   * appendAll is false for page 1, which replaces the list, and true for later pages, which extend
   * it.
   */
  void showProducts(List<ProductGson.Product> products, boolean appendAll);
  void resetSearch();
}
