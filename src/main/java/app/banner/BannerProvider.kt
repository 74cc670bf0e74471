/*
 * Provides Compose helpers for a banner strip: the list of banners to show and callbacks that open
 * a URL or launch another app. rememberBannerItems reads an account key from the injected
 * AccountInfoDataSource. For one key value it fetches a JSON banner list through getRandomBanner,
 * picks one entry at random and puts it before a locally built default banner. For any other key
 * it shows only the default.
 */
package app.banner

import account.network.AccountInfoDataSource
import android.content.Intent
import android.net.Uri
import analytics2.AnalyticsTracker
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalContext
import co.galvilin.page365.features.banner.data.BannerInfo
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.koin.compose.koinInject as get

/**
 * Yields null if the request throws, the body can't be read or the JSON doesn't parse, so callers
 * need only a null check.
 */
private suspend fun getRandomBanner(): List<BannerInfo>? {

    val req = Request.Builder()
        .url("https://cdn.example/feature_recommend_banner.json")
        .build()

    val resp = withContext(Dispatchers.IO) {
        kotlin.runCatching {
            FirebasePerfOkHttpClient.execute(OkHttpClient().newCall(req))
        }.getOrNull()
    }

    val content = withContext(Dispatchers.IO) {
        kotlin.runCatching { resp?.body?.string() }.getOrNull()
    }

    // The TypeToken carries the generic List<BannerItem> type, so Gson builds BannerItem elements
    // instead of generic maps.
    val objectType = object : TypeToken<List<BannerItem>>() {}.type

    return content?.let {
        kotlin.runCatching {
            Gson().fromJson<List<BannerItem>>(content, objectType)
        }
    }?.getOrNull()?.map {
        BannerInfo(
            imageUrl = it.imgHref,
            key = it.language?.value,
            title = it.title,
            description = it.description?.value,
            url = it.hrefWeb
        )
    }
}

@Composable
private fun rememberRemoteConfig(): AccountInfoDataSource {
    val remoteConfig = get<AccountInfoDataSource>()
    return remember {
        remoteConfig
    }
}

@Composable
fun rememberSettings(): AnalyticsTracker {
    val settings = get<AnalyticsTracker>()
    return remember {
        settings
    }
}

@Composable
fun rememberBannerItems(): List<BannerInfo> {
    val ctx = LocalContext.current

    val coroutineScope = rememberCoroutineScope()

    // Starts empty, so no banner shows until the coroutine below sets a value.
    val bannersColl = rememberSaveable(
        key = "banner",
        init = { mutableStateOf<List<BannerInfo>>(listOf()) }
    )

    val remoteConfig = rememberRemoteConfig()

    DisposableEffect(Unit) {
        coroutineScope.launch {
            val hc = remoteConfig.getAccountKey()

            // If the fetch gives null or an empty list, the state is left as it was, which is
            // empty on first load.
            if (hc == "th") {
                val banners = getRandomBanner()
                // Pick one remote banner at random and show it before the local one
                banners?.takeIf {
                    it.isNotEmpty()
                }?.shuffled()?.firstOrNull()?.let { recommended ->
                    bannersColl.value = listOf(recommended, BannerInfo.createDefault(ctx))
                }
            }
            else {
                bannersColl.value = listOf(BannerInfo.createDefault(ctx))
            }
        }
        // Cancels the remembered scope so a fetch that is still running stops when this composable
        // leaves composition.
        onDispose {
            coroutineScope.cancel()
        }
    }

    return bannersColl.value
}

@Composable
fun rememberUrlOpener(): ((String) -> Unit) {
    val ctx = LocalContext.current
    // runCatching swallows failures to start the activity, such as no app handling the URI.
    return remember(Unit) {
        {
            kotlin.runCatching {
                ctx.startActivity(
                    Intent(Intent.ACTION_VIEW).apply {
                        data = Uri.parse(it)
                    }
                )
            }
        }
    }
}

@Composable
fun rememberMarketLauncher(): (() -> Unit) {
    val ctx = LocalContext.current
    return remember(Unit) {
        {
            val packageId = "com.galvilin.frametify"

            // Prefers launching the installed app; without a launch intent it opens the store page
            // instead.
            val launchIntent = ctx.packageManager.getLaunchIntentForPackage(packageId)
                ?: Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageId"))

            ctx.startActivity(launchIntent)
        }
    }
}
