/*
 * Drives the tag screen by sending SettingsApi requests with the stored token and reporting
 * asynchronous results to the view. Loading toggles the view's refreshing state and refills the
 * shared tags list on success. An update calls setEnabled(true) first and setEnabled(false) in
 * both callback paths; if the server reports success, it notifies the view and reloads the whole
 * list.
 */
package app.tag;

import com.dralevia.page365.service.generic.Tag;

import app.api.model.TagsPayload;
import app.bank.SettingsApi;
import app.gson.SuccessResponse;
import okhttp3.RequestBody;
import app.network.request.RequestBodyFactory;
import app.ui.TextFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TagPresenterImpl implements TagPresenter {

    private SettingsApi tagApi;
    private TagView view;

    private String token;

    /**
     * Filled only by tagsCallback; start checks it to skip reloading once tags are present.
     */
    private List<Tag> tags = new ArrayList<>();

    private Callback<TagsPayload> tagsCallback = new Callback<TagsPayload>() {
        @Override
        public void onFailure(Call<TagsPayload> call, Throwable t) {
            view.setRefreshing(false);
            view.showError("onFailure");
        }

        @Override
        public void onResponse(Call<TagsPayload> call,
                               Response<TagsPayload> response) {
            view.setRefreshing(false);
            if (response.isSuccessful() && response.body() != null) {
                tags.clear();
                // Tags are copied in the order the payload lists them.
                tags.addAll(response.body().getTags());
                view.showTags(tags);
            } else {
                view.showError("isNotSuccessful");
            }
        }
    };

    private Callback<SuccessResponse> updateCallback = new Callback<SuccessResponse>() {
        @Override
        public void onFailure(Call<SuccessResponse> call, Throwable t) {
            view.setEnabled(false);
            view.showError("onFailure");
        }

        @Override
        public void onResponse(Call<SuccessResponse> call,
                               Response<SuccessResponse> response) {
            view.setEnabled(false);
            // An HTTP success still counts as an error unless the body's success flag is true.
            if (response.isSuccessful() && response.body() != null &&
                    response.body().getSuccess()) {
                view.onTagUpdated();
                // Reloading after a successful update refreshes the list with the server's state.
                loadTags();
            } else {
                view.showError("isNotSuccessful");
            }
        }
    };

    public TagPresenterImpl(SettingsApi tagApi,
                            String token, TagView view) {
        this.tagApi = tagApi;
        this.token = token;
        this.view = view;

        view.setPresenter(this);
    }

    /**
     * Builds request parts from the tag id, formatted by TextFormatter, and regId; a null tag
     * gives a null map.
     */
    private Map<String, RequestBody> buildParams(Tag tag, String regId) {
        return tag != null ? RequestBodyFactory.INSTANCE.createTagParts(TextFormatter.INSTANCE.formatInteger(tag.getId()), regId) : null;
    }

    @Override
    public void loadTags() {
        view.setRefreshing(true);
        tagApi.getTags(token).enqueue(tagsCallback);
    }

    @Override
    public void updateTag(Tag tag, String regId) {
        view.setEnabled(true);
        tagApi.updateTags(token, buildParams(tag, regId)).enqueue(updateCallback);
    }

    @Override
    public void start() {
        // Loads only when nothing is held yet, so restarting after a successful load keeps the
        // existing list.
        if (tags == null || tags.isEmpty()) {
            loadTags();
        }
    }
}
