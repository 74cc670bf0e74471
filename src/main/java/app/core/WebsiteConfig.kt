package app.core

import app.data.WebsiteProvider

/**
 * دسترسی به آدرس سایت اصلی به صورت داده‌محور.
 */
class WebsiteConfig : WebsiteProvider {
    /**
     * The trailing slash is kept so callers can append paths directly. The `website.url` system
     * property or the WEBSITE_URL environment variable, when set, puts the site on another host,
     * e.g. `-Dwebsite.url=http://127.0.0.1:8365/` for the stand-in back end.
     */
    override fun getWebsiteUrl(): String =
        System.getProperty("website.url") ?: System.getenv("WEBSITE_URL") ?: "https://shop-app.example/"
}
