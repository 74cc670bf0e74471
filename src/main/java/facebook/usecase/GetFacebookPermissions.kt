/*
 * Supplies the permission data used for a Facebook login: execute first gets it from the API or
 * the default, then filters read permissions only when Params asks for it.
 */
package facebook.usecase

import app.page.SingleFlowUseCase
import app.session.api.FacebookPermissionApi
import data.facebook.FacebookLoginDetailResponse

/**
 * Facebook 로그인에 사용할 권한 정보를 조회하는 UseCase.
 *
 * [FacebookPermissionApi.fetchFacebookPermissions] 호출이 실패하면
 * [FacebookLoginDetailResponse]의 기본값으로 폴백한다.
 *
 * [Params.isExclude]가 true이면 `readPermissions` 목록에서
 * [Params.excludePermissions]에 포함된 항목을 제거한다.
 */
class GetFacebookPermissions(
    private val service: FacebookPermissionApi
) : SingleFlowUseCase<GetFacebookPermissions.Params, FacebookLoginDetailResponse>() {

    /**
     * Nothing is removed unless isExclude is true; excludePermissions then lists the entries to
     * drop.
     */
    data class Params(
        val isExclude: Boolean = false,
        val excludePermissions: List<String> = listOf("instagram_manage_messages")
    )

    override suspend fun execute(params: Params): FacebookLoginDetailResponse {
        val default = FacebookLoginDetailResponse.default
        /**
         * runCatching catches every Throwable the call throws, so any failure yields the default
         * object.
         */
        val result = runCatching { service.fetchFacebookPermissions() }.getOrElse { default }
        return if (params.isExclude) {
            result.copy(
                readPermissions = result.readPermissions.toMutableList().apply {
                    // removeAll drops every occurrence of each listed entry; for example email and
                    // instagram_manage_messages become just email with the default list.
                    removeAll(params.excludePermissions)
                }.toList()
            )
        } else {
            result
        }
    }
}
