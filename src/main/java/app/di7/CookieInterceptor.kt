/*
 * OkHttp interceptor that adds fixed form-encoding, identity-encoding, JSON and locale headers to
 * every outgoing request, plus a session cookie read from the SessionListener when one is present.
 * Once the response returns, each Set-Cookie header is handed back to the same listener. The
 * listener is therefore both where the session value comes from and where new values are stored
 * between requests.
 */
package app.di7

import account.data.AccountPrefsStore
import android.content.Context
import okhttp3.Request
import okhttp3.Interceptor as RequestInterceptor
import okhttp3.Response
import app.ui.AppLocaleManager
import java.io.IOException

class CookieInterceptor constructor(
  private val context: Context,
  private val accountInfoLocalDataSource: AccountPrefsStore,
  private val listener: SessionListener?
) :
  RequestInterceptor {
  @Throws(IOException::class)
  override fun intercept(chain: RequestInterceptor.Chain): Response {
    val originalRequest: Request = chain.request()
    val builder: Request.Builder = originalRequest.newBuilder()
      .addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
      .addHeader("Accept-Encoding", "identity")
      .addHeader("Accept", "application/json")
      .addHeader("Accept-Language", AppLocaleManager.getLanguageHeader(context))
      .method(originalRequest.method, originalRequest.body)

    // With no listener or a null sessionId the request goes out with no Cookie header at all. The
    // super-admin flag is only ever appended after the session pair, so the header reads like
    // "_page365_session=<id>; godmode=true".
    if (listener?.sessionId != null) {
      val cookieBuilder = StringBuilder()
      cookieBuilder.append("_page365_session=${listener.sessionId}")
      if (accountInfoLocalDataSource.getAccount()?.isSuperAdmin() == true) cookieBuilder.append("; godmode=true")
      val cookieHeader = cookieBuilder.toString()
      builder.addHeader("Cookie", cookieHeader)
    }

    val response: Response = chain.proceed(builder.build())
    // save cookie to local
    response.headers("Set-Cookie").takeIf { it.isNotEmpty() }
      ?.forEach { listener?.storeCookie(it) }

    return response
  }
}
