/*
 * A Retrofit interface for a page's settings endpoints: away settings, questioners and auto
 * messages, each addressed by a page ID path segment. Away settings and questioners are read with
 * GET and written with a multipart PUT that carries a caller-built list of parts. Auto messages
 * are read as a single object and updated one at a time by message ID with a request body. Each
 * method returns a Call that the caller must execute or enqueue.
 */
package app.settings.api;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;

import app.automessage.AutoMessageResponse;
import app.automessage.QuestionersResponse;
import app.gson.SuccessResponse;

import com.dralevia.page365.service.settings.automessage.model.AutoMessageGson;
import com.dralevia.page365.service.settings.automessage.model.AwayGson;
import com.dralevia.page365.service.settings.automessage.model.QuestionerGson;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;

public interface SettingsApi {
    @GET("{pageId}/settings/away.json")
    Call<AwayGson> getAwaySettings(@Path("pageId") String pageId);

    /**
     * Each element of params becomes one part of the multipart body, so the caller chooses the
     * field names and values.
     */
    @Multipart
    @PUT("{pageId}/settings/away.json")
    Call<SuccessResponse> updateAwaySettings(@Path("pageId") String pageId, @Part List<MultipartBody.Part> params);

    @GET("{pageId}/settings/questioners.json")
    Call<List<QuestionerGson>> getQuestioners(@Path("pageId") String pageId);

    @Multipart
    @PUT("{pageId}/settings/questioners.json")
    Call<QuestionersResponse> updateQuestioners(@Path("pageId") String pageId, @Part List<MultipartBody.Part> params);

    @GET("{pageId}/settings/auto_messages.json")
    Call<AutoMessageGson> getAutoMessages(@Path("pageId") String pageId);

    /**
     * The response is typed as Object, so callers get an untyped body instead of a model class.
     */
    @PUT("{pageId}/settings/auto_messages/{messageId}.json")
    Call<Object> updateAutoMessage(@Path("pageId") String pageId, @Path("messageId") String messageId, @Body AutoMessageResponse request);

}
