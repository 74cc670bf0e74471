package app.core

import app.data.WebsiteProvider
import app.di7.NetworkModule

/**
 * دسترسی به آدرس سایت اصلی به صورت داده‌محور.
 */
class WebsiteConfig : WebsiteProvider {
    /**
     * The trailing slash is kept so callers can append paths directly; the backend.url setting moves
     * the site to its host (NetworkModule.backendUrl).
     */
    override fun getWebsiteUrl(): String = NetworkModule.backendUrl("https://shop-app.example/")
}
