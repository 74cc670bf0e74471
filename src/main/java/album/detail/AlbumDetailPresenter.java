/*
 * Declares the presenter calls for an album's product list: start, reload, keyword search, saving
 * or selecting a product, and detaching.
 */
package album.detail;

import com.dralevia.page365.flow.generic.album.albumdetail.model.AlbumDetailUiModel;

import view.Startable;

public interface AlbumDetailPresenter extends Startable {
    void refresh();

    void updateProduct(AlbumDetailUiModel model);

    void search(String keyword);

    void selectProduct(AlbumDetailUiModel model);

    void onDetach();
}
