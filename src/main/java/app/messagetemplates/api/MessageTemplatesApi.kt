package app.messagetemplates.api

import retrofit2.http.GET as f_2
import retrofit2.http.POST as o_2
import retrofit2.http.PUT as p_2

import com.google.gson.JsonObject as m_2
import com.dralevia.page365.service.settings.setting.model.MessageTemplatesGson

import retrofit2.http.Body
import retrofit2.http.Path

/**
 * 消息模板服务
 */
interface MessageTemplatesApi {
    /**
     * 获取模板
     */
    @f_2("{userId}/settings/message_templates.json")
    suspend fun getTemplates(@Path("userId") userId: String): MessageTemplatesGson

    /**
     * 创建模板
     */
    @o_2("{userId}/settings/message_templates.json")
    suspend fun saveTemplates(@Path("userId") mUserId: String,@Body data: m_2): MessageTemplatesGson.Template

    /**
     * 更新模板
     */
    @p_2("{userId}/settings/message_templates/{templateId}.json")
    suspend fun updateTemplate(@Path("userId") userId: String, @Path("templateId") templateId: Long,@Body data: m_2): MessageTemplatesGson.Template

}
