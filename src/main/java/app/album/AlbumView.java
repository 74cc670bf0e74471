/*
 * View side of the album screen, which receives the album list, opens album details, and gets
 * removal and save results by id.
 */
package app.album;

import com.dralevia.page365.flow.generic.album.main.contract.MainAlbumContract;

import java.util.List;

import view.MvpView;

public interface AlbumView extends MvpView<AlbumPresenter> {
	void showAlbums(List<MainAlbumContract.ViewModel> items);

	void showAlbumDetail(String token, MainAlbumContract.ViewModel viewModel);

	void onAlbumRemoved(long id);

	void onAlbumSaved(long id);
}
