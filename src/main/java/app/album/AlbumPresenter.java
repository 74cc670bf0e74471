/*
 * Presenter contract for the album screen, covering loading, removing, opening and saving albums,
 * started through Startable.
 */
package app.album;

import com.dralevia.page365.flow.generic.album.main.contract.MainAlbumContract;

import view.Startable;

public interface AlbumPresenter extends Startable {

	void loadAlbums();

	void removeAlbum(long id);

	void openAlbum(MainAlbumContract.ViewModel model);

	void saveAlbum(MainAlbumContract.ViewModel model);

}
