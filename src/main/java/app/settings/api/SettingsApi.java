package app.settings.api;

import b20.a_2;
import b20.f_2;
import b20.l_2;
import b20.p_2;
import b20.q_2;
import b20.s_2;

import app.automessage.AutoMessageResponse;
import app.automessage.QuestionersResponse;
import app.gson.SuccessResponse;

import com.dralevia.page365.service.settings.automessage.model.AutoMessageGson;
import com.dralevia.page365.service.settings.automessage.model.AwayGson;
import com.dralevia.page365.service.settings.automessage.model.QuestionerGson;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;

/**
 * Retrofit-style interface for page settings; every path is relative to the page given by pageId.
 */
public interface SettingsApi {
    @f_2("{pageId}/settings/away.json")
    Call<AwayGson> getAwaySettings(@s_2("pageId") String pageId);

    /**
     * The away and questioner updates send their fields as a list of multipart parts.
     */
    @l_2
    @p_2("{pageId}/settings/away.json")
    Call<SuccessResponse> updateAwaySettings(@s_2("pageId") String pageId, @q_2 List<MultipartBody.Part> params);

    @f_2("{pageId}/settings/questioners.json")
    Call<List<QuestionerGson>> getQuestioners(@s_2("pageId") String pageId);

    @l_2
    @p_2("{pageId}/settings/questioners.json")
    Call<QuestionersResponse> updateQuestioners(@s_2("pageId") String pageId, @q_2 List<MultipartBody.Part> params);

    @f_2("{pageId}/settings/auto_messages.json")
    Call<AutoMessageGson> getAutoMessages(@s_2("pageId") String pageId);

    /**
     * Unlike the other updates, this one sends a single request object as the body and leaves the
     * response untyped.
     */
    @p_2("{pageId}/settings/auto_messages/{messageId}.json")
    Call<Object> updateAutoMessage(@s_2("pageId") String pageId, @s_2("messageId") String messageId, @a_2 AutoMessageResponse request);

}
