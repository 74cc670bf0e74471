package app.core

import account.data.AccountPrefsStore
import android.content.Context
import app.data.AppDataSource

/**
 * نگهدارنده‌ی کانتکست و منبع داده برای پیاده‌سازی AppDataSource.
 */
class DataSourceHolder(
    /**
     * کانتکست اپلیکیشن.
     */
    private val context: Context,
    /**
     * منبع داده‌ی تزریق شده.
     */
    private val dataSource: AccountPrefsStore
) : AppDataSource {
}
