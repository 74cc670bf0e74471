/*
 * Operations a view can ask of the album screen's presenter.
 */
package app.album.presenter;

import view.Startable;

public interface AlbumPresenter extends Startable {

  void refresh();
  void loadNextPage();
  boolean search(String key);
  void showAlbumList();
}
