/*
 * Drives the album screen by turning view requests into ProductService calls that carry the stored
 * token, and reports each asynchronous result back to the view. Loading toggles the view's
 * refreshing state. Save and remove call setEnabled(true) before the request and setEnabled(false)
 * in both callback paths. A successful load refills the shared albums list, which is then passed
 * to the view.
 */
package app.album;

import com.dralevia.page365.flow.generic.album.main.contract.MainAlbumContract;
import com.dralevia.page365.flow.generic.album.main.contract.MainAlbumGsonVM;
import com.dralevia.page365.service.album.model.AlbumRequest;
import com.dralevia.page365.service.album.model.NewAlbumGson;

import java.util.ArrayList;
import java.util.List;

import app.gson.ResponseGson;
import app.product.ProductService;
import app.util.PresenterHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AlbumPresenterImpl implements AlbumPresenter {

	private AlbumView view;
	private ProductService api;
	private String token;

	/**
	 * Cleared and refilled on each successful load, so the view always receives this same list
	 * instance.
	 */
	private List<MainAlbumContract.ViewModel> albums = new ArrayList<>();

	/**
	 * Id from the latest removeAlbum call; removeCallback reports this value rather than one read
	 * from the response.
	 */
	private long albumId;

	private final Callback<NewAlbumGson> albumsCallback = new Callback<NewAlbumGson>() {
		@Override
		public void onFailure(Call<NewAlbumGson> call, Throwable t) {
			view.setRefreshing(false);
			view.showError("onFailure");
		}

		@Override
		public void onResponse(Call<NewAlbumGson> call, Response<NewAlbumGson> response) {
			view.setRefreshing(false);
			// A body without product categories counts as an error, and the previous list stays
			// untouched.
			if (response.isSuccessful() && response.body() != null && response.body().getProductCategories() != null) {
				albums.clear();
				albums.addAll(toViewModels(response.body().getProductCategories()));
				view.showAlbums(albums);
			} else {
				view.showError("isNotSuccessful");
			}
		}
	};

	private final Callback<Void> removeCallback = new Callback<Void>() {
		@Override
		public void onFailure(Call<Void> call, Throwable t) {
			view.setEnabled(false);
			view.showError("onFailure");
		}

		@Override
		public void onResponse(Call<Void> call, Response<Void> response) {
			view.setEnabled(false);
			if (response.isSuccessful()) {
				view.onAlbumRemoved(albumId);
			} else {
				view.showError("isNotSuccessful");
			}
		}
	};

	private final Callback<ResponseGson> saveCallback = new Callback<ResponseGson>() {
		@Override
		public void onFailure(Call<ResponseGson> call, Throwable t) {
			view.setEnabled(false);
			view.showError("onFailure");
		}

		@Override
		public void onResponse(Call<ResponseGson> call, Response<ResponseGson> response) {
			view.setEnabled(false);
			// A successful response with no body ends without telling the view about either a save
			// or an error.
			if (response.isSuccessful()) {
				if (response.body() != null) {
					view.onAlbumSaved(response.body().getAlbumId());
				}
			} else {
				view.showError("isNotSuccessful");
			}
		}
	};

	private final PresenterHelper helper = new PresenterHelper();

	public AlbumPresenterImpl(AlbumView view, ProductService api, String token) {
		this.view = view;
		this.api = api;
		this.token = token;

		view.setPresenter(this);
	}

	/**
	 * Skips albums whose id is 0, and marks those named product_category.default_name, in any
	 * letter case, as editable on the response object itself; for example, ids 0, 5 and 7 yield
	 * two view models.
	 */
	private List<MainAlbumContract.ViewModel> toViewModels(List<NewAlbumGson.Album> payload) {
		List<MainAlbumContract.ViewModel> result = new ArrayList<>();
		for (NewAlbumGson.Album album : payload) {
			if (album.getId() != 0) {
				if (album.getName() != null && album.getName().equalsIgnoreCase("product_category.default_name")) {
					album.setEditable(Boolean.TRUE);
				}
				result.add(new MainAlbumGsonVM(album));
			}
		}
		return result;
	}

	@Override
	public void saveAlbum(MainAlbumContract.ViewModel model) {
		view.setEnabled(true);
		// The id is sent in its decimal string form, and the album data is wrapped in an
		// AlbumRequest.
		api.updateAlbum(token, String.valueOf(model.getId()), new AlbumRequest(model.getAlbum())).enqueue(saveCallback);
	}

	@Override
	public void loadAlbums() {
		view.setRefreshing(true);
		api.listAlbumsFiltered(token, false, null).enqueue(albumsCallback);
	}

	@Override
	public void removeAlbum(long id) {
		view.setEnabled(true);
		// Stored before enqueueing so that removeCallback can report which album was deleted.
		albumId = id;
		api.deleteAlbum(token, String.valueOf(id)).enqueue(removeCallback);
	}

	@Override
	public void openAlbum(MainAlbumContract.ViewModel model) {
		view.showAlbumDetail(token, model);
	}

	@Override
	public void start() {
		// Every start triggers a fresh network load, even when albums are already shown.
		loadAlbums();
	}
}
