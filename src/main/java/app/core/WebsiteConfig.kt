package app.core

import app.data.WebsiteProvider

/**
 * دسترسی به آدرس سایت اصلی به صورت داده‌محور.
 */
class WebsiteConfig : WebsiteProvider {
    /**
     * The trailing slash is kept so callers can append paths directly.
     */
    override fun getWebsiteUrl(): String = "https://shop-app.example/"
}
